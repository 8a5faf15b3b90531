/*
 * Maps each search category to a numeric type code and a Chinese display label, both readable as
 * public final fields on every constant.
 */
package com.telvivo.yzw.enums;

public enum SearchEnums {

	all(0, "全部"), contact(80101, "联系人"), group(80201, "群组"), application(80301, "应用"), partMsg(80402, "党政消息"), msgAssist(80403, "消息小助手"), chatRecord(6, "聊天记录"), more(7, "更多"), info_head_part(8,"消息头部"), info_head_msg(9,"消息头部"), end(10, "end"), info(80401, "消息");

	public final String value;
	public final Integer type;

	SearchEnums(Integer type, String value) {
		this.type = type;
		this.value = value;
	}
}
