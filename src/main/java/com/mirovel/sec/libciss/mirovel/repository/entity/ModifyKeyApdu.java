/*
 * Pairs modifyKeyApdu with devAuthApdu, which are the APDU fields of GetNewKeyResponse without its
 * timestamp and signature.
 */
package com.mirovel.sec.libciss.mirovel.repository.entity;

public class ModifyKeyApdu {
    public String modifyKeyApdu;
    public String devAuthApdu;
}
