/*
 * Stand-in for the plugin's native library behind JniMethod: the same calls, done in Java.
 * PIN blocks are built the ISO 9564 format 0 way (PIN field XOR PAN field); PIN blocks, login
 * passwords and stored settings are encrypted with triple DES under a key held by this class and
 * handed back as hex text. SMS codes are checked against the digest of the code the server sent.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import com.pay.util.AppDataHolder;
import com.pay.util.HexCodec;
import com.pay.util.PayUtils;
import com.unionpay.upomp.lthj.plugin.model.SmsCodeVerfiyData;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class JniMethod {
	private static final byte[] KEY = HexCodec.decode("5c3a91e7d2046bf81e7ac4593b20d8f6a1679e0c45bd2f83");

	private static JniMethod instance;

	private SecretKeySpec key = new SecretKeySpec(KEY, "DESede");

	public static synchronized JniMethod getJniMethod() {
		if (instance == null) {
			instance = new JniMethod();
		}
		return instance;
	}

	/**
	 * The PIN block of pin for the card number pan (spaces in it are skipped): "0", the PIN
	 * length, the PIN digits padded with F to 16 hex digits, XOR "0000" and the 12 rightmost PAN
	 * digits before the check digit; encrypted, as hex text.
	 */
	public byte[] encryptPinBlock(byte[] pan, int panLen, byte[] pin, int pinLen) {
		String pinField = "0" + Integer.toHexString(pinLen) + new String(pin, 0, pinLen) + "FFFFFFFFFFFFFF";
		String digits = "000000000000" + new String(pan, 0, panLen).replaceAll("\\D", "");
		String panField = "0000" + digits.substring(digits.length() - 13, digits.length() - 1);
		byte[] block = HexCodec.decode(pinField.substring(0, 16));
		byte[] account = HexCodec.decode(panField);
		for (int i = 0; i < block.length; i++) {
			block[i] ^= account[i];
		}
		return crypt(Cipher.ENCRYPT_MODE, "DESede/ECB/NoPadding", block);
	}

	public byte[] encryptPasswdLogin(byte[] pwd, int len) {
		return encryptConfig(pwd, len);
	}

	/**
	 * Encrypts a setting to keep (hex text); decryptConfig gives it back.
	 */
	public byte[] encryptConfig(byte[] data, int len) {
		byte[] plain = new byte[len];
		System.arraycopy(data, 0, plain, 0, len);
		return crypt(Cipher.ENCRYPT_MODE, "DESede/ECB/PKCS5Padding", plain);
	}

	public byte[] decryptConfig(byte[] data, int len) {
		return crypt(Cipher.DECRYPT_MODE, "DESede/ECB/PKCS5Padding",
				HexCodec.decode(new String(data, 0, len)));
	}

	/**
	 * 0 when the code's digest is the one the last GetMobileMac reply handed over, else 1.
	 */
	public int validateSMSCode(SmsCodeVerfiyData data) {
		String digest = AppDataHolder.getInstance().mobileMacDigest;
		if (digest != null && digest.equalsIgnoreCase(HexCodec.encode(PayUtils.md5(data.smsCode.getBytes())))) {
			return 0;
		}
		return 1;
	}

	/**
	 * Lets go of this instance; the next getJniMethod() makes a new one.
	 */
	public void releaseResource() {
		synchronized (JniMethod.class) {
			instance = null;
		}
	}

	private byte[] crypt(int mode, String transformation, byte[] input) {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(mode, key);
			byte[] output = cipher.doFinal(input);
			return mode == Cipher.ENCRYPT_MODE ? HexCodec.encode(output).getBytes() : output;
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
