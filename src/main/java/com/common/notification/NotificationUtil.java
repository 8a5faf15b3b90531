/*
 * Builds and posts one auto-cancelling notification with the given title, text, tap intent and
 * small icon. It uses the platform default sound, vibration and lights. The request code is the
 * notification id, so a second call with the same code replaces the earlier notification rather
 * than adding another.
 */
package com.common.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public class NotificationUtil {

    public static void notify(Context context, String title, String content, PendingIntent contentIntent,
            int smallIconId, int requestCode) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        @SuppressWarnings("deprecation")
        NotificationCompat.Builder nc = new NotificationCompat.Builder(context);
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        // The content text doubles as the ticker, and setOngoing(false) lets the user swipe the
        // notification away.
        nc.setContentTitle(title).setContentText(content).setContentIntent(contentIntent).setTicker(content)
                .setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(true)
                .setOngoing(false).setDefaults(Notification.DEFAULT_ALL).setSmallIcon(smallIconId);

        Notification notification = nc.build();
        // This ORs in auto-cancel, so every flag the builder set is kept alongside it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(requestCode, notification);
    }
}
