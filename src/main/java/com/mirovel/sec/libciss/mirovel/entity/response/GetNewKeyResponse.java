/*
 * Reply that holds the modifyKeyApdu and devAuthApdu strings with a timestamp and a signature.
 */
package com.mirovel.sec.libciss.mirovel.entity.response;

public final class GetNewKeyResponse {


    public String modifyKeyApdu;

    public String devAuthApdu;
    public String timestamp;
    public String signature;
}
