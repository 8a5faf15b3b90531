/*
 * Carries a PIN change as a pair of strings and does no checking of its own.
 */
package com.mirovel.sec.libciss.mirovel.repository.entity;

public class OldPinNewPin {
    /**
     * 旧密码
     */
    public String oldPin;
    /**
     * 新密码
     */
    public String newPin;
}
