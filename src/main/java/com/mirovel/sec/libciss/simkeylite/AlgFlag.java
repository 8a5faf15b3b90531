package com.mirovel.sec.libciss.simkeylite;

/**
 * 通用加密算法总类
 */
public final class AlgFlag {
    /**
     * 非对称算法 rsa 1024
     */
    public static final int RSA_1024 = 0x01;
    /**
     * 非对称算法 rsa 2048
     */
    public static final int RSA_2048 = 0x02;
    /**
     * 对称算法 3des
     */
    public static final int TDES = 0x01;
    /**
     * 对称算法 sm1
     */
    public static final int SM1 = 0x02;
    /**
     * 对称算法 sm4
     */
    public static final int SM4 = 0x03;
    /**
     * 非对称算法 sm2
     */
    public static final int SM2 = 0x03;
    /**
     * 非对称算法 sm2(v2)
     */
    public static final int SM2_V2 = 0x04;
    /**
     * hash算法 sha-1
     */
    public static final int HASH_SHA1 = 0x05;
    /**
     * hash算法 md5
     */
    @Deprecated
    public static final int HASH_MD5 = 0x06;
    /**
     * hash算法 sm3
     */
    public static final int HASH_SM3 = 0x07;
    /**
     * hash算法 sha256
     */
    public static final int HASH_SHA256 = 0x08;
    /**
     * 加密模式 ecb
     */
    public static final int MODE_ECB = 0x01;
    /**
     * 加密模式 cbc
     */
    public static final int MODE_CBC = 0x02;

    /**
     * Accepts any value from 0x01 to 0x08 inclusive, so it cannot tell families apart. RSA_1024
     * and TDES share 0x01, SM2 and SM4 share 0x03, the MODE_ constants also pass, and deprecated
     * HASH_MD5 passes too.
     */
    public static boolean validate(int value) {
        return !(value < 0x01 || value > 0x08);
    }
}
