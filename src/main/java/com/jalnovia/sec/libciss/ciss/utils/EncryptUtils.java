/*
 * Digest and RSA helpers. EncryptSHA256 and md5EncryptUtils hash the string's bytes in the
 * platform default charset and return lowercase hex, two digits per byte. publicEncrypt runs a
 * single RSA encryption with a key the caller supplies.
 */
package com.jalnovia.sec.libciss.ciss.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class EncryptUtils {
	public static String EncryptSHA256(String strSrc, String encName) {

		MessageDigest md = null;
		String strDes = null;

		byte[] bt = strSrc.getBytes();
		try {
			// Any algorithm name that MessageDigest knows is accepted; null or empty means
			// SHA-256, and an unknown name makes the method return null.
			if (encName == null || encName.equals("")) {
				encName = "SHA-256";
			}
			md = MessageDigest.getInstance(encName);
			md.update(bt);
			strDes = bytes2Hex(md.digest()); // to HexString
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		return strDes;
	}

	public static String bytes2Hex(byte[] bts) {
		String des = "";
		String tmp = null;
		for (int i = 0; i < bts.length; i++) {
			tmp = (Integer.toHexString(bts[i] & 0xFF));
			// Single-digit bytes are padded, so 0x0A becomes "0a"; an empty array gives an empty
			// string.
			if (tmp.length() == 1) {
				des += "0";
			}
			des += tmp;
		}
		return des;
	}

	public static void main(String[] args) {
		String data = EncryptSHA256("测试用户", "");
		System.out.println(data);
	}

	public static String md5EncryptUtils(String data) {
		try {
			byte[] secretBytes = MessageDigest.getInstance("md5").digest(data.getBytes());

			// 转为16进制字符串，不足两位前面补0
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < secretBytes.length; i++) {
				String temp = Integer.toHexString(0xFF & secretBytes[i]);
				if (temp.length() == 1) {
					stringBuffer.append("0");
				}
				stringBuffer.append(temp);
			}
			return stringBuffer.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// On failure this returns an empty string, whereas EncryptSHA256 returns null.
			return "";
		}
	}

	/**
	 * RSA公钥加密
	 *
	 * @param bytes     待加密数据
	 * @param publicKey 公钥
	 * @return 密文
	 * @throws Exception 加密过程中的异常信息
	 */
	public static byte[] publicEncrypt(byte[] bytes, PublicKey publicKey) throws Exception {

		// Only the algorithm is named, so mode and padding are the provider's defaults, and input
		// longer than the key allows makes doFinal throw.
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(bytes);

	}

}
