/*
 * Each method copies a fixed byte prefix into a fixed-size array and then appends the caller's key
 * bytes after it. A null input returns null.
 */
package com.renlelio.SecureCredential.util;

public class SecuritySm2 {
	
	public static byte[] sm2PubKeyDerEncode(byte[] input){
		if (input==null) return null;
		byte algid[] = new byte[]{
				(byte) 0x30,(byte) 0x59,(byte) 0x30,(byte) 0x13,(byte) 0x06,(byte) 0x07,(byte) 0x2a,
				(byte) 0x86,(byte) 0x48,(byte) 0xce,(byte) 0x3d,(byte) 0x02,(byte) 0x01,(byte) 0x06,
				(byte) 0x08,(byte) 0x2a,(byte) 0x81,(byte) 0x1c,(byte) 0xcf,(byte) 0x55,(byte) 0x01,
				(byte) 0x82,(byte) 0x2d,(byte) 0x03,(byte) 0x42,(byte) 0x00,(byte) 0x04
		};
		
		// 头部27字节 + 64字节公钥
		byte [] output = new byte[91];
		// The output length is fixed at 91, which leaves 64 bytes after the header. Shorter input
		// leaves trailing zero bytes, and longer input throws ArrayIndexOutOfBoundsException.
		int i=0;
		for(i=0; i<algid.length; i++){
			output[i]=algid[i];
		}
		for(i=0; i<input.length; i++){
			output[i+algid.length] = input[i];
		}
		return output;
	}
	
	public static byte[] sm2PubKeyDerEncodefor_04xy(byte[] input){
		if (input==null) return null;
		byte algid[] = new byte[]{
				(byte) 0x04
		};
		
		// Output is a 1-byte prefix plus 64 bytes of input.
		byte [] output = new byte[65];
		int i=0;
		for(i=0; i<algid.length; i++){
			output[i]=algid[i];
		}
		for(i=0; i<input.length; i++){
			output[i+algid.length] = input[i];
		}
		return output;
	}
	
	public static byte[] sm2PubKeyDerEncodefor_BitString(byte[] input){
		if (input==null) return null;
		byte algid[] = new byte[]{
			  (byte) 0x03,
			  (byte) 0x42,
			  (byte) 0x00,
			  (byte) 0x04
		};
		
		// Output is a 4-byte prefix plus 64 bytes of input, with the same length rules as above.
		byte [] output = new byte[68];
		int i=0;
		for(i=0; i<algid.length; i++){
			output[i]=algid[i];
		}
		for(i=0; i<input.length; i++){
			output[i+algid.length] = input[i];
		}
		return output;
	}
	
}
