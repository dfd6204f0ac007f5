package com.talvador.gonamecard.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * The server decrypts with the same key and mode.
	 */
	private static final String AES_KEY = "cardcontactkey16";
	private static final String AES_MODE = "AES/ECB/PKCS5Padding";

	/**
	 * Joins all values with ",", the separator the server splits on. Null gives "".
	 */
	public static String combineStrings(String[] strs) {
		StringBuilder builder = new StringBuilder();
		if (strs != null) {
			for (int i = 0; i < strs.length; i++) {
				if (i > 0) {
					builder.append(",");
				}
				builder.append(strs[i]);
			}
		}
		return builder.toString();
	}

	public static byte[] encryptByAes(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(AES_MODE);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"));
		return cipher.doFinal(data);
	}
}
