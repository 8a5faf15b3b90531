/*
 * Declares fixed certificate-related values: check results, algorithm and length codes, key
 * lengths, pass-through field keys, flags and identifier strings. They are grouped as nested
 * interfaces, whose fields are implicitly public static final.
 */
package com.jalnovia.sec.cisss.sdk.constant;

public class Const {
    /**
     * 证书有效期
     */
    public static final int EXPIRED_TIME = 1;
    /**
     * 证书为空
     */
    public static final int CER_EMPTY = 2;
    /**
     * Shares the value 2 with CER_EMPTY, so a code of 2 alone cannot tell these two cases apart.
     */
    public static final int CTPASS_ERROR = 2;
    /**
     * 证书校验成功
     */
    public static final int CHECKCER_SUCCESS = 0;

    /**
     * 数字证书的加密类型
     */
    public interface CertArithmeticType {
        /**
         * Algorithm codes are held as strings here, while CerType below uses the same 0/1 order as
         * ints.
         */
        String SM2 = "0";
        String RSA = "1";
    }

    /**
     * 证书长度
     */
    public interface CerLength {
        int L1024 = 1;
        int L2048 = 2;
    }

    public interface KeyLength {
        int SM2L = 72;
        /**
         * The RSA values equal the key sizes in bytes: 1024/8 = 128 and 2048/8 = 256.
         */
        int RSAL1024 = 128;
        int RSAL2048 = 256;
    }

    public interface CerType {
        int TYPE_SM2 = 0;
        int TYPE_RSA = 1;
    }

    /**
     * 透传字段
     */
    public interface OutLineParam {
        String UAppid = "UAppid";
        String ContaindId = "ContainedId";
    }

    public interface PCFlagType {
        String NotAllow = "0";
        String Allow = "1";
    }


    public interface CAID {
        String TWCX = "99080000003";
        String GDCA = "99080000002";
    }

    public interface CissAPP {
        String GDMENGCHUANG = "4404000001";
        String ZHUHAI12345 = "4404000002";
        String ZHUHAIJCY = "4404000003";

        String TEST = "100000001";
        String TEST2 = "100000002";
        String HANGYAN = "1010000000000008";
        String ZHUHAIFEIQI = "1010000000000009";
        String EASY_CONNECT="1010000000000016";
        String WHShiChangJianGuan="1010000000000015";
        String WHSheGuanTong="1010000000000014";
        String AHYIZHENGWANG="103";
    }

}
