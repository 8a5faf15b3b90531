// Stand-in for the headsUp library's HeadsUp: a notification (title, text, icon, tap intent) with an optional custom banner view.
package com.mingle.headsUp;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.view.View;

/**
 * Only the title, text, icon, visibility, group and tap intent reach the system notification,
 * which is built on HeadsUpManager's channel with auto-cancel; HeadsUpManager reads back the
 * custom view, the status-bar flag and the tap intent, while msgId and contentInfo are stored but
 * never read.
 */
public class HeadsUp {
    private final Context context;
    private final Notification.Builder notification;
    private PendingIntent contentIntent;
    private View customView;
    private boolean activateStatusBar = true;
    private String msgId;
    private SendContentInfo contentInfo;

    private HeadsUp(Builder builder) {
        this.context = builder.context;
        this.notification = builder.notification;
        this.contentIntent = builder.contentIntent;
    }

    public static class SendContentInfo {
        private String imgUrl;
        private String contentTitle;
        private String contentText;
        private String senderId;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public void setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
        }

        public String getContentText() {
            return contentText;
        }

        public void setContentText(String contentText) {
            this.contentText = contentText;
        }

        public String getSenderId() {
            return senderId;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }
    }

    public static class Builder {
        private final Context context;
        private final Notification.Builder notification;
        private PendingIntent contentIntent;

        public Builder(Context context) {
            this.context = context;
            this.notification = new Notification.Builder(context, HeadsUpManager.CHANNEL_ID).setAutoCancel(true);
        }

        public Builder setContentTitle(CharSequence title) {
            notification.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            notification.setContentText(text);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            notification.setSmallIcon(icon);
            return this;
        }

        public Builder setVisibility(int visibility) {
            notification.setVisibility(visibility);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            contentIntent = intent;
            notification.setContentIntent(intent);
            return this;
        }

        public Builder setGroup(String groupKey) {
            notification.setGroup(groupKey);
            return this;
        }

        public HeadsUp buildHeadUp() {
            return new HeadsUp(this);
        }
    }

    Context getContext() {
        return context;
    }

    Notification buildNotification() {
        return notification.build();
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    public View getCustomView() {
        return customView;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public boolean isActivateStatusBar() {
        return activateStatusBar;
    }

    /** Whether the notification is also posted to the status bar; false shows the banner only. */
    public void setActivateStatusBar(boolean activateStatusBar) {
        this.activateStatusBar = activateStatusBar;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setContentInfo(SendContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }
}
