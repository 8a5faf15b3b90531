/*
 * Holds an encryption certificate update reply: an int result code, the description, server ID and
 * server time, and NewCert, the still-encrypted payload. Accessors only store and return values.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

public class EncrptyCertResponse {

    /**
     * ResultCode : 错误码
     * ResultDesc : 错误原因
     * ServerID : 服务器ID
     * ServerTime : 服务器返回时间
     */

    private int ResultCode;
    private String ResultDesc;
    private String ServerID;

    /**
     * 更新加密证书后的数据，使用原证书密钥解密
     * 恢复出来后是一个json(用户信息等部分与证书信息，需部分保存)
     * {
     * "encryptPublicKey":"加密公钥",
     * "encryptModulus":"加密私钥模数",
     * "encryptExponent":"加密私钥指数",
     * "encryptPrivateKey":"加密私钥"
     * }
     */
    private String NewCert;

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public String getResultDesc() {
        return ResultDesc;
    }

    public void setResultDesc(String ResultDesc) {
        this.ResultDesc = ResultDesc;
    }

    public String getServerID() {
        return ServerID;
    }

    public void setServerID(String ServerID) {
        this.ServerID = ServerID;
    }


    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String ServerTime) {
        this.ServerTime = ServerTime;
    }

    /**
     * Declared after its accessors; where a field is placed in the class does not change how they
     * behave.
     */
    private String ServerTime;

    /**
     * Returns the payload still encrypted; no decryption or JSON parsing is done here.
     */
    public String getNewCert() {
        return NewCert;
    }

    public void setNewCert(String NewCert) {
        this.NewCert = NewCert;
    }
}
