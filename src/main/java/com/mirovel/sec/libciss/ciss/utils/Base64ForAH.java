package com.mirovel.sec.libciss.ciss.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.bouncycastle.util.encoders.Base64Encoder;
import org.bouncycastle.util.encoders.Encoder;

public class Base64ForAH
{

	private static final Encoder encoder = new Base64Encoder();

	/**
	 * decode the base 64 encoded String data writing it to the given output stream.
	 */

	public static int decode(String str, OutputStream out) throws IOException
	{
		return encoder.decode(str, out);
	}

	/**
	 * decode the base 64 encoded String data - return a byte array
	 */
	public static byte[] decode(String str)
	{
		ByteArrayOutputStream bOut = new ByteArrayOutputStream(
				str.length() / 4 * 3);

		try
		{
			encoder.decode(str, bOut);
		}
		catch (IOException e)
		{
			throw new RuntimeException("exception decoding base64 string: "
					+ e);
		}

		return bOut.toByteArray();
	}

	/**
	 * decode the base 64 encoded byte data - return a byte array
	 */
	public static byte[] decode(byte[] str)
	{
		ByteArrayOutputStream bOut = new ByteArrayOutputStream(str.length / 4 * 3);

		try
		{
			encoder.decode(str, 0, str.length, bOut);
		}
		catch (IOException e)
		{
			throw new RuntimeException("exception decoding base64 string: "
					+ e);
		}

		return bOut.toByteArray();
	}

	/**
	 * encode the input data producing a base 64 output stream.
	 * 
	 * @return the number of bytes produced.
	 */
	public static int encode(byte[] data, int off, int length, OutputStream out)
			throws IOException
	{
		return encoder.encode(data, off, length, out);
	}

	/**
	 * encode the input data producing a base 64 output stream.
	 * 
	 * @return the number of bytes produced.
	 */
	public static int encode(byte[] data, OutputStream out) throws IOException
	{
		return encoder.encode(data, 0, data.length, out);
	}

	/**
	 * encode the input data producing a base 64 encoded byte array.
	 * 
	 * @return a byte array containing the base 64 encoded data.
	 */
	public static byte[] encode(byte[] data)
	{
		ByteArrayOutputStream bOut = new ByteArrayOutputStream(
				(data.length + 2) / 3 * 4);

		try
		{
			encoder.encode(data, 0, data.length, bOut);
		}
		catch (IOException e)
		{
			throw new RuntimeException("exception encoding base64 string: "
					+ e);
		}

		return bOut.toByteArray();
	}
}
