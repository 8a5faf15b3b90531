// Stand-in for the Zoom host SDK (not rebuilt): initialise with key, secret and domain, then join a meeting by number; no video is shown.
package us.zoom.sdk;

import android.content.Context;
import android.text.TextUtils;

public class ZoomSDK {
    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_INVALID_ARGUMENTS = 1;
    public static final int ERROR_NOT_INITIALIZED = 2;

    private static final ZoomSDK INSTANCE = new ZoomSDK();
    private boolean initialized;

    public static ZoomSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String appKey, String appSecret, String domain, ZoomSDKInitializeListener listener) {
        int error = TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(domain) ? ERROR_INVALID_ARGUMENTS : ERROR_SUCCESS;
        initialized = error == ERROR_SUCCESS;
        if (listener != null) {
            listener.onZoomSDKInitializeResult(error, error);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Joins the meeting; the stand-in shows no meeting. */
    public int joinMeeting(Context context, long meetingNo, String displayName, String password) {
        if (!initialized) {
            return ERROR_NOT_INITIALIZED;
        }
        if (meetingNo <= 0) {
            return ERROR_INVALID_ARGUMENTS;
        }
        return ERROR_SUCCESS;
    }
}
