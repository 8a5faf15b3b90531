/*
 * Converts between Base64 text, byte arrays and files. decode and encode wrap BouncyCastle's
 * Base64, while getBase64NoCR and getByteArrFromBase64 use the imported BASE64Encoder and
 * BASE64Decoder classes. decodeToFile and encodeFile chain the string conversions with the file
 * helpers, which copy data in CACHE_SIZE chunks.
 */
package com.jalnovia.sec.cisss.sdk.utils;

import tech.mirovel.dove.encoding.BASE64Decoder;
import tech.mirovel.dove.encoding.BASE64Encoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.util.encoders.Base64;

public class Base64Utils {

	// 缓存大小
	private static final int CACHE_SIZE = 1024;

	/**
	 * <p>
	 * BASE64字符串解码为二进制数据
	 * </p>
	 * 
	 * @param base64
	 * @return
	 * @throws Exception
	 */
	public static byte[] decode(String base64) throws Exception {
		// The string is turned into bytes with the platform default charset before decoding.
		return Base64.decode(base64.getBytes());
	}

	/**
	 * <p>
	 * 二进制数据编码为BASE64字符串
	 * </p>
	 * 
	 * @param bytes
	 * @return
	 * @throws Exception
	 */
	public static String encode(byte[] bytes) throws Exception {
		return new String(Base64.encode(bytes));
	}

	/**
	 * <p>
	 * 将base64字符解码保存文件
	 * </p>
	 * 
	 * @param targetPath
	 * @param base64Code
	 * @throws Exception
	 */
	public static void decodeToFile(String targetPath, String base64Code)
			throws Exception {
		byte[] buffer = decode(base64Code);

		// byteArrayToFile creates missing parent directories and replaces any existing content of
		// the target file.
		byteArrayToFile(buffer, targetPath);
	}

	/**
	 * <p>
	 * 将文件转成base64 字符串
	 * </p>
	 * 
	 * @param path
	 * @return
	 * @throws Exception
	 */

	public static String encodeFile(String path) throws Exception {
		byte[] buffer = fileToByte(path);
		return encode(buffer);
	}

	/**
	 * <p>
	 * 将文件转成byte 数组
	 * </p>
	 * 
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public static byte[] fileToByte(String path) throws Exception {
		// A path that does not exist yields this empty array rather than an exception, so
		// encodeFile returns an empty string for it.
		byte[] data = new byte[0];
		File file = new File(path);
		if (file.exists()) {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream(2048);
			byte[] cache = new byte[CACHE_SIZE];
			int nRead = 0;
			try {
				// Reads up to 1024 bytes at a time until read returns -1; a 2500-byte file takes
				// three reads of 1024, 1024 and 452 bytes.
				while ((nRead = in.read(cache)) != -1) {
					out.write(cache, 0, nRead);
					out.flush();
				}
			} finally {
				out.close();
				in.close();
			}
			// toByteArray still works after the close above, because closing a
			// ByteArrayOutputStream has no effect.
			data = out.toByteArray();
		}
		return data;
	}

	/**
	 * <p>
	 * 二进制数据写文件
	 * </p>
	 * 
	 * @param bytes
	 * @param outFilePath
	 * @throws Exception
	 */
	public static void byteArrayToFile(byte[] bytes, String outFilePath)
			throws Exception {
		InputStream in = new ByteArrayInputStream(bytes);
		File destFile = new File(outFilePath);
		File parentFile = destFile.getParentFile();
		// getParentFile is null for a bare file name, and then no directory is created.
		if (parentFile != null && !parentFile.exists()) {
			parentFile.mkdirs();
		}
		destFile.createNewFile();
		// FileOutputStream opened without append truncates the file, so the written bytes replace
		// whatever was there.
		OutputStream out = new FileOutputStream(destFile);
		byte[] cache = new byte[CACHE_SIZE];
		int nRead = 0;
		try {
			while ((nRead = in.read(cache)) != -1) {
				out.write(cache, 0, nRead);
				out.flush();
			}
		} finally {
			out.close();
			in.close();
		}
	}
	
	
    /**
     * 生成base64格式，并且去掉空格，回车，换行符
     * @param binaryData
     * @return
     */
    public static String getBase64NoCR(byte[] binaryData) {
        if(binaryData==null){
            return null;
        }
        BASE64Encoder encoder = new BASE64Encoder();
        String base64Data = encoder.encode(binaryData);

        if (base64Data != null && base64Data.trim().length() > 0) {
            // The pattern removes all whitespace, including spaces, tabs, carriage returns and
            // line feeds, leaving the Base64 on one line; the check above skips it when the
            // encoded text is empty or blank.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");//去除空格，TAB，回车，换行
            Matcher m = p.matcher(base64Data);
            base64Data = m.replaceAll("");
        }
        return base64Data;
    }

    public static byte[] getByteArrFromBase64(String base64Data) throws Exception {
        // A null input returns null instead of throwing; other input goes to decodeBuffer, whose
        // exceptions propagate to the caller.
        if(base64Data == null){
            return null;
        }
        BASE64Decoder decoder = new BASE64Decoder();
        return decoder.decodeBuffer(base64Data);
    }

}
