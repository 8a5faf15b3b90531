// Replacement for the messaging SDK's contact (friend request) notice ("RC:ContactNtf").
package io.rong.message;

import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:ContactNtf", flag = MessageTag.ISPERSISTED)
public class ContactNotificationMessage extends JsonContent {
    public static final Parcelable.Creator<ContactNotificationMessage> CREATOR = creator(ContactNotificationMessage.class);
    private String operation;
    private String sourceUserId;
    private String targetUserId;
    private String message;

    public ContactNotificationMessage(byte[] data) {
        decode(data);
    }

    private ContactNotificationMessage() {
    }

    public static ContactNotificationMessage obtain(String operation, String sourceUserId, String targetUserId, String message) {
        ContactNotificationMessage m = new ContactNotificationMessage();
        m.operation = operation;
        m.sourceUserId = sourceUserId;
        m.targetUserId = targetUserId;
        m.message = message;
        return m;
    }

    /**
     * Only the message text can be read back here, while the SDK's class also offers getOperation,
     * getSourceUserId and getTargetUserId.
     */
    public String getMessage() {
        return message;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.putOpt("operation", operation);
        json.putOpt("sourceUserId", sourceUserId);
        json.putOpt("targetUserId", targetUserId);
        json.putOpt("message", message);
    }

    @Override
    void read(JSONObject json) {
        operation = json.optString("operation", null);
        sourceUserId = json.optString("sourceUserId", null);
        targetUserId = json.optString("targetUserId", null);
        message = json.optString("message", null);
    }
}
