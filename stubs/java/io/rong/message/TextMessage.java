// Replacement for the messaging SDK's text message ("RC:TxtMsg").
package io.rong.message;

import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

@MessageTag(value = "RC:TxtMsg", flag = 3)
public class TextMessage extends JsonContent {
    public static final Parcelable.Creator<TextMessage> CREATOR = creator(TextMessage.class);
    private String content;
    private String extra;

    public TextMessage(byte[] data) {
        decode(data);
    }

    private TextMessage() {
    }

    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage();
        m.content = text;
        return m;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("content", content);
        json.putOpt("extra", extra);
    }

    @Override
    void read(JSONObject json) {
        content = json.optString("content", null);
        extra = json.optString("extra", null);
    }

    @Override
    public List<String> getSearchableWord() {
        return Collections.singletonList(content);
    }
}
