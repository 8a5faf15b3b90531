// Stand-in for the Zoom host SDK's initialise listener: told the result of ZoomSDK.initialize (0 = success).
package us.zoom.sdk;

public interface ZoomSDKInitializeListener {
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);
}
