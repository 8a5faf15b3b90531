/*
 * Translates algorithm codes between the CISS protocol's string form and the database's integer
 * form.
 */
package com.jalnovia.sec.libciss.ciss.utils;

/**
 * 转换算法标签类
 */
public class TranitionAlgFlag {

    /**
     * 根据CISS协议中算法标签常量转换到数据库对应的AlgFlag
     * @param algCodeFlag
     * @return
     */
    public static int getAlgFlag(String algCodeFlag) {
        int algFlag = -1;
        // Switching on a null string throws NullPointerException, and unknown codes give -1.
        switch ( algCodeFlag) {
            case "110":
                algFlag = 3;
                break;
            case "111":
                algFlag = 1;
                break;
            case "112":
                algFlag = 2;
                break;
            default:
                algFlag = -1;
        }
        return algFlag;
    }

    /**
     * 数据库算法标签转换成CISS中的算法标签
     * @param algFlag
     * @return
     */
    public static String getCISSAlgFlag(int algFlag) {
        String ciss_algFlag = "21";
        // Only 3 maps to "20"; 1, 2, -1 and any other value give "21", so "111" and "112" both
        // come back as "21".
        if (3 == algFlag) {
            ciss_algFlag = "20";
        } else {
            ciss_algFlag = "21";
        }
        return ciss_algFlag;
    }

}
