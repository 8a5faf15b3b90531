/*
 * Decodes a hex public key into an ECPoint through the object from nc.a(), derives z from it and a
 * fixed ID string, then feeds z followed by the data into an rc instance. The 32 bytes read back
 * are passed through ec.a to form the result. Any failure is caught and passed to vb.a, and the
 * result is then an empty string.
 */
package com.jalnovia.sec.libciss.ciss.utils;

import cissskfjava.ec;
import cissskfjava.nc;
import cissskfjava.rc;
import cissskfjava.vb;

import org.bouncycastle.math.ec.ECPoint;

public class PrivSignPreProccess {
	private static final String TAG = "PrivSignPreProccess";
	public static final String ENCODING = "UTF-8";

	// 判断字符串是否空，字符串全为空格也是空对象
	private static boolean isEmpty(String s) {
		// Here a string of only whitespace counts as empty, unlike StringUtils.isNullOrEmpty.
		if (s == null)
			return true;
		if (s.trim().length() == 0)
			return true;
		return false;
	}

	private static void log(String tag, String msg) {
		// The tag argument is ignored; TAG is always passed on.
		vb.a(TAG, "msg: " + msg);
	}

	public static void main(String args[]) {
	}

	public static String sm3WithPreProccess(byte data[], String publicKeyinHex) {
		String Mplain = "";
		try {
			if (isEmpty(publicKeyinHex))
				throw new RuntimeException("公钥为空");
			// A 128-character key gets "04" prepended; keys of any other length pass unchanged.
			if (publicKeyinHex.length() == 128)
				publicKeyinHex = "04" + publicKeyinHex;
			if (data.length == 0)
				throw new RuntimeException("原文为空");

			byte[] publickey = ec.a(publicKeyinHex);

			nc sm2Params = nc.a();

			ECPoint publicKey = sm2Params.g.decodePoint(publickey);

			// 计算 SM3(Z || 原文)
			rc sm3 = new rc();
			byte[] z = sm2Params.a("1234567812345678".getBytes(ENCODING), publicKey);
			// z must be fed before data, because swapping the two calls changes the result.
			sm3.a(z, 0, z.length);
			sm3.a(data, 0, data.length);
			data = new byte[32];
			sm3.a(data, 0);

			Mplain = ec.a(data);
			log("", "SM3预处理摘要值: " + Mplain);
		} catch (Exception e) {
			// A blank key, empty data, or a failing ec.a or decodePoint call all end here and
			// leave Mplain as the empty string.
			log("", e.getMessage());
		}

		return Mplain;
	}
}
