/*
 * Opens the meeting alert screen for every received broadcast and copies all extras of the
 * incoming intent onto the launch intent.
 */
package com.telvivo.yzw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvivo.yzw.ui.activity.meeting.MeetingAlertActivity;

/**
 * 会议邀请通知（com.telvivo.yzw.noticeMeeting）：打开会议邀请提醒界面，extra_meeting 原样传递
 */
public class MeetingNoticeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent alert = new Intent(context, MeetingAlertActivity.class);
        alert.putExtras(intent);
        // NEW_TASK is required to start an activity from a receiver's non-activity context.
        // SINGLE_TOP reuses the alert screen when it is already on top.
        alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(alert);
    }
}
