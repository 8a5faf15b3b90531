/*
 * Holds a single public key string, without a result code or error field.
 */
package com.jalnovia.sec.cisss.sdk.entity.aidlresp;

public class PubKeyJson {
    public String pubKey;

}
