// Replacement for the messaging SDK's location message ("RC:LBSMsg"): latitude, longitude, place name and map image uri ("content").
package io.rong.message;

import android.net.Uri;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:LBSMsg", flag = 3)
public class LocationMessage extends JsonContent {
    public static final Parcelable.Creator<LocationMessage> CREATOR = creator(LocationMessage.class);
    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;

    public LocationMessage(byte[] data) {
        decode(data);
    }

    private LocationMessage() {
    }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage m = new LocationMessage();
        m.lat = lat;
        m.lng = lng;
        m.poi = poi;
        m.imgUri = imgUri;
        return m;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("latitude", lat);
        json.put("longitude", lng);
        json.putOpt("poi", poi);
        json.putOpt("content", uri(imgUri));
    }

    @Override
    void read(JSONObject json) {
        lat = json.optDouble("latitude");
        lng = json.optDouble("longitude");
        poi = json.optString("poi", null);
        imgUri = uri(json, "content");
    }
}
