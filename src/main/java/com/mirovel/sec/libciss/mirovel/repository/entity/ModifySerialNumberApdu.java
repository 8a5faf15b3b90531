/*
 * Holds the three APDU strings of GetNewDeviceIdResponse without its timestamp and signature.
 */
package com.mirovel.sec.libciss.mirovel.repository.entity;

public class ModifySerialNumberApdu {
    public String modifySerialNumberApdu;
    public String modifySerialNumberApduFb;
    public String devAuthApdu;
}
