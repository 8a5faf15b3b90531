/*
 * Adds the current PIN and its replacement to the common task parameters.
 */
package com.jalnovia.sec.cisss.sdk.entity.taskparam;

public class ModifyPinParam extends BaseParam {
    public String oldPin;
    public String newPin;
}
