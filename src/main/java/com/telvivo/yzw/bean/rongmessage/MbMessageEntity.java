/*
 * Custom RongCloud message content that carries six strings: a message id, an image path, extra
 * data, a title, content and display content. It travels two ways. Encode and the byte-array
 * constructor turn it into and out of UTF-8 JSON, while writeToParcel, the Parcel constructor and
 * CREATOR move it across Android Parcels. Both paths must list the same fields, and the Parcel
 * path must also keep the same order on both sides. Fields start as empty strings, encode drops
 * empty ones, and decode only overwrites keys that are present, so an empty field round-trips as
 * empty.
 */
package com.telvivo.yzw.bean.rongmessage;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value names this message type on the wire, and flag 3 combines the persisted and counted
 * flags.
 */
@MessageTag(value = "RCD:MgMsg", flag = 3)
public class MbMessageEntity extends MessageContent {
    private String messageId = "";
    private String imgPath = "";
    private String extra = "";
    private String mTitle = "";
    private String mContent = "";
    private String showContent = "";

    public MbMessageEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong field.
     */
    public MbMessageEntity(Parcel in) {
        setMessageId(ParcelUtils.readFromParcel(in));
        setImgPath(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setmTitle(ParcelUtils.readFromParcel(in));
        setmContent(ParcelUtils.readFromParcel(in));
        setShowContent(ParcelUtils.readFromParcel(in));
    }

    public MbMessageEntity(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        // Parsing the whole string is the only step here that can throw JSONException, and it runs
        // before any setter, so a malformed payload leaves every field as an empty string.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // Each key is checked first, so only keys present in the payload replace the empty
            // defaults.
            if (jsonObj.has("messageId")) {
                setMessageId(jsonObj.optString("messageId"));
            }

            if (jsonObj.has("imgPath")) {
                setImgPath(jsonObj.optString("imgPath"));
            }

            if (jsonObj.has("mTitle")) {
                setmTitle(jsonObj.optString("mTitle"));
            }

            if (jsonObj.has("mContent")) {
                setmContent(jsonObj.optString("mContent"));
            }

            if (jsonObj.has("showContent")) {
                setShowContent(jsonObj.optString("showContent"));
            }

            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }

        } catch (JSONException e) {
            RLog.e("ShareMessageEntity", "JSONException" + e.getMessage());
        }
    }

    /**
     * Writes only non-empty fields, and a field set to null also counts as empty. For example,
     * messageId "42" with every other field empty encodes as {"messageId":"42"}.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            if (!TextUtils.isEmpty(messageId)) {
                jsonObj.put("messageId", getMessageId());
            }
            if (!TextUtils.isEmpty(extra)) {
                jsonObj.put("extra", getExtra());
            }
            if (!TextUtils.isEmpty(imgPath)) {
                jsonObj.put("imgPath", getImgPath());
            }
            if (!TextUtils.isEmpty(mTitle)) {
                jsonObj.put("mTitle", getmTitle());
            }
            if (!TextUtils.isEmpty(mContent)) {
                jsonObj.put("mContent", getmContent());
            }
            if (!TextUtils.isEmpty(showContent)) {
                jsonObj.put("showContent", getShowContent());
            }
        } catch (JSONException e) {
            RLog.e("ShareMessageEntity", "JSONException" + e.getMessage());
        }

        try {
            // UTF-8 is always supported, so in practice the null return below is not reached.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static final Parcelable.Creator<MbMessageEntity> CREATOR = new Parcelable.Creator<MbMessageEntity>() {

        @Override
        public MbMessageEntity createFromParcel(Parcel source) {
            return new MbMessageEntity(source);
        }

        @Override
        public MbMessageEntity[] newArray(int size) {
            return new MbMessageEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getMessageId());
        ParcelUtils.writeToParcel(dest, getImgPath());
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getmTitle());
        ParcelUtils.writeToParcel(dest, getmContent());
        ParcelUtils.writeToParcel(dest, getShowContent());
    }

    /**
     * 获取搜索关键字
     */
    @Override
    public List<String> getSearchableWord() {
        // The list holds exactly one entry, the message id, even when that id is empty; title and
        // content are not offered as search words.
        List<String> searchList = new ArrayList<>();

        searchList.add(getMessageId());

        return searchList;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }
}
