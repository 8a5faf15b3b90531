package com.mirovel.sec.libciss.simkeylite.entity;

/**
 * <pre>
 *  desc   : OTPKey基础信息
 * </pre>
 */

public class OTPKeyParam {
    /**
     *  卡的序列号
     */
    public String serialNumber;

    /**
     * Kept as a string; no format is enforced here.
     */
    public String macV4;

    /**
     *  公钥
     */
    public String publicKey;

    /**
     *  管理密钥对的加密公钥
     */
    public String encPubKeyOfManageKeyPair;
}
