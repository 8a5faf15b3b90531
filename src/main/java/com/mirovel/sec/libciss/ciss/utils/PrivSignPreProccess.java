/*
 * Computes the SM3 value used before SM2 signing. The public key hex is decoded into a curve
 * point, and EcKeyContext derives a Z value from that point and a fixed ID string. SM3 is then run
 * over Z followed by the input bytes, and the 32-byte result is returned as hex. Every failure is
 * logged and turned into an empty string instead of an exception.
 */
package com.mirovel.sec.libciss.ciss.utils;

import org.bouncycastle.math.ec.ECPoint;

import galvivex.EcKeyContext;
import galvivex.AppLog;
import galvivex.Sm3Digest;

import tech.mirovel.dove.security.HexStringConvert;

public class PrivSignPreProccess {

    public static final String ENCODING = "UTF-8";
    private static final String TAG = "PrivSignPreProccess";

    /**
     * Strings made only of whitespace count as empty.
     */
    private static boolean isEmpty(String value) {
        if (null == value) {
            return true;
        } else {
            return value.trim().length() == 0;
        }
    }

    /**
     * Only msg is logged; the first argument is ignored.
     */
    private static void log(String s, String msg) {
        AppLog.logDebug(TAG, "msg: " + msg);
    }

    public static void main(String[] args) {
    }


    /**
     * 原文经过预处理后的摘要值
     *
     * @param plainText 原文摘要
     * @param publickey 公钥经过encode处理
     * @return String
     */
    public static String sm3WithPreProccess(byte[] plainText, String publickey) {
        try {
            if (isEmpty(publickey)) {
                throw new RuntimeException("公钥为空");
            }
            // 128 hex characters are the bare 64-byte X and Y coordinates. The 04 prefix marks
            // them as an uncompressed point, so decodePoint accepts them.
            if (publickey.length() == 128) {
                publickey = "04" + publickey;
            }
            if (plainText.length == 0) {
                throw new RuntimeException("原文为空");
            }

            //公钥
            byte[] publicKeyBuff = HexStringConvert.parseHexStr2Byte(publickey);
            //椭圆
            EcKeyContext ecKeyContext = EcKeyContext.getInstance();
            //公钥点
            ECPoint publicKeyPoint = ecKeyContext.curve.decodePoint(publicKeyBuff);
            //创建sm3摘要器
            Sm3Digest sm3Digest = new Sm3Digest();
            //计算Z值
            byte[] Z = ecKeyContext.computeZ("1234567812345678".getBytes(ENCODING), publicKeyPoint);
            //先加入Z值
            sm3Digest.updateRange(Z, 0, Z.length);
            //再加入原文数据
            sm3Digest.updateRange(plainText, 0, plainText.length);
            // Sized for SM3's 32-byte digest, so the hex result is 64 characters. Z is hashed
            // before the input; swapping that order would change the value.
            byte[] sm3Hash = new byte[32];
            //计算最终数值
            sm3Digest.doFinal(sm3Hash, 0);
            //预处理哈希值
            String preResult = HexStringConvert.parseByte2HexStr(sm3Hash);
            log("", "SM3预处理摘要值: " + preResult);

            return preResult;
        } catch (Exception e) {
            log("", e.getMessage());
            return "";
        }
    }

}
