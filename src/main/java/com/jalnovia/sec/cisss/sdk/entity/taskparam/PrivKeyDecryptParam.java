/*
 * Adds input data, a PC flag, an algorithm flag and a signing-key choice for decryption.
 */
package com.jalnovia.sec.cisss.sdk.entity.taskparam;

public class PrivKeyDecryptParam extends BaseParam{
    public String data;
    public String pcFlag;
    public int algFlag;
    public boolean isSignKey;
}
