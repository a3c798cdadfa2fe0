/*
 * Parses a UTF-8 XML configuration held in a byte array with Android's pull parser and keeps the
 * results in fields read through the getters. Start tags are matched case-insensitively. A section
 * string remembers the last key or list block seen, so that later n, e and item tags know which
 * field they feed. Any exception is caught and printed, so parsing stops early and the fields keep
 * whatever was set before the failure.
 */
package com.pay.util;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

public final class XmlConfigParser {
    private Vector paymentMethods;
    private Vector secureQuestions;
    private String configVersion;
    private String frontPubKeyVersion;
    /**
     * Stays 0 until a bindCardCount tag is parsed.
     */
    private byte bindCardCount;
    private byte[] frontPubKeyModulus;
    private byte[] frontPubKeyExponent;
    private byte[] upopPubKeyModulus;
    private byte[] upopPubKeyExponent;

    public final void parseConfig(byte[] config) {
        InputStream inputStream = null;

        try {
            // A null config throws here, is caught below, and leaves every field unchanged.
            inputStream = new ByteArrayInputStream(config);

            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");

            int eventType = parser.getEventType();

            // The section starts empty, so n, e or item tags that come before any key or list
            // block match no section and are skipped.
            String section = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String nodeName = parser.getName();
                        // configVersion becomes null if the config tag has no version attribute.
                        if (nodeName.equalsIgnoreCase("config")) {
                            this.configVersion = parser
                                    .getAttributeValue(null, "version");
                        } else if (nodeName.equalsIgnoreCase("frontPubKey")) {
                            this.frontPubKeyVersion = parser
                                    .getAttributeValue(null, "version");
                            // The section is never reset at an end tag. An n that comes after the
                            // closing frontPubKey but before upopPubkey still sets the front
                            // modulus.
                            section = "frontPubKey";
                        } else if (nodeName.equalsIgnoreCase("upopPubkey")) {
                            section = "upopPubkey";
                        } else if (nodeName.equalsIgnoreCase("oneline")) {
                            if ("frontPubKey".equals(section)) {
                                // nextText consumes the element's text and leaves the parser on
                                // the end tag, which parser.next() then passes. The text itself is
                                // not stored.
                                parser.nextText();
                            } else if ("upopPubkey".equals(section)) {
                                parser.nextText();
                            }
                        } else if (nodeName.equalsIgnoreCase("n")) {
                            if ("frontPubKey".equals(section)) {
                                String modulus = parser.nextText();

                                this.frontPubKeyModulus = HexCodec
                                        .decode(modulus);
                            } else if ("upopPubkey".equals(section)) {
                                String modulus = parser.nextText();

                                this.upopPubKeyModulus = HexCodec.decode(modulus);
                            }
                        } else if (nodeName.equalsIgnoreCase("e")) {
                            if ("frontPubKey".equals(section)) {
                                String exponent = parser.nextText();

                                this.frontPubKeyExponent = HexCodec
                                        .decode(exponent);
                            } else if ("upopPubkey".equals(section)) {
                                String exponent = parser.nextText();

                                this.upopPubKeyExponent = HexCodec.decode(exponent);
                            }
                        } else if (nodeName.equalsIgnoreCase("bindCardCount")) {
                            String bindCount = parser.nextText();
                            // parseByte accepts only -128 to 127. For example, "200" throws and
                            // stops parsing at this point.
                            this.bindCardCount = Byte.parseByte(bindCount);
                        } else if (nodeName.equalsIgnoreCase("allowBalance")) {
                            parser.nextText();
                        } else if (nodeName.equalsIgnoreCase("paymentMethod")) {
                            // Each paymentMethod tag starts a new Vector, so a second block
                            // replaces the items gathered from the first.
                            this.paymentMethods = new Vector();
                            section = "paymentMethod";
                        } else if (nodeName.equalsIgnoreCase("secureQuestion")) {
                            this.secureQuestions = new Vector();
                            section = "secureQuestion";
                        } else if (nodeName.equalsIgnoreCase("item")) {
                            // Items are added only inside the matching list block. Inside a key
                            // section, or before any block, they are skipped.
                            if ("paymentMethod".equals(section)
                                    && this.paymentMethods != null) {
                                String payType = parser.nextText();
                                this.paymentMethods.add(payType);
                            } else if ("secureQuestion".equals(section)
                                    && this.secureQuestions != null) {
                                String secureQuestion = parser.nextText();
                                this.secureQuestions.add(secureQuestion);
                            }
                        } else if (nodeName.equalsIgnoreCase("serverTimeout")) {
                            String serverTimeout = parser.nextText();
                            // The value is not kept, but a non-numeric timeout throws
                            // NumberFormatException and ends parsing at this tag.
                            Long.parseLong(serverTimeout);
                        }
                        break;
                }

                // Advances past every event, including text and end tags, which the switch
                // ignores.
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether parsing succeeded or not; any failure to
            // close is swallowed.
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

    /**
     * Returns the decoded array itself, so a change a caller makes to it is seen by later getter
     * calls.
     */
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
     * Null until a secureQuestion tag has been parsed.
     */
    public final Vector getSecureQuestions() {
        return this.secureQuestions;
    }
}
