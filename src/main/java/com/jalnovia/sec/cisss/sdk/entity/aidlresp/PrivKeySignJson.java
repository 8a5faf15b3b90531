/*
 * Holds signature output as a string, readable directly or through its getter.
 */
package com.jalnovia.sec.cisss.sdk.entity.aidlresp;

public class PrivKeySignJson{

    public String signedStr;

    public String getSignedStr() {
        return signedStr;
    }

    public void setSignedStr(String signedStr) {
        this.signedStr = signedStr;
    }

}
