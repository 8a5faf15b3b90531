/*
 * Wraps one shared Bouncy Castle Base64Encoder in static helpers. The stream overloads pass
 * IOException through and return the count the encoder reports. The byte-array overloads collect
 * output in a ByteArrayOutputStream and turn any IOException into a RuntimeException.
 */
package com.jalnovia.sec.libciss.ciss.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.bouncycastle.util.encoders.Base64Encoder;
import org.bouncycastle.util.encoders.Encoder;

public class Base64ForAH {
   private static final Encoder encoder = new Base64Encoder();

   public static int decode(String data, OutputStream out) throws IOException {
      return encoder.decode(data, out);
   }

   public static byte[] decode(String data) {
      // This sets only the initial capacity: four Base64 characters yield at most three bytes, so
      // 8 characters reserve 6, and the stream grows if the guess is short.
      int len = data.length() / 4 * 3;
      ByteArrayOutputStream bOut = new ByteArrayOutputStream(len);

      try {
         encoder.decode(data, bOut);
      } catch (IOException e) {
         throw new RuntimeException("exception decoding base64 string: " + e);
      }

      return bOut.toByteArray();
   }

   public static byte[] decode(byte[] data) {
      int len = data.length / 4 * 3;
      ByteArrayOutputStream bOut = new ByteArrayOutputStream(len);

      try {
         encoder.decode(data, 0, data.length, bOut);
      } catch (IOException e) {
         throw new RuntimeException("exception decoding base64 string: " + e);
      }

      return bOut.toByteArray();
   }

   public static int encode(byte[] data, int off, int length, OutputStream out) throws IOException {
      return encoder.encode(data, off, length, out);
   }

   public static int encode(byte[] data, OutputStream out) throws IOException {
      return encoder.encode(data, 0, data.length, out);
   }

   public static byte[] encode(byte[] data) {
      // Each started group of three bytes becomes four characters, so 5 bytes give (5+2)/3*4 = 8.
      int len = (data.length + 2) / 3 * 4;
      ByteArrayOutputStream bOut = new ByteArrayOutputStream(len);

      try {
         encoder.encode(data, 0, data.length, bOut);
      } catch (IOException e) {
         throw new RuntimeException("exception encoding base64 string: " + e);
      }

      return bOut.toByteArray();
   }
}
