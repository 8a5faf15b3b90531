/*
 * Encrypts and decrypts strings with SM4 under a key and an IV that are the same for every call.
 * Each is the first 16 bytes of an SM3 digest of its own built-in seed string. encrypt turns UTF-8
 * text into Base64 ciphertext and decrypt reverses it, so decrypt(encrypt(s)) returns s.
 */
package com.mirovel.sec.libciss.ciss.utils;

import java.nio.charset.StandardCharsets;

import galvivex.ByteUtils;
import galvivex.Sm4CipherUtils;
import galvivex.Sm3Digest;

import tech.mirovel.dove.encoding.Base64NoCR;
import tech.mirovel.dove.security.HexStringConvert;

public class SimpleHKDF {

    /**
     * 解密
     *
     * @param data 解密数据
     * @return 明文
     */
    public static String decrypt(String data) {
        byte[] keyarray = genKey();
        byte[] iv = genIV();
        String key = HexStringConvert.parseByte2HexStr(keyarray);
        byte[] byteSource = Sm4CipherUtils.decryptBytes(Base64NoCR.decode(data), key, true, iv);
        // A failed decryption yields "", which can't be told apart from an encrypted empty string.
        if (byteSource == null) return "";
        return new String(byteSource, StandardCharsets.UTF_8);

    }


    /**
     * 加密，decrypt 的逆运算
     *
     * @param data 明文
     * @return 密文
     */
    public static String encrypt(String data) {
        // The key reaches Sm4CipherUtils as hex text: its 16 bytes become 32 hex characters.
        String key = HexStringConvert.parseByte2HexStr(genKey());
        return Base64NoCR.encodeToStr(Sm4CipherUtils.encryptBytes(data.getBytes(StandardCharsets.UTF_8), key, true, genIV(), false));
    }

    private static byte[] genIV() {
        byte[] hashMD5 = Sm3Digest.digest("2357111317192329313741434753596167717379838997101103107109113127i".getBytes(StandardCharsets.UTF_8));

        return ByteUtils.copyRange(hashMD5, 0, 16);
    }


    private static byte[] genKey() {
        byte[] hashMD5 = Sm3Digest.digest("2357111317192329313741434753596167717379838997101103107109113127k".getBytes(StandardCharsets.UTF_8));

        return ByteUtils.copyRange(hashMD5, 0, 16);

    }
}
