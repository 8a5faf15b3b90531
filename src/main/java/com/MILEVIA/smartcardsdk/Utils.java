/*
 * Static helpers for converting between hex strings and bytes, padding and spacing hex, checking
 * APDU status words, and storing ints in SharedPreferences. Hex output is uppercase with two
 * digits per byte, which is the form hexStringToBytes decodes and checkApduResp compares against.
 */
package com.MILEVIA.smartcardsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {
    public Utils() {
    }

    /**
     * Masks each byte with 255 so negative bytes print unsigned; for example {0x0A, -1} gives
     * "0AFF".
     */
    public static String Bytes2HexString(byte[] b) {
        String ret = "";

        for (int i = 0; i < b.length; ++i) {
            String hex = Integer.toHexString(b[i] & 255);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }

            ret = ret + hex.toUpperCase();
        }

        return ret;
    }

    private static byte charToByte(char c) {
        // Maps an uppercase hex digit to 0 to 15; any other character gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Appends "00" pairs until the string holds len bytes at two characters per byte; for example
     * ("AB", 3) gives "AB0000". Longer input is returned unchanged.
     */
    public static String fillStr(String str, int len) {
        StringBuilder sb = new StringBuilder();
        int strLen = str.length() / 2;
        sb.append(str);

        for (int i = 0; i < len - strLen; ++i) {
            sb.append("00");
        }

        return sb.toString();
    }

    /**
     * Pads with single "0" characters up to orig_len*2 characters; for example ("ABC", 2) gives
     * "ABC0".
     */
    public static String fillStr1(String data, int orig_len) {
        StringBuilder sb = new StringBuilder();
        int entTag_val_len = data.length();
        sb.append(data);

        for (int i = 0; i < orig_len * 2 - entTag_val_len; ++i) {
            sb.append("0");
        }

        return sb.toString();
    }

    /**
     * Adds a space after every character pair, the last one included; for example "A0B1" gives "A0
     * B1 ". An odd final character is dropped.
     */
    public static String formatStr(String data) {
        StringBuilder sb = new StringBuilder();
        int len = data.length();

        for (int i = 0; i < len / 2; ++i) {
            sb.append(data.substring(i * 2, i * 2 + 2) + " ");
        }

        return sb.toString();
    }

    /**
     * Uppercases first, so "0a" and "0A" both decode to 0x0A. An odd trailing digit is ignored.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString != null) {
            hexString.equals("");
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];

        for (int i = 0; i < length; ++i) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }

        return d;
    }

    // true when the response ends with status word 90 00
    public static boolean is90(byte[] returnData) {
        if (returnData == null || returnData.length < 2) {
            return false;
        }
        int length = returnData.length;
        // -112 is the signed Java value of the byte 0x90.
        return returnData[length - 1] == 0 && returnData[length - 2] == -112;
    }

    /**
     * Compares the last four uppercase hex characters exactly, so status_word must be uppercase:
     * "6A82" matches and "6a82" never does.
     */
    public static boolean checkApduResp(byte[] resp, String status_word) {
        if (resp != null && status_word != null && resp.length >= 2) {
            String respHex = Bytes2HexString(resp);
            String respStatusHex = respHex.substring(respHex.length() - 4);
            return respStatusHex.equals(status_word);
        } else {
            return false;
        }
    }

    /**
     * commit writes synchronously, and failures are swallowed.
     */
    public static void shareSave(Context context, String key, String name, int var) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, var);
            editor.commit();
        } catch (Exception e) {
        }

    }

    /**
     * Returns defValue when the key is absent or any exception occurs, including a value stored
     * with a different type.
     */
    public static int shareGet(Context context, String key, String name, int defValue) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            return sharedPreferences.getInt(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * A string of only whitespace also counts as empty.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().equals("");
    }
}
