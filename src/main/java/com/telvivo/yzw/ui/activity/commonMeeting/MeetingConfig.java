/*
 * String codes for meeting and per-user states. Other code compares them with String.equals, as
 * the menu popups do with the attendance type and the meeting status. The same digit means
 * different things in different groups: "1" is sign-in in progress, declined, read, signed or
 * finished, depending on the field it is compared with.
 */
package com.telvivo.yzw.ui.activity.commonMeeting;

public class MeetingConfig {

    //是否签到：0，未开始，1，签到开始 2，签到完成
    public static  final String SIGN_STATUS_UNSTARTED="0";
    public static  final String SIGN_STATUS_PRICESSING="1";
    public static  final String SIGN_STATUS_FINISHED="2";

    //用户是否参会：0,是，1，否，2，未答复
    public static  final String ATTEND_STATUS_CONFIRMED="0";
    public static  final String ATTEND_STATUS_NO_JOIN="1";
    public static  final String ATTEND_STATUS_NO_RESPONSE="2";

    //用户是否阅读：0，未阅读，1，已阅读
    public static  final String USER_READ_STATUS_NO_READED="0";
    public static  final String USER_READ_STATUS_READED="1";

    //用户是否签到：0，未签到，1，已经签到
    public static  final String USER_SIGN_STATUS_NOSIGNED="0";
    public static  final String USER_SIGN_STATUS_SIGNED="1";

    //会议状态：0，未结束，1，已结束，2，已取消
    public static  final String MEETING_STATUS_UNFINISHED="0";
    public static  final String MEETING_STATUS_FINISHED="1";
    public static  final String MEETING_STATUS_CANCELED="2";

}
