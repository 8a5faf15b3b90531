package com.mirovel.sec.libciss.mirovel.repository.entity;

/**
 * Base for BuildSecChannelApdu; the field here is Tar, not tar.
 */
public class UDunIdContainerId {
    /**
     * ukey ID
     */
    public String uKeyId;
    /**
     * ukey容器 ID
     */
    public String containerId;
    /**
     * TAR
     */
    public String Tar;
}
