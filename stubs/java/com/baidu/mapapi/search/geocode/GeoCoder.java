// Stand-in for the Baidu map SDK's GeoCoder: nearby places from the system Geocoder (none where it or SDKInitializer's context is absent), reported on the main thread.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Each reverseGeoCode call looks up addresses on a new thread and delivers them on the main
 * thread; after destroy no callback arrives.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PoiInfo> pois = new ArrayList<>();
                try {
                    Context app = SDKInitializer.getContext();
                    if (app != null && Geocoder.isPresent()) {
                        // Radius is ignored and failures yield an empty list; places are the
                        // system Geocoder's addresses.
                        List<Address> found = new Geocoder(app).getFromLocation(option.location.latitude, option.location.longitude, option.pageSize);
                        if (found != null) {
                            for (Address a : found) {
                                PoiInfo poi = new PoiInfo();
                                poi.name = a.getFeatureName();
                                poi.address = a.getAddressLine(0);
                                poi.location = new LatLng(a.getLatitude(), a.getLongitude());
                                pois.add(poi);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(pois));
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
