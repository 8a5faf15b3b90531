package com.telvivo.yzw.utils;

/**
 * Codes shared by the request helpers.
 */
public class SysCode {

    /** VolleyUtils' requestMethod for POST (0 GET, 1 POST, 2 PUT, 3 DELETE). */
    public static final int REQUEST_POST = 1;

    /** The cipher name of DESUtil. */
    public static final String DES = "DES";
}
