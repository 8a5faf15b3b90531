/*
 * Adds the replacement PIN to the common task parameters.
 */
package com.jalnovia.sec.cisss.sdk.entity.taskparam;

public class ResetPinParam extends BaseParam{
    public String newPin;
}
