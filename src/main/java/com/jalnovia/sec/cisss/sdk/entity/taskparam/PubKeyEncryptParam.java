/*
 * Adds the input in cipherText, a PC flag, an algorithm flag and a signing-key choice for
 * encryption.
 */
package com.jalnovia.sec.cisss.sdk.entity.taskparam;

public class PubKeyEncryptParam extends BaseParam{
    public String cipherText;
    public String pcFlag;
    public int algFlag;
    public boolean isSignKey;
}
