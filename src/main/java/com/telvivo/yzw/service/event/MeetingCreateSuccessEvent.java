/*
 * No fields at all, so an instance signals through its type alone.
 */
package com.telvivo.yzw.service.event;

/**
 * 会议创建成功的event
 */
public class MeetingCreateSuccessEvent {
	public MeetingCreateSuccessEvent(){}
}
