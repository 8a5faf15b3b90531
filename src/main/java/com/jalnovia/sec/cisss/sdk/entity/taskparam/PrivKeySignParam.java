/*
 * Adds the text to sign, algorithm and PC flags, and a public key; the public key also has a
 * getter and setter.
 */
package com.jalnovia.sec.cisss.sdk.entity.taskparam;

public class PrivKeySignParam extends BaseParam{
    public String text;
    public int algFlag;//算法标识
    public String pcFlag;//PC标识
    public String publicKey;

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
