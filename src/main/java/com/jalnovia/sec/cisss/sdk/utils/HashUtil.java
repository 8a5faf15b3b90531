/*
 * Computes message digests by MessageDigest algorithm name and returns them as uppercase hex,
 * encoding string inputs as UTF-8 first. Failures are printed and become an empty string from the
 * hex methods, or null from the raw-bytes method.
 */
package com.jalnovia.sec.cisss.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * HashUtil class,get hash information
 */
public final class HashUtil {
	private static final String ENCODING = "UTF-8";

	public static String getDigest(byte[] data, final String algorithm) {
		try {
			// When getDigestBytes fails it returns null, reading its length then throws
			// NullPointerException, and the catch turns that into "".
			return parseByte2HexStr(getDigestBytes(data, algorithm));
		} catch (Exception e) {
			System.out
					.println(algorithm + " failure!!!");
			return "";
		}
	}
	
	public static byte[] getDigestBytes(byte[] data, final String algorithm) {
		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			digest.update(data);
			return digest.digest();
		} catch (Exception e) {
			System.out
					.println(algorithm + " failure!!!");
		}
		return null;
	}
	
	public static String getSHA1Digest(String certData){
		// SHA1 gives 20 bytes, so a successful result is 40 uppercase hex characters.
		return getDigest(certData, "SHA1");
	}


	/**
	 * 将字节数组转换成16进制字符串
	 * 
	 * @param bytes
	 *            字节数组
	 * @return 16进制字符串
	 */
	private static String parseByte2HexStr(byte bytes[]) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			buf.append(hex.toUpperCase(Locale.getDefault()));
		}
		return buf.toString();
	}

	public static String getDigest(String input, final String algorithm) {
		try {
			return getDigest(input.getBytes(HashUtil.ENCODING), algorithm);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

}
