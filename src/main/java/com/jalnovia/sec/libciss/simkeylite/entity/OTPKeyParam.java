/*
 * Mutable holder of four public strings, each starting null.
 */
package com.jalnovia.sec.libciss.simkeylite.entity;

public class OTPKeyParam  {
    public String encPubKeyOfManageKeyPair;
    public String macV4;
    public String serialNumber;
    public String publicKey;

}
