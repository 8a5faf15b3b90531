/*
 * Detects screenshots by watching the media provider's internal and external image stores. Each
 * change notification queries the newest image, and handleMediaRowData reports it through
 * OnScreenShotListener only if four things hold: its path contains a keyword, it was added no
 * earlier than one second before startListen, it is at most ten seconds old, and it was not
 * already reported. Rows are ignored until a listener is set and startListen has run. stopListen
 * unregisters both observers and switches reporting off.
 */
package com.telvivo.yzw.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 截屏监听：监听媒体库图片的新增，新图片路径含截屏关键字且刚刚生成时回调onShot。
 */
public class ScreenShotListenManager {

    /**
     * These are matched as substrings of the lowercased path, so every entry is lowercase.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"};

    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};

    /** 只认开始监听之后、且10秒内加入媒体库的图片 */
    private static final long MAX_AGE = 10 * 1000;

    private final Context mContext;
    /**
     * The observers are built on this main-looper handler, so onChange, and with it onShot, runs
     * on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Paths already reported since the last startListen. Both startListen and stopListen clear it.
     */
    private final List<String> mShots = new ArrayList<String>();
    private OnScreenShotListener mListener;
    private long mStartTime;
    private MediaObserver mInternalObserver;
    private MediaObserver mExternalObserver;

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private ScreenShotListenManager(Context context) {
        mContext = context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        mListener = listener;
    }

    public void startListen() {
        mShots.clear();
        // This also acts as the on switch: handleMediaRowData ignores every row while the value is
        // 0.
        mStartTime = System.currentTimeMillis();
        mInternalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        mExternalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, mInternalObserver);
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mExternalObserver);
    }

    public void stopListen() {
        if (mInternalObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mInternalObserver);
            mInternalObserver = null;
        }
        if (mExternalObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mExternalObserver);
            mExternalObserver = null;
        }
        mStartTime = 0;
        mShots.clear();
    }

    /** 取媒体库最新的一张图片，判断是否截屏 */
    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Sorting by DATE_ADDED descending makes the first row the most recently added image,
            // and only that row is checked.
            cursor = mContext.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            // DATE_ADDED is in seconds, so it is scaled to milliseconds to compare with
            // currentTimeMillis. For example, 1,000 s becomes 1,000,000 ms.
            long added = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000;
            handleMediaRowData(path, added);
        } catch (Exception e) {
            // Any exception from the query or the column reads is printed, and that change is
            // dropped.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void handleMediaRowData(String path, long added) {
        if (path == null || mListener == null || mStartTime == 0) {
            return;
        }
        // The one-second slack allows for DATE_ADDED being cut to whole seconds. Example: with
        // listening started at 50,000 ms, an image added at 49,500 passes the first test. At a
        // current time of 60,200 it is 10,700 ms old and is rejected.
        if (added < mStartTime - 1000 || System.currentTimeMillis() - added > MAX_AGE) {
            return;
        }
        // Locale.US keeps the lowercasing the same whatever the device language is.
        String lower = path.toLowerCase(Locale.US);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                // 同一张截图可能触发多次通知，只回调一次
                if (!mShots.contains(path)) {
                    mShots.add(path);
                    mListener.onShot(path);
                }
                // Only the first matching keyword counts. The method returns here whether or not
                // the callback ran.
                return;
            }
        }
    }

    private class MediaObserver extends ContentObserver {
        private final Uri mContentUri;

        MediaObserver(Uri contentUri) {
            super(mHandler);
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaContentChange(mContentUri);
        }
    }
}
