// Stand-in for the Baidu location SDK's BDLocation: one fix (latitude, longitude, address text).
package com.baidu.location;

import java.io.Serializable;

/**
 * Only coordinates and address text; the SDK's location type code and other fields are absent.
 */
public class BDLocation implements Serializable {
    private double latitude;
    private double longitude;
    private String addrStr;
    private String locationDescribe;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public void setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
    }
}
