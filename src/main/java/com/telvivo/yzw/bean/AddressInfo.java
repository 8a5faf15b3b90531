/*
 * Defines four constant strings, each prefixed ADDRESS_INFO_, labelling longitude, latitude,
 * address detail and address description values.
 */
package com.telvivo.yzw.bean;

public class AddressInfo {
    public static final String LONGITUDE = "ADDRESS_INFO_LONGITUDE";
    public static final String LATITUDE = "ADDRESS_INFO_LATITUDE";
    public static final String ADDRESS_DETAIL = "ADDRESS_INFO_ADDRESS_DETAIL";
    public static final String ADDRESS_DESCRIBE = "ADDRESS_INFO_ADDRESS_DESCRIBE";
}
