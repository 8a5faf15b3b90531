/*
 * Adds a PC flag and a certificate type to choose which certificate is read.
 */
package com.jalnovia.sec.cisss.sdk.entity.taskparam;

public class ReadCerParam extends BaseParam{
    public String pcFlag; //PC标识
    public int cerType; //证书类型
}
