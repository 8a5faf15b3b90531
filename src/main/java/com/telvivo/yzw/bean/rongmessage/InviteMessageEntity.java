/*
 * Message content for an invitation to join a group, carried as UTF-8 JSON with nine string
 * fields. The byte[] constructor decodes a received payload with optString, and encode builds the
 * JSON back, writing only the non-empty fields. For passing between components, writeToParcel and
 * the Parcel constructor move the same nine fields in one fixed order, and CREATOR rebuilds
 * instances through that constructor. A JSON failure is logged through RLog instead of thrown, and
 * a failed UTF-8 step in encode yields null.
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请加入群聊的消息("RCD:InviteMsg")，内容为JSON，写法同MbMessageEntity
 */
@MessageTag(value = "RCD:InviteMsg", flag = 3)
public class InviteMessageEntity extends MessageContent {
    /**
     * All nine fields start as "", so an entity built with the no-arg constructor and never filled
     * encodes to the empty JSON object "{}".
     */
    private String inviterId = "";
    private String inviterName = "";
    private String groupId = "";
    private String groupName = "";
    private String groupImg = "";
    private String startTime = "";
    private String extra = "";
    private String mTitle = "";
    private String mContent = "";

    public InviteMessageEntity() {
    }

    /**
     * Reads the nine fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field means changing both methods together, or values shift into the wrong
     * fields.
     */
    public InviteMessageEntity(Parcel in) {
        setInviterId(ParcelUtils.readFromParcel(in));
        setInviterName(ParcelUtils.readFromParcel(in));
        setGroupId(ParcelUtils.readFromParcel(in));
        setGroupName(ParcelUtils.readFromParcel(in));
        setGroupImg(ParcelUtils.readFromParcel(in));
        setStartTime(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setmTitle(ParcelUtils.readFromParcel(in));
        setmContent(ParcelUtils.readFromParcel(in));
    }

    /**
     * optString returns "" for a missing key, so the payload {"groupId":"g1"} gives groupId "g1"
     * and "" for every other field. If the bytes are not valid JSON, the exception is logged and
     * all fields keep their "" defaults.
     */
    public InviteMessageEntity(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            setInviterId(jsonObj.optString("inviterId"));
            setInviterName(jsonObj.optString("inviterName"));
            setGroupId(jsonObj.optString("groupId"));
            setGroupName(jsonObj.optString("groupName"));
            setGroupImg(jsonObj.optString("groupImg"));
            setStartTime(jsonObj.optString("startTime"));
            setExtra(jsonObj.optString("extra"));
            setmTitle(jsonObj.optString("mTitle"));
            setmContent(jsonObj.optString("mContent"));
        } catch (JSONException | UnsupportedEncodingException e) {
            RLog.e("InviteMessageEntity", "JSONException" + e.getMessage());
        }
    }

    /**
     * Only non-empty fields are put, so empty values are left out rather than sent as ""; the
     * decoding constructor's optString turns a missing key back into "", so the round trip keeps
     * the value.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // TextUtils.isEmpty treats null and "" alike, so a field set to null is skipped as
            // well.
            if (!TextUtils.isEmpty(inviterId)) {
                jsonObj.put("inviterId", inviterId);
            }
            if (!TextUtils.isEmpty(inviterName)) {
                jsonObj.put("inviterName", inviterName);
            }
            if (!TextUtils.isEmpty(groupId)) {
                jsonObj.put("groupId", groupId);
            }
            if (!TextUtils.isEmpty(groupName)) {
                jsonObj.put("groupName", groupName);
            }
            if (!TextUtils.isEmpty(groupImg)) {
                jsonObj.put("groupImg", groupImg);
            }
            if (!TextUtils.isEmpty(startTime)) {
                jsonObj.put("startTime", startTime);
            }
            if (!TextUtils.isEmpty(extra)) {
                jsonObj.put("extra", extra);
            }
            if (!TextUtils.isEmpty(mTitle)) {
                jsonObj.put("mTitle", mTitle);
            }
            if (!TextUtils.isEmpty(mContent)) {
                jsonObj.put("mContent", mContent);
            }
        } catch (JSONException e) {
            RLog.e("InviteMessageEntity", "JSONException" + e.getMessage());
        }
        // Whatever was put is serialised even if a put above failed, and it is encoded as UTF-8 to
        // match the decoding constructor.
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, the caller would get null instead of bytes.
            return null;
        }
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of the requested size with every slot null.
     */
    public static final Parcelable.Creator<InviteMessageEntity> CREATOR = new Parcelable.Creator<InviteMessageEntity>() {

        @Override
        public InviteMessageEntity createFromParcel(Parcel source) {
            return new InviteMessageEntity(source);
        }

        @Override
        public InviteMessageEntity[] newArray(int size) {
            return new InviteMessageEntity[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine fields through ParcelUtils in the fixed order that the Parcel constructor
     * reads back; flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getInviterId());
        ParcelUtils.writeToParcel(dest, getInviterName());
        ParcelUtils.writeToParcel(dest, getGroupId());
        ParcelUtils.writeToParcel(dest, getGroupName());
        ParcelUtils.writeToParcel(dest, getGroupImg());
        ParcelUtils.writeToParcel(dest, getStartTime());
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getmTitle());
        ParcelUtils.writeToParcel(dest, getmContent());
    }

    public String getInviterId() {
        return inviterId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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
}
