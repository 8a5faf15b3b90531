/*
 * Public algorithm type code, signature and timestamp of an algorithm type reply.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

/**
 *
 *HTTP获取算法类型的JP实体类
 */

public class GetAlgorithmTypeResponse {
    public int algorithmType;
    public String signature;
    public String timestamp;


}
