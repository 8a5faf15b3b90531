/*
 * Null-tolerant string helpers: emptiness and equality checks, whitespace removal, trimming
 * trailing zero bytes before decoding, and MAC address formatting.
 */
package com.mirovel.sec.libciss.ciss.utils;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class StringUtils {
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Two nulls count as equal; a null and a non-null never do.
     */
    public static boolean isSame(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    public static String replaceBlank(String str) {
        Pattern p = null;
        Matcher m = null;
        String dest = "";
        // Null input returns "" rather than null; otherwise every whitespace character is removed.
        if (str != null) {
            p = Pattern.compile("\\s*|\t|\r|\n");
            m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;

    }

    public static String newStringNoTailZero(byte[] b, Charset stringCharsetUTF8) {
        // Scans back from the end past zero bytes. {0x41,0x42,0,0} decodes as "AB", and an
        // all-zero array leaves i at -1, giving "".
        int i = b.length - 1;
        while (b[i] == 0 && --i >= 0) {
        }
        return new String(b, 0, i + 1, stringCharsetUTF8);
    }

    /**
     * 给 macAddress 拼上冒号
     */
    public static String addColonForMacaddress(String macAddress){
        if (ParamsEmptyChecker.isEmpty(macAddress)){
            return "";
        }
        // Only a 12-character string is split into pairs, so "a1b2c3d4e5f6" becomes
        // "A1:B2:C3:D4:E5:F6"; any other length is just upper-cased.
        if (macAddress.length() == 12){
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < macAddress.length(); i += 2) {
                if (i != 0){
                    stringBuilder.append(":");
                }
                stringBuilder.append(macAddress.charAt(i));
                stringBuilder.append(macAddress.charAt(i+1));
            }
            return stringBuilder.toString().toUpperCase();
        }
        return macAddress.toUpperCase();
    }
}
