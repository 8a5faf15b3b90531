/*
 * Reply for an upload that holds an uploadLogs string with the authentication server's timestamp
 * and signature.
 */
package com.mirovel.sec.libciss.mirovel.entity.response;

public class UploadResponse {
    public String uploadLogs;
    /**
     * 时间戳
     */
    public String timestamp;
    /**
     * 认证服务器签名
     */
    public String signature;
}
