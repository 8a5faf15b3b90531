// Stand-in for the call kit's video call plugin.
package io.rong.callkit;

public class VideoPlugin extends CallPlugin {
    public VideoPlugin() {
        super(RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, "视频通话");
    }
}
