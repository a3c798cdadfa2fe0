package com.pay.util;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the config XML into key material, the bind card limit and the question and payment lists.
 * Absent tags leave fields null, or 0 for bindCardCount.
 */
public final class XmlConfigParser {
    private Vector paymentMethods;
    private Vector secureQuestions;
    private String configVersion;
    private String frontPubKeyVersion;
    private byte bindCardCount;
    private byte[] frontPubKeyModulus;
    private byte[] frontPubKeyExponent;
    private byte[] upopPubKeyModulus;
    private byte[] upopPubKeyExponent;

    public final void parseConfig(byte[] configByteArray) {
        InputStream inputStream = null;

        try {
            byte[] configByte = configByteArray;

            inputStream = new ByteArrayInputStream(configByte);

            XmlPullParser xmlParse = Xml.newPullParser();
            // The bytes are always decoded as UTF-8.
            xmlParse.setInput(inputStream, "UTF-8");

            int elementType = xmlParse.getEventType();

            // Remembers the latest section tag so the shared child tags n, e and item go to the
            // right fields. It is not reset on end tags.
            String hashBlock = "";

            while (elementType != XmlPullParser.END_DOCUMENT) {
                switch (elementType) {
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlParse.getName();
                        // Tag names match case-insensitively, so "CONFIG" and "config" both count.
                        if (nodeName.equalsIgnoreCase("config")) {
                            this.configVersion = xmlParse
                                    .getAttributeValue(null, "version");
                        } else if (nodeName.equalsIgnoreCase("frontPubKey")) {
                            this.frontPubKeyVersion = xmlParse
                                    .getAttributeValue(null, "version");
                            hashBlock = "frontPubKey";
                        } else if (nodeName.equalsIgnoreCase("upopPubkey")) {
                            String upopPubKeyVersion = xmlParse.getAttributeValue(null,
                                    "version");
                            hashBlock = "upopPubkey";
                        } else if (nodeName.equalsIgnoreCase("oneline")) {
                            if ("frontPubKey".equals(hashBlock)) {
                                String onelineText = xmlParse.nextText();
                            } else if ("upopPubkey".equals(hashBlock)) {
                                String onelineText = xmlParse.nextText();
                            }
                        } else if (nodeName.equalsIgnoreCase("n")) {
                            if ("frontPubKey".equals(hashBlock)) {
                                // nextText moves the parser to the end tag. The loop's next() then
                                // steps past it.
                                String modulus = xmlParse.nextText();

                                this.frontPubKeyModulus = HexCodec
                                        .decode(modulus);
                            } else if ("upopPubkey".equals(hashBlock)) {
                                String modulus = xmlParse.nextText();

                                this.upopPubKeyModulus = HexCodec.decode(modulus);
                            }
                        } else if (nodeName.equalsIgnoreCase("e")) {
                            if ("frontPubKey".equals(hashBlock)) {
                                String exponent = xmlParse.nextText();

                                this.frontPubKeyExponent = HexCodec
                                        .decode(exponent);
                            } else if ("upopPubkey".equals(hashBlock)) {
                                String exponent = xmlParse.nextText();

                                this.upopPubKeyExponent = HexCodec.decode(exponent);
                            }
                        } else if (nodeName.equalsIgnoreCase("bindCardCount")) {
                            String bindCount = xmlParse.nextText();
                            // new Byte accepts only -128 to 127. For example, "200" throws and
                            // stops parsing at this point.
                            this.bindCardCount = new Byte(bindCount).byteValue();
                        } else if (nodeName.equalsIgnoreCase("allowBalance")) {
                            String allow = xmlParse.nextText();
                        } else if (nodeName.equalsIgnoreCase("paymentMethod")) {
                            // A second paymentMethod element replaces the list, dropping items
                            // read before it.
                            this.paymentMethods = new Vector();
                            hashBlock = "paymentMethod";
                        } else if (nodeName.equalsIgnoreCase("secureQuestion")) {
                            this.secureQuestions = new Vector();
                            hashBlock = "secureQuestion";
                        } else if (nodeName.equalsIgnoreCase("item")) {
                            // An item outside a list section is skipped. After the section closes,
                            // items still land in the last list opened.
                            if ("paymentMethod".equals(hashBlock)
                                    && this.paymentMethods != null) {
                                String payType = xmlParse.nextText();
                                this.paymentMethods.add(payType);
                            } else if ("secureQuestion".equals(hashBlock)
                                    && this.secureQuestions != null) {
                                String secureQuestion = xmlParse.nextText();
                                this.secureQuestions.add(secureQuestion);
                            }
                        } else if (nodeName.equalsIgnoreCase("serverTimeout")) {
                            String serverTimeout = xmlParse.nextText();
                            // Non-numeric text throws here and ends the parse early.
                            Long timeout = new Long(serverTimeout);
                            long timeoutValue = timeout.longValue();
                        }
                        break;
                }

                elementType = xmlParse.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    // empty
                }
            }
        }
    }

    public final String getConfigVersion() {
        return this.configVersion;
    }

    public final String getFrontPubKeyVersion() {
        return this.frontPubKeyVersion;
    }

    public final byte getBindCardCount() {
        return this.bindCardCount;
    }

    public final byte[] getFrontPubKeyModulus() {
        return this.frontPubKeyModulus;
    }

    public final byte[] getFrontPubKeyExponent() {
        return this.frontPubKeyExponent;
    }

    public final byte[] getUpopPubKeyModulus() {
        return this.upopPubKeyModulus;
    }

    public final byte[] getUpopPubKeyExponent() {
        return this.upopPubKeyExponent;
    }

    /**
     * Returns the internal Vector itself. It is null if no secureQuestion tag was present.
     */
    public final Vector getSecureQuestions() {
        return this.secureQuestions;
    }
}
