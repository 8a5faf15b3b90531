/*
 * Holds the string codes that the meeting list uses for its list kinds and for the filter fields
 * in its requests: meeting type, meeting status, creator and attendance status. Each group has its
 * own 'all' code. The same digit means different things in different groups, so a value only has
 * meaning together with its group.
 */
package com.telvivo.yzw.ui.activity.meetingCenter;

public class MeetingCenterConfig {
    /**
     * These are the values of the fragment's type argument, which queryData sends as the state
     * field.
     */
    public static final String MEETING_ALL = "0";                   // 全部会议
    public static final String MEETING_UN_ATTEND = "1";         // 待参加会议
    public static final String MEETING_REFUSED = "2";           // 已请假会议

    /**
     * The 'all' code is 3 here because 0 to 2 are the three real types.
     */
    public static final String MEETING_TYPE_ALL         = "3";                    // 全部会议
    public static final String MEETING_TYPE_COMMON_MEEINT     = "0";                    // 普通会议
    public static final String MEETING_TYPE_PHONE         = "1";                    // 电话会议
    public static final String MEETING_TYPE_VIDEO               = "2";                    // 视频会议

    /**
     * Status 'all' is 4, which comes after the four real statuses 0 to 3.
     */
    public static final String MEETING_STATUS_ALL               = "4";                   // 状态全部
    public static final String MEETING_STATUS_UN_START              = "0";                   // 未开始
    public static final String MEETING_STATUS_PROCESSING        = "1";              // 进行中
    public static final String MEETING_STATUS_FINISHED    = "2";              // 已结束
    public static final String MEETING_STATUS_CANCELED              = "3";                   // 已取消

    public static final String MEETING_CREATE_USER_ME               = "0";               // 我发起的
    public static final String MEETING_CREATE_USER_OTHER    = "1";           // 我收到的
    public static final String MEETING_CREATE_USER_ALL              = "2";               // 全部

    public static final String  MEETING_ATTEND_ACCEPT = "1";              // 已接受
    public static final String  MEETING_ATTEND_REFUSED    = "2";            // 已请假
    public static final String  MEETING_ATTEND_UN_CONFIRM = "3";            // 未确认
    /**
     * Attendance 'all' is 0, because the real attendance values start at 1.
     */
    public static final String  MEETING_ATTEND_STATUS_ALL = "0";            // 全部

    public static final String  USER_READ_STATUS_READED             = "1";                      // 用户已读
    public static final String  USER_READ_STATUS_NO_READED       = "0";                 // 用户未读
}
