/*
 * Shared HTTP settings: two timeouts, a response cache name and size limit, and the JSON and
 * binary content-type strings.
 */
package com.telvivo.yzw.utils.network.common;

/**
 * Http请求二级配置.
 */

public class HttpConfig {

    /**
     * 请求超时时间.
     */
    public static final int TIMEOUT_CONNECTION = 30;

    public static final   int TIMEOUT_READ = 30;

    /**
     * 50 * 1024 * 1024 = 52,428,800.
     */
    public static final  int HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = 50 * 1024 * 1024;


    public static final  String HTTP_RESPONSE_CACHE = "HttpResponseCache";

    public static final String MEDIA_TYPE_JSON = "application/json;charset=UTF-8";

    public static final String MEDIA_TYPE_STREAM = "application/octet-stream";



}
