/*
 * Adds skuMac and an apdu string to the uKeyId, containerId and Tar it inherits from
 * UDunIdContainerId.
 */
package com.mirovel.sec.libciss.mirovel.repository.entity;

public class BuildSecChannelApdu extends UDunIdContainerId {
    public String skuMac;
    public String apdu;
}
