/*
 * Converts between hex strings and byte arrays, two digits per byte, lowercase on output.
 */
package com.pay.util;

/**
 * Hex text to bytes and back ("0aFF" &lt;-&gt; {0x0a, 0xff}). Whitespace in the text is skipped.
 */
public final class HexCodec {
	public static byte[] decode(String hex) {
		hex = hex.replaceAll("\\s", "");
		// The length is halved and rounded down, so in "abc" only "ab" is read, giving one byte.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public static String encode(byte[] bytes) {
		StringBuffer hex = new StringBuffer();
		for (byte b : bytes) {
			// The high nibble is masked after the shift so a negative byte such as 0xff gives
			// "ff", not a sign-extended digit.
			hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(
					Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}
}
