// Stand-in for the headsUp library's HeadsUpManager: posts the notification and shows the custom view as a banner at the top for a few seconds.
package com.mingle.headsUp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * One instance serves the process, bound to the application context. notify posts the system
 * notification unless a custom view is given with the status bar turned off. It adds the custom
 * view as a top overlay window only when overlay drawing is allowed, and removes it after
 * SHOW_MILLIS, on a tap or on cancel.
 */
public class HeadsUpManager {
    static final String CHANNEL_ID = "headsup";
    private static final long SHOW_MILLIS = 5000;
    private static HeadsUpManager instance;

    private final Context context;
    private final NotificationManager notificationManager;
    private final WindowManager windowManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<View> shown = new SparseArray<>();

    private HeadsUpManager(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "HeadsUp", NotificationManager.IMPORTANCE_HIGH));
    }

    public static synchronized HeadsUpManager getInstant(Context context) {
        if (instance == null) {
            instance = new HeadsUpManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Shows the heads-up under id; a later one with the same id replaces it. */
    public void notify(final int id, final HeadsUp headsUp) {
        if (headsUp.isActivateStatusBar() || headsUp.getCustomView() == null) {
            notificationManager.notify(id, headsUp.buildNotification());
        }
        final View view = headsUp.getCustomView();
        if (view == null || !Settings.canDrawOverlays(context)) {
            return;
        }
        cancel(id);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PendingIntent intent = headsUp.getContentIntent();
                if (intent != null) {
                    try {
                        intent.send();
                    } catch (PendingIntent.CanceledException ignored) {
                    }
                }
                cancel(id);
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP;
        windowManager.addView(view, lp);
        shown.put(id, view);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shown.get(id) == view) {
                    cancel(id);
                }
            }
        }, SHOW_MILLIS);
    }

    public void cancel(int id) {
        View view = shown.get(id);
        if (view != null) {
            shown.remove(id);
            if (view.isAttachedToWindow()) {
                windowManager.removeView(view);
            }
        }
        notificationManager.cancel(id);
    }
}
