/*
 * Groups SDK parameter constants as nested interfaces: on/off flag strings, progress message
 * kinds, certificate usage (sign 1, encrypt 2) and algorithm codes 0–2.
 */
package com.jalnovia.sec.cisss.sdk.constant;

/**
 * 文件描述：SDK参数常量
 */
public interface SDKParamConstant {
    interface PCFlag {
        String ON = "1";
        String OFF = "0";
    }

    interface ProgressType {
        int NORMAL_INFO=1;
        int ERROR_INFO=2;
    }

    interface CerType {
        int SIGN = 0x1;
        int ENCRYPT = 0x2;
    }

    interface AlgType {
        int SM2 = 0x0;
        int RSA1024 = 0x1;
        int RSA2048 = 0x2;

    }

}
