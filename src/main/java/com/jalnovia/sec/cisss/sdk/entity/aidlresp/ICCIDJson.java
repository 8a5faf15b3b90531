/*
 * Adds the card ICCID to the shared result code and error fields.
 */
package com.jalnovia.sec.cisss.sdk.entity.aidlresp;

public class ICCIDJson extends UDunJsonBase{
        public String ICCID;
}
