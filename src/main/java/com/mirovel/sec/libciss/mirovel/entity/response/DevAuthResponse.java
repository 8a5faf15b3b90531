/*
 * Reply for device authentication that holds a timestamp, an int devAuthType, the shared
 * devAuthData as a string and a signature.
 */
package com.mirovel.sec.libciss.mirovel.entity.response;

public class DevAuthResponse {

    /**
     * 时间戳
     */
    public String timestamp;
    /**
     * 服务器返回
     */
    public int devAuthType;
    /**
     * 设备身份认证共享数据
     */
    public String devAuthData;
    /**
     * 签名数据
     */
    public String signature;
}
