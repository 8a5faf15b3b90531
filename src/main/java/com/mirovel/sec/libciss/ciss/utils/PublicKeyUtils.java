/*
 * Classifies a public key by its byte length: 128 bytes gives 1, 256 gives 2, and any other
 * length, including 0, gives 3.
 */
package com.mirovel.sec.libciss.ciss.utils;

public class PublicKeyUtils {


    /*
    检查算法
    counter 算法
     */
    public static int CheckArithmetic(byte[] ArithPublicKey){
        int counter;
        if (ArithPublicKey.length == 128) {
            counter = 1;
        } else if (ArithPublicKey.length == 256) {
            counter = 2;
        }else {
            counter = 3;
        }
        return counter;
    }
}
