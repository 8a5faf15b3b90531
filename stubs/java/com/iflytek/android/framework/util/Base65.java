// Stand-in for the iFlytek android framework's Base64 codec, under the name DESUtil imports.
package com.iflytek.android.framework.util;

public class Base65 {

    public static java.util.Base64.Encoder getEncoder() {
        return java.util.Base64.getEncoder();
    }

    public static java.util.Base64.Decoder getDecoder() {
        return java.util.Base64.getDecoder();
    }
}
