/*
 * Reply for card activation that carries string flags for card type, keys and certificates and for
 * uploadLogs, followed by the server's timestamp and signature.
 */
package com.mirovel.sec.libciss.mirovel.entity.response;

public class ActivateCardResponse {

    /**
     * 是否需要更新卡类型
     */
    public String changeCardType;
    /**
     * 是否需要更新密钥和证书
     */
    public String changeKeyType;
    public String uploadLogs;
    /**
     * 时间戳
     */
    public String timestamp;
    /**
     * 服务器签名
     */
    public String signature;
}
