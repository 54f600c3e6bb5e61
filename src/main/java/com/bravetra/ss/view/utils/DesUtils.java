/*
 * Turns strings into DES ciphertext text and back. The string's UTF-8 bytes are encrypted with a
 * DES key built from the UTF-8 bytes of either a built-in key or the caller's key, and the result
 * is made into text by EncodeUtils.encode; decryption runs these steps in reverse. The
 * one-argument pair hides failures behind a printed stack trace and an empty-string result, while
 * the two-argument pair lets exceptions reach the caller.
 */
package com.bravetra.ss.view.utils;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtils {
	
	public static void main(String[] args) throws Exception {
		System.out.println(decrypt(""));
	}

	/**
	 * 使用内置密钥加密
	 */
	public static String encrypt(String data) {
		// Any failure, such as a null data argument or a cipher error, is caught here, so callers
		// get an empty string rather than an exception.
		try {
			byte[] bt = encryptBytes(data.getBytes("UTF-8"), SECRET_KEY.getBytes("UTF-8"));
			return EncodeUtils.encode(bt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 使用内置密钥解密
	 */
	public static String decrypt(String data) {
		try {
			if (data == null) {
	            return null;
	        }
			byte[] buf = decryptBytes(EncodeUtils.decode(data), SECRET_KEY.getBytes("UTF-8"));
	        return new String(buf, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static String encrypt(String data, String key) throws Exception {
		byte[] bt = encryptBytes(data.getBytes("UTF-8"), key.getBytes("UTF-8"));
		return EncodeUtils.encode(bt);
	}

	/**
	 * 解密
	 */
	public static String decrypt(String data, String key) throws IOException,
			Exception {
		if (data == null) {
            return null;
        }
		byte[] buf = decryptBytes(EncodeUtils.decode(data), key.getBytes("UTF-8"));
		return new String(buf, "UTF-8");
	}

	/**
	 * 加密
	 */
	private static byte[] encryptBytes(byte[] data, byte[] key) throws Exception {
		SecureRandom sr = new SecureRandom();
		// DESKeySpec uses only the first 8 key bytes and throws if fewer than 8 are given, so a
		// key string under 8 UTF-8 bytes fails at this point.
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		SecretKey secretKey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
		return cipher.doFinal(data);
	}

	/**
	 * 解密
	 * @param data 需要解密的内容
	 * @param key 密钥
	 */
	private static byte[] decryptBytes(byte[] data, byte[] key) throws Exception {
		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		SecretKey secretKey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, secretKey, sr);
		return cipher.doFinal(data);
	}

	private static final String ALGORITHM = "DES"; // 定义 加密算法
	
	private static final String SECRET_KEY  = "ssView08";
	private static final String SECRET_IV   = "";
}
