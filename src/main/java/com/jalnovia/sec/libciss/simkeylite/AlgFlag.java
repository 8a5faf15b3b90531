/*
 * Integer and string codes for symmetric ciphers, hashes, asymmetric key types and block modes;
 * groups reuse values, so 0x01 means TDES, RSA_1024 or MODE_ECB by context.
 */
package com.jalnovia.sec.libciss.simkeylite;

public final class AlgFlag {

    public static final int TDES = 0x01;
    public static final int SM1 = 0x02;
    public static final int SM4 = 0x03;

    @Deprecated
    public static final int HASH_MD5 = 0x06;
    public static final int HASH_SHA1 = 0x05;
    public static final String HASH_SHA1_STR = "SHA1";

    public static final String HASH_SHA256_STR = "SHA-256";
    public static final int HASH_SHA256 = 0x08;
    public static final int HASH_SM3 = 0x07;
    public static final String HASH_SM3_STR = "SM3";

    public static final int RSA_1024 = 0X01;
    public static final int RSA_2048 = 0x02;
	public static final int SM2 = 0x03;
	public static final int SM2_V2 = 0x04;

    public static final int MODE_ECB = 0x01;
    public static final int MODE_CBC = 0x02;

    public static boolean validate(int flag) {
        // A range check only: any value from 1 to 8 passes, so 0x04 passes while 0 and 9 fail.
        return flag >= 1 && flag <= 8;
    }
}
