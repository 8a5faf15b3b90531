/*
 * Holds decrypted output as a string; the field is public, so the accessors are optional.
 */
package com.jalnovia.sec.cisss.sdk.entity.aidlresp;

public class PrivKeyDecryptJson{
    public String decryptedStr;

    public String getDecryptedStr() {
        return decryptedStr;
    }

    public void setDecryptedStr(String decryptedStr) {
        this.decryptedStr = decryptedStr;
    }
}
