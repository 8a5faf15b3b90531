// Replacement for the messaging SDK's file message ("RC:FileMsg"): name, size, type, remote url, local path, extra.
package io.rong.message;

import android.net.Uri;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

@MessageTag(value = "RC:FileMsg", flag = 3)
public class FileMessage extends JsonContent {
    public static final Parcelable.Creator<FileMessage> CREATOR = creator(FileMessage.class);
    private String name;
    private long size;
    private String type;
    private Uri fileUrl;
    private Uri localPath;
    private String extra;

    public FileMessage(byte[] data) {
        decode(data);
    }

    private FileMessage() {
    }

    /** A file message for the file at the uri; null without one. */
    public static FileMessage obtain(Uri localUrl) {
        if (localUrl == null) {
            return null;
        }
        // The SDK's obtain reads the file behind the uri, returning null when it is missing and
        // taking the size from it; this stub does neither, so size stays 0 and type stays null
        // until set.
        FileMessage m = new FileMessage();
        m.localPath = localUrl;
        m.name = localUrl.getLastPathSegment();
        return m;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Uri getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(Uri fileUrl) {
        this.fileUrl = fileUrl;
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("name", name);
        json.put("size", size);
        json.putOpt("type", type);
        json.putOpt("fileUrl", uri(fileUrl));
        json.putOpt("localPath", uri(localPath));
        json.putOpt("extra", extra);
    }

    @Override
    void read(JSONObject json) {
        name = json.optString("name", null);
        size = json.optLong("size");
        type = json.optString("type", null);
        fileUrl = uri(json, "fileUrl");
        localPath = uri(json, "localPath");
        extra = json.optString("extra", null);
    }

    @Override
    public List<String> getSearchableWord() {
        return Collections.singletonList(name);
    }
}
