/*
 * Shared response fields; resultCode stays at -1 until a value is assigned.
 */
package com.jalnovia.sec.cisss.sdk.entity.aidlresp;

/**
 * udun返回数据格式
 */
public class UDunJsonBase{
    public int resultCode  = -1;
    public String Error;
}
