/*
 * Adds a phone number and an algorithm type to the common task parameters.
 */
package com.jalnovia.sec.cisss.sdk.entity.taskparam;

public class CheckPhoneOrderParam extends BaseParam{

    public String phoneNumber;
    public int algType; //算法类型


}
