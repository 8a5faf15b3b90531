/*
 * Adds a one-shot helper that returns the 32-byte SM3 digest of a whole byte array.
 */
package com.telvivo.yzw.utils.sm3;

public class SM3Digest extends org.bouncycastle.crypto.digests.SM3Digest {

    public static byte[] hash(byte[] src) {
        SM3Digest digest = new SM3Digest();
        byte[] out = new byte[digest.getDigestSize()];
        digest.update(src, 0, src.length);
        digest.doFinal(out, 0);
        return out;
    }
}
