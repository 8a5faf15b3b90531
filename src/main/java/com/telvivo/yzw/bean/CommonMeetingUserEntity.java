/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.telvivo.yzw.bean;

public class CommonMeetingUserEntity {
}
