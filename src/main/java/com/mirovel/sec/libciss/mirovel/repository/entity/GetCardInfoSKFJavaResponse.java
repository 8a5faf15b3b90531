/*
 * Flat card info that has the per-card fields of GetCardInfoResponse entries, but deviceId in
 * place of iccid, plus the timestamp and signature.
 */
package com.mirovel.sec.libciss.mirovel.repository.entity;

public class GetCardInfoSKFJavaResponse {
    public String signature;
    public String timestamp;
    public String manufacturer;
    public String cardType;
    public String initConnectPin;
    public String bluetoothMac3;
    public String bluetoothMac4;
    public String deviceId;
}
