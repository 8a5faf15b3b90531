// Stand-in for the Baidu map SDK's CoordinateConverter: GCJ-02 (COMMON) to BD-09 with the published offset formula.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Only COMMON input exists; convert gives null without a coordinate.
 */
public class CoordinateConverter {
    public enum CoordType {
        COMMON
    }

    private LatLng source;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        source = latLng;
        return this;
    }

    public LatLng convert() {
        if (source == null) {
            return null;
        }
        double x = source.longitude;
        double y = source.latitude;
        double k = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * k);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * k);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
