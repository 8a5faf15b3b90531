/*
 * Holds device-auth data as an int algorithm flag and raw bytes, unlike DevAuthResponse, which
 * keeps devAuthData as a string.
 */
package com.mirovel.sec.libciss.mirovel.repository.entity;

public class DevAuthData {

    /**
     * 加密算法标志
     */
    public int algFlag;
    /**
     * 共享信息
     */
    public byte[] authData;
}
