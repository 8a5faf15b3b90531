/*
 * Defines a custom instant-message type carrying a link card: title, content, link, icon, type and
 * extra text. The message travels two ways. encode and the byte[] constructor turn it into UTF-8
 * JSON for transport. writeToParcel, the Parcel constructor and CREATOR pass it between Android
 * components. getSearchableWord supplies the title for message search. Empty fields are left out
 * of the JSON, and keys missing on decode keep their "" default, so an empty field round-trips as
 * "".
 */
package com.telvivo.yzw.bean;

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
 * The tag value names this message type for the io.rong framework. The sending and receiving apps
 * must register a class with the same value to decode it.
 */
@MessageTag(value = "RCD:LinkSitesMsg", flag = 3)
public class ShareMessageEntity extends MessageContent {

	private String title;
	private String content;
	private String linkUrl;
	private String iconUrl;
	private String type;
	private String extra;

	{
		// Runs before every constructor body, so keys absent from the JSON, or a failed parse,
		// leave fields at "" rather than null.
		this.title = "";
		this.content = "";
		this.linkUrl = "";
		this.iconUrl = "";
		this.type = "";
		this.extra = "";
	}

	public ShareMessageEntity() {
	}

	/**
	 * Reads the six strings in exactly the order writeToParcel writes them. Reordering either side
	 * shifts every value into the wrong field.
	 */
	public ShareMessageEntity(Parcel in) {

		setTitle(ParcelUtils.readFromParcel(in));
		setContent(ParcelUtils.readFromParcel(in));
		setLinkUrl(ParcelUtils.readFromParcel(in));
		setIconUrl(ParcelUtils.readFromParcel(in));
		setType(ParcelUtils.readFromParcel(in));
		setExtra(ParcelUtils.readFromParcel(in));

	}

	public ShareMessageEntity(byte[] data) {

		// Stays null only if UTF-8 decoding throws, which cannot happen for the built-in UTF-8
		// charset.
		String jsonStr = null;

		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
		}

		try {
			// A malformed payload fails here, before any setter runs. The exception is logged and
			// swallowed, so the message keeps "" in all six fields.
			JSONObject jsonObj = new JSONObject(jsonStr);
			// has() guards each key so absent keys keep "". optString turns non-string values into
			// text, so {"type":1} gives "1".
			if (jsonObj.has("title"))
				setTitle(jsonObj.optString("title"));
			if (jsonObj.has("content"))
				setContent(jsonObj.optString("content"));
			if (jsonObj.has("linkUrl"))
				setLinkUrl(jsonObj.optString("linkUrl"));
			if (jsonObj.has("iconUrl"))
				setIconUrl(jsonObj.optString("iconUrl"));
			if (jsonObj.has("type"))
				setType(jsonObj.optString("type"));
			if (jsonObj.has("extra"))
				setExtra(jsonObj.optString("extra"));

		} catch (JSONException e) {
			RLog.e("ShareMessageEntity", "JSONException" + e.getMessage());
		}

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public byte[] encode() {
		// Only non-empty fields are written. A message with all fields "" encodes as "{}", and
		// decoding that restores "" everywhere.
		JSONObject jsonObj = new JSONObject();
		try {
			if (!TextUtils.isEmpty(title))
				jsonObj.put("title", getTitle());
			if (!TextUtils.isEmpty(content))
				jsonObj.put("content", this.getContent());
			if (!TextUtils.isEmpty(linkUrl))
				jsonObj.put("linkUrl", getLinkUrl());
			if (!TextUtils.isEmpty(iconUrl))
				jsonObj.put("iconUrl", getIconUrl());
			if (!TextUtils.isEmpty(type))
				jsonObj.put("type", getType());
			if (!TextUtils.isEmpty(extra))
				jsonObj.put("extra", getExtra());
		} catch (JSONException e) {
			RLog.e("ShareMessageEntity", "JSONException" + e.getMessage());
		}

		try {
			// Returns null only if UTF-8 were unsupported, so callers of encode normally receive
			// bytes.
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The write order here fixes the read order in the Parcel constructor: title, content,
		// linkUrl, iconUrl, type, extra.
		ParcelUtils.writeToParcel(dest, getTitle());
		ParcelUtils.writeToParcel(dest, getContent());
		ParcelUtils.writeToParcel(dest, getLinkUrl());
		ParcelUtils.writeToParcel(dest, getIconUrl());
		ParcelUtils.writeToParcel(dest, getType());
		ParcelUtils.writeToParcel(dest, getExtra());

	}

	/**
	 * Android uses this creator to rebuild instances from a Parcel, through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<ShareMessageEntity> CREATOR = new Parcelable.Creator<ShareMessageEntity>() {

		@Override
		public ShareMessageEntity createFromParcel(Parcel in) {
			return new ShareMessageEntity(in);
		}

		@Override
		public ShareMessageEntity[] newArray(int size) {
			return new ShareMessageEntity[size];
		}
	};

	@Override
	public List<String> getSearchableWord() {
		// Only the title is offered for search, so content, link and extra text are not found by
		// message search.
		List<String> values = new ArrayList<String>();
		values.add(getTitle());
		return values;
	}

}
