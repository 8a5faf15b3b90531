/*
 * Public fields for a signing hash reply: the algorithm type, the hash to sign, the signature and
 * the timestamp.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

/**
 * 对应CISS申请证书(申请的时候)
 */
public final class GetSignHashInfoResponse {

    /**
     * 签名时的分组算法类型
     */
    public String signAlgorithmType;
    /**
     * 签名的HASH值
     */
    public String signHash;

    public String signature;

    public String timestamp;

}
