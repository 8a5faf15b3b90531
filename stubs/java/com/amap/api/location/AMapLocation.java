// Stand-in for the AMap location SDK's AMapLocation: one fix of the system with its geocoded address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String address;
    private int errorCode;

    public AMapLocation(Location location) {
        super(location);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
