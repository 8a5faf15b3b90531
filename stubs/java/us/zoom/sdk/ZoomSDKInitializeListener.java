// Stand-in for the Zoom host SDK's initialise listener; the app only extends it (no member is called).
package us.zoom.sdk;

public interface ZoomSDKInitializeListener {
}
