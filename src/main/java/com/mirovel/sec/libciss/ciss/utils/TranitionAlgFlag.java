/*
 * Translates between algorithm codes: "111", "112" and "110" map to 1, 2 and 3. getCISSAlgFlag
 * maps 3 to "20" and every other value to "21".
 */
package com.mirovel.sec.libciss.ciss.utils;

public class TranitionAlgFlag {

    public static int getAlgFlag(String alg){
        // Unlisted codes return -1; a null alg throws NullPointerException from the switch.
        int algflag = -1;
        switch (alg){
            case "111": {
                algflag = 1;
                break;
            }
            case "112": {
                algflag = 2;
                break;
            }
            case "110": {
                algflag = 3;
                break;
            }
        }
        return algflag;
    }


    public static String getCISSAlgFlag(int algFlag){
        String result;
        if (3 == algFlag){
            result = "20";
        }else{
            result = "21";
        }
        return result;
    }
}
