package com.jalnovia.sec.cisss.sdk.utils;

import tech.mirovel.dove.security.HexStringConvert;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.bouncycastle.util.encoders.Base64Encoder;
import org.bouncycastle.util.encoders.Encoder;

/**
 * Static wrappers around one shared Bouncy Castle Base64Encoder; checked IOExceptions from the
 * byte-array forms are rethrown unchecked.
 */
public class Base64ForAH
{
    private static final Encoder encoder = new Base64Encoder();

    /**
     * Encode the input data producing a base 64 encoded byte array.
     *
     * @param data
     *            the byte array to encode.
     * @return a byte array containing the base 64 encoded data.
     */
    public static byte[] encode(byte[] data)
    {
        // Presize only: every 3 input bytes become 4 output characters, rounded up, e.g. 5 bytes
        // give (5 + 2) / 3 * 4 = 8.
        int len = (data.length + 2) / 3 * 4;
        ByteArrayOutputStream bOut = new ByteArrayOutputStream(len);

        try
        {
            encoder.encode(data, 0, data.length, bOut);
        }
        catch (IOException e)
        {
            // Rethrown unchecked so callers of this form need no throws clause.
            throw new RuntimeException("exception encoding base64 string: " + e);
        }

        return bOut.toByteArray();
    }

    /**
     * Encode the byte data to base 64 writing it to the given output stream.
     *
     * @return the number of bytes produced.
     */
    public static int encode(
            byte[] data,
            OutputStream out)
            throws IOException
    {
        return encoder.encode(data, 0, data.length, out);
    }

    /**
     * Encode the byte data to base 64 writing it to the given output stream.
     *
     * @return the number of bytes produced.
     */
    public static int encode(
            byte[] data,
            int off,
            int length,
            OutputStream out)
            throws IOException
    {
        return encoder.encode(data, off, length, out);
    }

    /**
     * decode the base 64 encoded input data. It is assumed the input data is valid.
     *
     * @return a byte array representing the decoded data.
     */
    public static byte[] decode(byte[] data)
    {
        // Presize only: 4 characters give 3 bytes, e.g. 8 give 6; padding can make the real output
        // shorter.
        int len = data.length / 4 * 3;
        ByteArrayOutputStream bOut = new ByteArrayOutputStream(len);

        try
        {
            encoder.decode(data, 0, data.length, bOut);
        }
        catch (IOException e)
        {
            throw new RuntimeException("exception decoding base64 string: " + e);
        }

        return bOut.toByteArray();
    }
    public static byte[] decode(String s)
    {
        // Same estimate as decode(byte[]), counted in characters of the string.
        int len = s.length() / 4 * 3;
        ByteArrayOutputStream bOut = new ByteArrayOutputStream(len);

        try
        {
            encoder.decode(s, bOut);
        }
        catch (IOException e)
        {
            throw new RuntimeException("exception decoding base64 string: " + e);
        }

        return bOut.toByteArray();
    }
    /**
     * decode the base 64 encoded string data - whitespace will be ignored.
     *
     * @return a byte array representing the decoded data.
     */
    public static int decode(
            String data,
            OutputStream out)
            throws IOException
    {
        return encoder.decode(data, out);
    }
    /**
     * 	如果要将一个String类型字符串编码成Base64格式，则应该先将其转换成byte数组，公式如下：
     * byte[] encodeBase64 = encode(strData.getBytes());//Base64数组
     * 	再将Base64格式的数据通过String类型输出，公式如下：
     * 	String base64Data = new String(encodeBase64);//Base64编码
     */
    public static void main(String[] args){
    	// Manual check: decodes the fixed sample and prints it as hex.
    	String s = new String("MIHJMHACAQAwEDEOMAwGA1UEAwwFdG9wY2EwWTATBgcqhkjOPQIBBggqgRzPVQGCLQNCAATV1SS1vFT33rVnp1oFbrC/GtFID9zXTmOe0X7TrtYcuY70vKlzQ+ANJfJKCyAuMlZ9cZM98Gen39Tz/Dp7jN0QMAwGCCqBHM9VAYN1BQADRwAwRAIg25Eh6J2xyY2/WRiyitnnsRc5qLvU7iYsPuU1JlsXfE4CIE2k7H/hDbS/3rMMHrNeKhulLgjC8wf2j5HubvWTvYdO\n");
        
    	  byte[] bytes = decode(s.getBytes());
    	  System.out.println(HexStringConvert.parseByte2HexStr(bytes));
    	
    }

}
