/*
 * Reply that holds modifySerialNumberApdu, modifySerialNumberApduFb and devAuthApdu as strings,
 * with a timestamp and a signature.
 */
package com.mirovel.sec.libciss.mirovel.entity.response;

public final class GetNewDeviceIdResponse {

    public String modifySerialNumberApdu;

    public String modifySerialNumberApduFb;

    public String devAuthApdu;
    public String timestamp;
    public String signature;
}
