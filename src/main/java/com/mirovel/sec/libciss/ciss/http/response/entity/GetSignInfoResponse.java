/*
 * Public seal template data, signature and timestamp from a signature template reply.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

/**
 * 请求签章模板的响应
 */

public class GetSignInfoResponse {
    /**
     * 创建印章的时候用到的签章模板信息
     */
    public String sealInfo;
    public String signature;
    public String timestamp;

}
