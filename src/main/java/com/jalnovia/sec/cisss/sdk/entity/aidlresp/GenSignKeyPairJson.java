/*
 * Carries the result of generating a signing key pair: a container id, a public key, a sign flag
 * and an app id, each with a plain getter and setter.
 */
package com.jalnovia.sec.cisss.sdk.entity.aidlresp;

public class GenSignKeyPairJson{
    private String containerID;
    private String pubKey;
    /**
     * Defaults to false when never set.
     */
    private boolean signFlag;
    private String uAppID;

    public String getContainerID() {
        return containerID;
    }

    public void setContainerID(String containerID) {
        this.containerID = containerID;
    }

    public String getPubKey() {
        return pubKey;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public boolean isSignFlag() {
        return signFlag;
    }

    public void setSignFlag(boolean signFlag) {
        this.signFlag = signFlag;
    }

    public String getuAppID() {
        return uAppID;
    }

    public void setuAppID(String uAppID) {
        this.uAppID = uAppID;
    }
}
