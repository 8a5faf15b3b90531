/*
 * Pairs a key type code with a public key held as a hex string.
 */
package com.jalnovia.sec.cisss.sdk.entity;

public class Pubkey {
    public int type;
    public String hexStrPubkey;
}
