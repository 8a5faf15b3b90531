// Stand-in for the Baidu map SDK's GeoCodeResult (address to point; nothing here asks for one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class GeoCodeResult {
    private LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
