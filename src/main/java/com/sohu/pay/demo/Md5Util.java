/*
 * Computes the lowercase hexadecimal MD5 of a string. One MessageDigest is created for the whole
 * class when it loads. md5Hex feeds that digest the text's bytes and digests them, and byte2hex
 * turns the 16 result bytes into 32 hex characters.
 */
package com.sohu.pay.demo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public class Md5Util {

    private static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    private static MessageDigest messageDigest = null;

    static {
        try {
            // If MD5 cannot be obtained, the error is printed and the field stays null.
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.err.println(Md5Util.class.getName() + "初始化失败，MessageDigest不支持MD5Util。");
            e.printStackTrace();
        }
    }

    public static String md5Hex(String text) {
    	// Bytes come from the platform default charset.
    	byte[] bytes = text.getBytes();
    	messageDigest.update(bytes);    	
		// digest() also resets the shared digest, so the next call starts from an empty state.
		return byte2hex(messageDigest.digest());
    }
    
    /**
     * 二进制转十六进制
     */
    private static String byte2hex(byte[] b) {  
      StringBuffer sb = new StringBuffer(b.length * 2);  
      // Masking before shifting keeps both indexes in 0..15 even for negative bytes. For example,
      // 0xA7 (-89) gives 10 → 'a' and 7 → '7', so "a7".
      for (int i = 0; i < b.length; i++) {  
        // 字节高4位  
        sb.append(HEX_DIGITS[(b[i] & 0xf0) >> 4]);  
        // 字节低4位    
        sb.append(HEX_DIGITS[b[i] & 0x0f]);  
      }  
      return sb.toString();  
    }  
}
