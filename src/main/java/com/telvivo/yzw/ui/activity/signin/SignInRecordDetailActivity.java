/*
 * Shows one sign-in record on a Baidu map. The record arrives as the "recordDetail" extra from
 * SignInDayCountActivity, and the header date arrives as "time_tv". onCreate fills the user
 * header. When the record is present it also writes the note, address and time, then calls
 * locationMyPosition. That method places a marker at the record's coordinates, animates to it and
 * opens a popup when the marker is tapped. The lifecycle methods forward resume, pause and destroy
 * to the MapView.
 */
package com.telvivo.yzw.ui.activity.signin;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SignRecordDetailEntity;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.utils.ImageUtil;

import java.io.File;

public class SignInRecordDetailActivity extends BaseActivity {

    public MapView map;
    public ImageView head_iv;
    public TextView tv_name;
    public TextView tv_jigou;
    public TextView time_tv;
    public TextView tv_time;
    public TextView tv_address;
    public TextView tv_note;
    /**
     * Null when the extra is missing. In that case no overlay is created and mBaiduMap stays null.
     */
    private SignRecordDetailEntity signRecord;
    private BaiduMap mBaiduMap;
    BitmapDescriptor mCurrentMarker = null;
    private Marker mMarkerB ;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private InfoWindow mInfoWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_detail);
        signRecord = (SignRecordDetailEntity) getIntent().getSerializableExtra("recordDetail");

        head_iv = findViewById(R.id.head_iv);
        tv_name = findViewById(R.id.tv_name);
        tv_jigou = findViewById(R.id.tv_jigou);
        time_tv = findViewById(R.id.time_tv);
        tv_time = findViewById(R.id.tv_time);
        tv_address = findViewById(R.id.tv_address);
        tv_note = findViewById(R.id.tv_note);
        map = findViewById(R.id.map);

        tv_name.setText(app.getName());
        loadHeadIcon();
        tv_jigou.setText(app.getPosition());
        time_tv.setText(getIntent().getStringExtra("time_tv"));

        // The note, address, time and map are filled only for a present record; the header is
        // filled either way.
        if (signRecord != null) {
            tv_note.setText(signRecord.getNote());
            tv_address.setText(signRecord.getAddress());
            tv_time.setText(signRecord.getSignTime());
            locationMyPosition();
        }

    }

    /**
     * Loads the local head image <external storage>/yzw/headImg/<userId>.jpg when it exists, else
     * the remote URL with a time-based "&d=" suffix, at size 40.
     */
    private void loadHeadIcon() {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getPath());
        sb.append(File.separator);
        sb.append("yzw");
        sb.append(File.separator);
        sb.append("headImg");
        sb.append(File.separator);
        sb.append(app.getUserId_2());
        sb.append(".");
        sb.append("jpg");
        File f = new File(sb.toString());
        if (f.exists()) {
            ImageUtil.loadRoundHead(this, 40, sb.toString(), null, head_iv);
        } else {
            ImageUtil.loadRoundHead(this, 40, null, app.getUserImg() + "&d=" + System.currentTimeMillis(), head_iv);
        }
    }

    private void locationMyPosition(){
        mBaiduMap = map.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.icon_geo);
        // Latitude and longitude arrive as strings, so the record must carry numeric values.
        // Double.parseDouble throws otherwise.
        LatLng point = new LatLng(Double.parseDouble(signRecord.getLatitude()), Double.parseDouble(signRecord.getLongitude()));
        MarkerOptions ooB = new MarkerOptions().position(point).icon(mCurrentMarker).zIndex(5);
        // The returned marker is kept so the click listener can tell the record's marker from any
        // other.
        mMarkerB = (Marker) mBaiduMap.addOverlay(ooB);

         MapStatus.Builder builder = new MapStatus.Builder();
         // Centers on the sign-in point at zoom level 18, and the change is animated.
         builder.target(point).zoom(18);
         mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                View popView = ((LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.location_popwindow, null);

                // Only the record's own marker opens the popup, and tapping the popup hides it
                // again.
                if (marker == mMarkerB) {
                    popView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBaiduMap.hideInfoWindow();
                        }
                    });
                    LatLng ll = marker.getPosition();
                    // The third argument is the popup's vertical offset from the marker point.
                    mInfoWindow = new InfoWindow(popView, ll, -47);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView receives the activity's resume and pause so the map follows the screen's
        // lifecycle.
        map.onResume();
    }

    @Override
    protected void onPause() {
        map.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // mBaiduMap is set only by locationMyPosition, so it is null when no record arrived.
        // Location display is turned off before the map view is destroyed.
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        map.onDestroy();
        super.onDestroy();
    }

}
