/*
 * Produces the MD5 digest of a byte array as a lowercase hex string, and returns null if hashing
 * throws.
 */
package com.bravetra.ss.view.utils;

import java.security.MessageDigest;

public class DigestUtils {
	private DigestUtils() {
	}

	/**
	 * 16 进制的 Digest 算法
	 * @param input 输入用于加密的字节码
	 */
	public static final String digestHex(byte[] input){

		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9','a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(input);
			byte[] newDigest = messageDigest.digest();

			int newDigestLength = newDigest.length;
			char charDigest[] = new char[newDigestLength * 2];
			int k = 0;
			for (int i = 0; i < newDigestLength; i++) {
				byte byte0 = newDigest[i];
				// The byte is sign-extended to int, so the mask keeps only the high nibble: 0xA7
				// becomes 0xFFFFFFA7, which shifts and masks to 0xA and is written as 'a', then
				// '7'.
				charDigest[k++] = hexDigits[byte0 >>> 4 & 0xf];
				charDigest[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(charDigest);
		} catch (Exception e) {
			return null;
		}
	}
	
}
