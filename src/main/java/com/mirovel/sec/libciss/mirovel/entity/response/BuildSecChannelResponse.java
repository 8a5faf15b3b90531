/*
 * Holds a secure-channel reply: the timestamp, uKeyId, containerId, skuMac, tar, an apdu string
 * and the signature.
 */
package com.mirovel.sec.libciss.mirovel.entity.response;

public class BuildSecChannelResponse {
    public String timestamp;
    public String uKeyId;
    public String containerId;
    public String skuMac;
    public String tar;
    public String apdu;
    public String signature;
}
