// Part of the messaging SDK replacement: shared base of the built-in message types, which encode as UTF-8 JSON and parcel as those bytes.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.RLog;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;

abstract class JsonContent extends MessageContent {

    abstract void write(JSONObject json) throws JSONException;

    abstract void read(JSONObject json);

    final void decode(byte[] data) {
        try {
            read(new JSONObject(new String(data, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            RLog.e(getClass().getSimpleName(), "JSONException " + e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            write(json);
        } catch (JSONException e) {
            RLog.e(getClass().getSimpleName(), "JSONException " + e.getMessage());
        }
        // The SDK's message types also add the sender's user info and mention data to this JSON;
        // these stubs write only each type's own fields.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    static <T extends MessageContent> Parcelable.Creator<T> creator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                try {
                    return type.getConstructor(byte[].class).newInstance((Object) in.createByteArray());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }

    static String uri(android.net.Uri uri) {
        return uri == null ? null : uri.toString();
    }

    static android.net.Uri uri(JSONObject json, String key) {
        String s = json.optString(key, "");
        return s.isEmpty() ? null : android.net.Uri.parse(s);
    }
}
