/*
 * Converts between byte arrays and hex text, reverses strings, tests for empty strings, and maps a
 * hex response status to 0 or -1. getErrorCode builds on HexStringToBytes to read the status byte
 * and then compares the whole string against fixed codes, logging a description for each one.
 */
package com.renlelio.base.se;

public class Util {
	
	/**
	 * Upper-cases the text and turns each pair of characters into one byte; an odd final character
	 * is ignored because count is length/2.
	 */
	public static byte[] HexStringToBytes(String hexString)  {
		hexString = hexString.toUpperCase();
		
		int nIndex1 = hexString.indexOf('\"');
		// Only a quote found after index 0 triggers the trim, which keeps the text after it minus
		// the final character, e.g. x"1F" becomes 1F.
		if(nIndex1 > 0)
			hexString = hexString.substring(nIndex1+1, hexString.length()-1);
		
		int count = hexString.length()/2;
		byte[] bArr = new byte[count];
		for(int i=0; i<count; i++){
			char ch1 = hexString.charAt(2*i);
			char ch2 = hexString.charAt(2*i+1);
			// Subtracting 48 maps '0'..'9' to 0..9; 'A' (65) gives 17, and the extra -7 brings it
			// to 10, so 'F' becomes 15.
			byte b1 = ((byte)(((byte)ch1) - 48));
			if(b1 > 9)
				b1 = (byte)(b1 - 7);
			byte b2 = ((byte)(((byte)ch2) - 48));
			if(b2 > 9)
				b2 = (byte)(b2 - 7);
			// Example: "1F" gives 16*1+15 = 31.
			bArr[i] = (byte)(16*b1+b2);
		}
		return bArr;
	}
	/**
	 * 字节数组转为16进制字符串
	 * @param bArray 字节数组
	 * @param offset 偏移
	 */
	public static String getHexString(byte[] bArray, int offset) {
		String s = "";
		for (int i = offset; i < bArray.length; ++ i){
			// Adding 256 forces three hex digits (256..511), so dropping the first gives a
			// zero-padded pair: byte 5 gives "105" then "05", and byte -1 gives "1ff" then "ff";
			// an offset at or past the end returns "".
			String s1 = Integer.toString((bArray[i] & 0xFF) + 256, 16);
			s1 = s1.substring(1);
			s += s1;
		}
		return s;
	}
	/**
	 * 字节数组转为16进制字符串
	 * @param bArray 字节数组
	 * @param offset 偏移
	 * @param length 长度
	 */
	public static String getHexString(byte[] bArray, int offset, int length) {
		String s = "";
		// Reads exactly length bytes starting at offset; a range past the array end throws.
		for (int i = offset; i < offset + length; i++) {
			String s1 = Integer.toString((bArray[i] & 0xFF) + 256, 16);
			s1 = s1.substring(1);
			s = s + s1;
		}
		return s;
	}

	/**
	 * 两个16进制的字符转换成一个字节
	 */
	public static String toStringHex(String s) {
		int baKeyword[] = new int[s.length() / 2];
		byte[] baKey = new byte[s.length() / 2];
		for (int i = 0; i < baKeyword.length; i++) {
			try {
				// Parses each pair as hex; a bad pair prints its trace and leaves that byte as 0,
				// so "4142" decodes to "AB".
				baKeyword[i] = 0xff & Integer.parseInt(
						s.substring(i * 2, i * 2 + 2), 16);
				baKey[i] = (byte) baKeyword[i];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			s = new String(baKey, "utf-8");
		} catch (Exception e1) {
			// If decoding fails, the original hex input is returned unchanged.
			e1.printStackTrace();
		}
		return s;
	}
	
	/**
	 * 将INT转换为HEX字符串
	 */
	public static String intToHexString(int i) {
		String s;
		// Values up to 15 get a leading zero (10 gives "0a"); larger ones are not padded, so 256
		// gives "100".
		if (i > 15) {
			s = Integer.toHexString(i);
			return s;
		} else {
			s = String.valueOf(Integer.toHexString(i));
			s = "0" + s;
			return s;
		}
	}
	/**
	 * 将字符串按倒序排列
	 */
	public static String reverseSort(String s) {
		String s1 = "";
		// Builds the copy one char at a time from the end, so "abc" gives "cba" and "" gives "".
		for (int i = s.length() - 1; i > -1; i--)
			s1 = s1 + String.valueOf(s.charAt(i));
		return s1;
	}
	
	public static boolean isNull(String str){
		// A string holding only spaces counts as not null.
		if(str == null || str.equals(""))
			return true;
		return false;
	}
	/**
	 * 取错误返回码
	 * @param cSWResp 错误集合
	 * @return 0:sucsess;-1:fail
	 */
	public static int getErrorCode(String cSWResp){
		byte[] bArr = Util.HexStringToBytes(cSWResp);
		// Success depends only on the second-to-last byte being -112 (0x90 unsigned): "9000"
		// returns 0; input shorter than two bytes throws.
		if (bArr[bArr.length - 2] == -112)
			return 0;
		else if(cSWResp.equalsIgnoreCase("6908")){
			LogHelper.d("GetErrorCode","6908,应用被锁定");
			return -1;
		}
		else if(cSWResp.equalsIgnoreCase("6909")){
			LogHelper.d("GetErrorCode","6909,应用状态不满足");
			return -1;
		}
		else if(cSWResp.equalsIgnoreCase("6700")){
			LogHelper.d("GetErrorCode","6700,指令长度有误");
			return -1;
		}
		else if(cSWResp.equalsIgnoreCase("6985")){
			LogHelper.d("GetErrorCode","6985,使用条件不满足");
			return -1;
		}
		else if(cSWResp.equalsIgnoreCase("6A82")){
			LogHelper.d("GetErrorCode","6A82,未找到相应文件");
			return -1;
		}
		else if(cSWResp.equalsIgnoreCase("6982")){
			LogHelper.d("GetErrorCode","6982,应用安全状态不满足");
			return -1;
		}
		else if(cSWResp.equalsIgnoreCase("63C2")){
			LogHelper.d("GetErrorCode","6C02,pin码剩余尝试次数还剩两次");
			return -1;
		}
		else if(cSWResp.equalsIgnoreCase("63C1")){
			LogHelper.d("GetErrorCode","6C01,pin码剩余尝试次数还剩一次");
			return -1;
		}
		else if(cSWResp.equalsIgnoreCase("63C0")){
			LogHelper.d("GetErrorCode","6C00,pin码剩余尝试次数还剩0次，应用被锁");
			return -1;
		}
		else if(cSWResp.equalsIgnoreCase("6A80")){
			LogHelper.d("GetErrorCode","6A80,数据错误");
			return -1;
		}
		else{
			LogHelper.d("GetErrorCode",cSWResp+",未知错误");
			return -1;
		}
	}
}
