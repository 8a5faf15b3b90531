// Replacement for the messaging SDK's image message ("RC:ImgMsg"); the app relays it through Gson, so the field names matter.
package io.rong.message;

import android.net.Uri;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = 3)
public class ImageMessage extends JsonContent {
    public static final Parcelable.Creator<ImageMessage> CREATOR = creator(ImageMessage.class);
    private Uri mThumUri;
    private Uri mLocalPath;
    private Uri mMediaUrl;
    private boolean mIsFull;

    public ImageMessage(byte[] data) {
        decode(data);
    }

    private ImageMessage() {
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        return obtain(thumUri, localUri, false);
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage m = new ImageMessage();
        m.mThumUri = thumUri;
        m.mLocalPath = localUri;
        m.mIsFull = isFull;
        return m;
    }

    public Uri getThumUri() {
        return mThumUri;
    }

    public Uri getLocalUri() {
        return mLocalPath;
    }

    /** The image's url: the uploaded one, else the local file. */
    public Uri getMediaUrl() {
        return mMediaUrl != null ? mMediaUrl : mLocalPath;
    }

    /** The address of the uploaded image, set once the picture is stored. */
    public void setRemoteUri(Uri remoteUri) {
        mMediaUrl = remoteUri;
    }

    public boolean isFull() {
        return mIsFull;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.putOpt("imageUri", uri(getMediaUrl()));
        json.putOpt("thumUri", uri(mThumUri));
        json.put("full", mIsFull);
    }

    @Override
    void read(JSONObject json) {
        mMediaUrl = uri(json, "imageUri");
        mThumUri = uri(json, "thumUri");
        mIsFull = json.optBoolean("full");
    }
}
