// Replacement for the messaging SDK's voice message ("RC:VcMsg"); the app relays it through Gson, so the field names matter.
package io.rong.message;

import android.net.Uri;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:VcMsg", flag = 3)
public class VoiceMessage extends JsonContent {
    public static final Parcelable.Creator<VoiceMessage> CREATOR = creator(VoiceMessage.class);
    private Uri mUri;
    private int mDuration;

    public VoiceMessage(byte[] data) {
        decode(data);
    }

    private VoiceMessage() {
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage m = new VoiceMessage();
        m.mUri = uri;
        m.mDuration = duration;
        return m;
    }

    public Uri getUri() {
        return mUri;
    }

    public int getDuration() {
        return mDuration;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        // The SDK's voice message carries the audio itself as base64 under "content"; this stub
        // sends only the uri string.
        json.putOpt("uri", uri(mUri));
        json.put("duration", mDuration);
    }

    @Override
    void read(JSONObject json) {
        mUri = uri(json, "uri");
        mDuration = json.optInt("duration");
    }
}
