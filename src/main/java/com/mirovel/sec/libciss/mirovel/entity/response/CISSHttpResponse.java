/*
 * Holds an HTTP status code and the returned text, and HTTP_SUCCESS names status 200.
 */
package com.mirovel.sec.libciss.mirovel.entity.response;

public class CISSHttpResponse {
    public static final int HTTP_SUCCESS = 200;
    public int statusCode;
    public String returnObj;
}
