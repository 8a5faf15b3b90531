// Replacement for the messaging SDK's grey information notice ("RC:InfoNtf"); stored, not counted as unread.
package io.rong.message;

import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends JsonContent {
    public static final Parcelable.Creator<InformationNotificationMessage> CREATOR = creator(InformationNotificationMessage.class);
    private String message;
    private String extra;

    public InformationNotificationMessage(byte[] data) {
        decode(data);
    }

    private InformationNotificationMessage() {
    }

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage m = new InformationNotificationMessage();
        m.message = message;
        return m;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("message", message);
        json.putOpt("extra", extra);
    }

    @Override
    void read(JSONObject json) {
        message = json.optString("message", null);
        extra = json.optString("extra", null);
    }
}
