// Stand-in for the call kit's voice call plugin.
package io.rong.callkit;

public class AudioPlugin extends CallPlugin {
    public AudioPlugin() {
        super(RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO, "语音通话");
    }
}
