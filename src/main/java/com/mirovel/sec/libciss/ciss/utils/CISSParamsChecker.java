/*
 * Validates integer parameters against CissInterConst. A sign-data type must be 0, 1 or 2, and a
 * PIN flag must be 0 or 1.
 */
package com.mirovel.sec.libciss.ciss.utils;

public class CISSParamsChecker {

    /**
     *验证签名类型
     */
    public static boolean checkDataType(int signDataType){
        return signDataType == CissInterConst.SignDataType.PLAIN || signDataType == CissInterConst.SignDataType.HASH
                || signDataType == CissInterConst.SignDataType.PLAIN_2;
    }

    /**
     * 验证是否输入pin码参数
     */
    public static boolean checkPinFlag(int isNeedPin){
        return isNeedPin == CissInterConst.IsNeedPin.NEED_PIN || isNeedPin == CissInterConst.IsNeedPin.NO_PIN;
    }

}
