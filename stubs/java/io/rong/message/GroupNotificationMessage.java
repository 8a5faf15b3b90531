// Replacement for the messaging SDK's group notice ("RC:GrpNtf"): operator, operation (e.g. "Kicked", "Dismiss"), data, message.
package io.rong.message;

import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:GrpNtf", flag = MessageTag.ISPERSISTED)
public class GroupNotificationMessage extends JsonContent {
    public static final Parcelable.Creator<GroupNotificationMessage> CREATOR = creator(GroupNotificationMessage.class);
    private String operatorUserId;
    private String operation;
    private String data;
    private String message;

    public GroupNotificationMessage(byte[] data) {
        decode(data);
    }

    private GroupNotificationMessage() {
    }

    public static GroupNotificationMessage obtain(String operatorUserId, String operation, String data, String message) {
        GroupNotificationMessage m = new GroupNotificationMessage();
        m.operatorUserId = operatorUserId;
        m.operation = operation;
        m.data = data;
        m.message = message;
        return m;
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public String getOperation() {
        return operation;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.putOpt("operatorUserId", operatorUserId);
        json.putOpt("operation", operation);
        json.putOpt("data", data);
        json.putOpt("message", message);
    }

    @Override
    void read(JSONObject json) {
        operatorUserId = json.optString("operatorUserId", null);
        operation = json.optString("operation", null);
        data = json.optString("data", null);
        message = json.optString("message", null);
    }
}
