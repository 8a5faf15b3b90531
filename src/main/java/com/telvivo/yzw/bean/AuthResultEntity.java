/*
 * Parses the raw authorization string in two passes. It first splits on ";" for the brace-wrapped
 * resultStatus and result parts, ignoring others such as memo. It then splits result on "&" for
 * the quoted auth_code and result_code. Null input, or no result part, leaves the remaining fields
 * null.
 */
package com.telvivo.yzw.bean;

/**
 * 支付宝授权结果，由授权接口返回的串解析：
 * resultStatus={9000};memo={...};result={success="true"&auth_code="..."&result_code="200"...}
 */
public class AuthResultEntity {

    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    public AuthResultEntity(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested first because it also starts with "result"; in the other
            // order it would overwrite result.
            if (part.startsWith("resultStatus")) {
                resultStatus = braceValue(part);
            } else if (part.startsWith("result")) {
                result = braceValue(part);
            }
        }
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            if (pair.startsWith("auth_code")) {
                authCode = quotedValue(pair);
            } else if (pair.startsWith("result_code")) {
                resultCode = quotedValue(pair);
            }
        }
    }

    private static String braceValue(String s) {
        // Takes the text between "={" and the last "}", so "resultStatus={9000}" gives "9000".
        return s.substring(s.indexOf("={") + 2, s.lastIndexOf("}"));
    }

    private static String quotedValue(String s) {
        String v = s.substring(s.indexOf("=") + 1);
        // Strips one pair of surrounding quotes, so auth_code="abc" gives abc; unquoted values are
        // returned as they are.
        return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
