// Stand-in for the Baidu map SDK's MyLocationConfiguration (only its LocationMode is used).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }
}
