/*
 * Adds certificate text to the shared result code and error fields.
 */
package com.jalnovia.sec.cisss.sdk.entity.aidlresp;

public class ReadCerJson extends UDunJsonBase{
    public String cer;
}
