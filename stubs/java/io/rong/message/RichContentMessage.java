// Replacement for the messaging SDK's picture-and-text message ("RC:ImgTextMsg"): title, content, image url, link.
package io.rong.message;

import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

@MessageTag(value = "RC:ImgTextMsg", flag = 3)
public class RichContentMessage extends JsonContent {
    public static final Parcelable.Creator<RichContentMessage> CREATOR = creator(RichContentMessage.class);
    private String title;
    private String content;
    private String imgUrl;
    private String url;

    public RichContentMessage(byte[] data) {
        decode(data);
    }

    private RichContentMessage() {
    }

    public static RichContentMessage obtain(String title, String content, String imgUrl, String url) {
        RichContentMessage m = new RichContentMessage();
        m.title = title;
        m.content = content;
        m.imgUrl = imgUrl;
        m.url = url;
        return m;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.putOpt("title", title);
        json.putOpt("content", content);
        json.putOpt("imageUri", imgUrl);
        json.putOpt("url", url);
    }

    @Override
    void read(JSONObject json) {
        title = json.optString("title", null);
        content = json.optString("content", null);
        imgUrl = json.optString("imageUri", null);
        url = json.optString("url", null);
    }

    @Override
    public List<String> getSearchableWord() {
        return Arrays.asList(title, content);
    }
}
