// Stand-in for the Baidu map SDK's BaiduMap: keeps the status, markers and info window and shows them in its MapView (no map tiles).
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Draws no map: markers and the info window are views centred in the MapView, and status changes
 * are only stored.
 */
public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private boolean myLocationEnabled;
    private MapStatus mapStatus;
    private OnMarkerClickListener markerClickListener;
    private View infoWindowView;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** Places the marker's icon in the map's centre; a tap on it goes to the marker click listener. */
    public Marker addOverlay(MarkerOptions options) {
        // The icon sits at the centre whatever its position, unlike the SDK, which places it at
        // that point.
        final Marker marker = new Marker(options.position);
        ImageView icon = new ImageView(mapView.getContext());
        if (options.icon != null) {
            icon.setImageResource(options.icon.resourceId);
        }
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        mapView.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        infoWindowView = infoWindow.view;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.bottomMargin = -2 * infoWindow.yOffset;
        mapView.addView(infoWindowView, lp);
    }

    public void hideInfoWindow() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
            infoWindowView = null;
        }
    }

    public void animateMapStatus(MapStatus status) {
        mapStatus = status;
    }

}
