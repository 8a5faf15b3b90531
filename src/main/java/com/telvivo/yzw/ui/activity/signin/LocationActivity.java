/*
 * Shows a map and a running clock for a sign-in. It takes one location fix, marks it on the map
 * and lists nearby points, then submits the coordinates, the chosen address and a note. onCreate
 * starts the clock and the location client. The first successful fix is converted into latLng and
 * reverse-geocoded into poiInfoList. The list sets choicePosition, and rightButton copies the
 * chosen point into tv_address. btn_submit sends the request, whose result reaches handleMessage
 * through mHandler. nHandler runs the UI steps through what codes 0 (fix arrived), 1 (close after
 * success), MSG_COUNT_DOWN (clock tick) and 9 (apply chosen point).
 */
package com.telvivo.yzw.ui.activity.signin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.mapapi.SDKInitializer;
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
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.adapter.LocationChoiceAdapter;
import com.telvivo.yzw.ui.widget.AlertPopupWindow;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.TimeUtil;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationActivity extends BaseActivity implements Handler.Callback {

    @BindView(R.id.map)
    public MapView map;

    @BindView(R.id.et_common)
    public MyEditText et_common;

    @BindView(R.id.btn_submit)
    public Button btn_submit;

    @BindView(R.id.right_function_text_1)
    public TextView rightButton;

    @BindView(R.id.tv_time)
    public TextView tv_time;

    @BindView(R.id.tv_address)
    public TextView tv_address;

    @BindView(R.id.scroll)
    public ScrollView scroll;

    @BindView(R.id.poi_list)
    public ListView poi_list;


    private BaiduMap mBaiduMap;

    /**
     * Coordinates of the fix after conversion. The marker, the reverse geocode and submit all read
     * this value.
     */
    private LatLng latLng;

    /**
     * Built with this activity as its Callback, so request results passed to it end up in
     * handleMessage.
     */
    private Handler mHandler;

    private AlertPopupWindow successPopup;

    // UI相关

    private MyLocationConfiguration.LocationMode mCurrentMode;



    BitmapDescriptor mCurrentMarker = null;

    boolean isFirstLoc = true;// 是否首次定位

    /**
     * Marker added at the fix. The marker click listener opens an info window only for this
     * marker.
     */
    private Marker mMarkerB;
    private InfoWindow mInfoWindow;

    /**
     * Seconds added to nowTime on each clock tick. It is incremented after the tick is drawn.
     */
    private int elapsedSeconds = 0;
    /**
     * Start time string from the intent, parsed with TimeUtil.TIME_FORMAT on every tick.
     */
    private String nowTime = "";
    /**
     * The what code for the clock tick, first posted by onCreate.
     */
    private static final int MSG_COUNT_DOWN = 3;
    public AMapLocationClient mLocationClient = null;
    /**
     * The first successful fix. Once it is set, message 0 enables the note field and shows
     * rightButton.
     */
    private AMapLocation mLocation;
    private LocationChoiceAdapter loc_adapter;
    /**
     * Index into poiInfoList of the tapped point. It stays 0 if nothing was tapped, so the first
     * point is then used.
     */
    private int choicePosition;

    private Handler nHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Posted by the location listener. The address and controls are filled only when a fix
            // was stored, but the note hint is set either way.
            if(msg.what == 0){
                if(mLocation != null){
                    tv_address.setText(mLocation.getAddress());
                    et_common.setEnabled(true);
                    rightButton.setVisibility(View.VISIBLE);
                }
                et_common.setHint("添加备注表述文字（最多支持50个汉字）");
            }else if(msg.what == 1){
                if (successPopup.isShowing()) {
                    successPopup.dismiss();
                    finish();
                }
            }else if(msg.what == MSG_COUNT_DOWN){
                // Shows the start time plus elapsed time. For example, with elapsedSeconds 2 it
                // displays nowTime + 2000 ms.
                tv_time.setText(TimeUtil.getShiFenMiao(TimeUtil.convert2long(nowTime, TimeUtil.TIME_FORMAT)+elapsedSeconds*1000));
                // The tick re-posts itself every second, so the clock runs until onDestroy removes
                // MSG_COUNT_DOWN.
                nHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                elapsedSeconds ++;
            }else if(msg.what == 9){
                if(poiInfoList != null && poiInfoList.size()>0){
                    // Writes the chosen point as "address(name)".
                    tv_address.setText(poiInfoList.get(choicePosition).address+"("+poiInfoList.get(choicePosition).name+")");
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Filled by the reverse-geocode callback, and null until that first returns.
     */
    private List<PoiInfo> poiInfoList;

    public LocationActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isBackEnable = false;
        // The map SDK is initialized before the layout holding the MapView is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_signin_location);
        ButterKnife.bind(this);
        mHandler = new Handler(this);
        rightButton.setVisibility(View.GONE);
        successPopup = new AlertPopupWindow(this, "0", null, "");
        // The same start string feeds both the first display below and every later tick.
        nowTime = getIntent().getStringExtra("nowTime");
        scroll.setVisibility(View.GONE);
        // Shows the start time at once. The tick posted next redraws it with elapsedSeconds 0 and
        // then starts counting.
        tv_time.setText(TimeUtil.getShiFenMiao(TimeUtil.convert2long(nowTime, TimeUtil.TIME_FORMAT)));
        // Starts the clock.
        nHandler.sendEmptyMessage(MSG_COUNT_DOWN);
        locationMyPosition();
        // A non-empty address only appears after a fix has been handled, so earlier taps just show
        // a toast.
        btn_submit.setOnClickListener(view -> {
            if(!tv_address.getText().toString().trim().equals("")){
                submit();
            }else {
                AlertUtil.showToast(this, "正在定位中...");
            }
        });
        rightButton.setOnClickListener(view -> {
            // Acts only once nearby points exist. It hides the list, shows the scroll area and
            // posts 9 to copy the chosen point into the address.
            if(poiInfoList != null && poiInfoList.size()>0){
                rightButton.setVisibility(View.GONE);
                poi_list.setVisibility(View.GONE);
                scroll.setVisibility(View.VISIBLE);
                nHandler.sendEmptyMessage(9);
            }
        });
    }
    /**
     * Looks up points within radius 500 of the given position, at most 30 per page. Each call
     * creates its own GeoCoder, which the result callback destroys.
     */
    private void reverseCode(LatLng latLng) {
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(latLng);
        option.radius(500);
        option.pageSize(30);
        GeoCoder newInstance = GeoCoder.newInstance();
        newInstance.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // Each result replaces the whole list. If the list is empty, a toast appears and
                // poi_list stays hidden.
                poiInfoList = reverseGeoCodeResult.getPoiList();
                newInstance.destroy();
                if(null == poiInfoList || poiInfoList.isEmpty()){
                    CommUtils.showShortToast(LocationActivity.this, "暂无周边定位点");
                    return;
                }
                poi_list.setVisibility(View.VISIBLE);
                loc_adapter = new LocationChoiceAdapter(LocationActivity.this, poiInfoList);
                poi_list.setAdapter(loc_adapter);
                poi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // A tap only records and highlights the choice. tv_address changes later,
                        // when rightButton posts message 9.
                        choicePosition = position;
                        loc_adapter.setNotifyTip(position);
                        loc_adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        newInstance.reverseGeoCode(option);
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult soapResult = (SoapResult) msg.obj;

        String resultCode = soapResult.getResultCode();

        // Only result code "0000" together with what 16 leads to the popup. Any other result is
        // ignored here.
        if ("0000".equals(resultCode) && msg.what == 16) {
            // The popup opens once, and message 1 is then scheduled to close it and finish 2000 ms
            // later.
            if (!successPopup.isShowing()) {
                View rootView = LayoutInflater.from(this).inflate(R.layout.activity_signin_main, null);
                successPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                Message message = new Message();
                message.what = 1;
                nHandler.sendMessageDelayed(message, 2000);
            }
        }
        // Returns false, so the Handler's own handleMessage still runs afterwards.
        return false;
    }

    /**
     * 定位自己的位置
     */
    private void locationMyPosition() {
        // 地图初始化
        mBaiduMap = map.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.icon_geo);

        /*
         * 设置定位参数
         */
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        // 创建定位参数
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // 设置高精度的定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        //关闭缓存机制
        locationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        if(null != mLocationClient){
            mLocationClient.setLocationOption(locationOption);
            // 开始定位
            mLocationClient.startLocation();
        }


        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.location_popwindow, null);
                // Only mMarkerB gets an info window, placed 47 pixels above its position, and
                // tapping that window hides it. The method returns true for every marker, so the
                // click is always consumed.
                if (marker == mMarkerB) {
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mBaiduMap.hideInfoWindow();
                        }
                    });
                    LatLng latLng = marker.getPosition();
                    mInfoWindow = new InfoWindow(view, latLng, -47);
                    // 显示InfoWindow
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                return true;
            }
        });
    }

    /**
     * 提交签到的
     */
    private void submit(){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", app.getUserId_2());
        paramMap.put("longitude", latLng.longitude+"");
        paramMap.put("latitude", latLng.latitude+"");
        paramMap.put("address", tv_address.getText().toString());
        paramMap.put("note", et_common.getText().toString().trim());
        // CommUtils reshapes the flat map into a list of maps before it is serialized.
        List<Map<String, String>> listMap = CommUtils.changeToList(paramMap);

        RequestData requestData = CommUtils.sendRequestData("Yzw057", new Gson().toJson(listMap));

        String key = "";

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("key", key);
        stringMap.put("data", new Gson().toJson(requestData));
        VolleyUtils volleyUtils = new VolleyUtils(this, "", stringMap, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...");
        volleyUtils.sendRequest();
    }

    /**
     * Ignores null fixes, fixes with a non-zero error code, and fixes that arrive after onDestroy
     * has nulled map.
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener(){
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (map != null && amapLocation.getErrorCode() == 0) {
                    mLocation = amapLocation;
                    // Stopping the client right away means only this first good fix is used.
                    mLocationClient.stopLocation();
                    // Message 0 is posted before the conversion, so the address shows even if the
                    // steps below throw.
                    nHandler.sendEmptyMessage(0);
                    // Converts the COMMON-type coordinates of the fix into the map's coordinates.
                    // The marker, the geocode and submit use the converted value.
                    CoordinateConverter converter  = new CoordinateConverter();
                    // CoordType.COMMON 待转换坐标类型
                    converter.from(CoordinateConverter.CoordType.COMMON);

                    // sourceLatLng待转换坐标
                    LatLng sourceLatLng = new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());
                    converter.coord(sourceLatLng);
                    try {
                        latLng = converter.convert();

                        MarkerOptions optionB = new MarkerOptions().position(latLng).icon(mCurrentMarker).zIndex(5);
                        mMarkerB = (Marker) mBaiduMap.addOverlay(optionB);

                        MapStatus.Builder builder = new MapStatus.Builder();

                        // 反地理编码
                        reverseCode(latLng);

                        // 设置地图中心点以及缩放级别
                        builder.target(latLng).zoom(18.0f);
                        // 给地图设置状态
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    } catch (Exception e) {
                        // A failure here skips the marker, the geocode and the camera move, but
                        // mLocation and the message 0 update already happened.
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    protected void onPause() {
        // Passes the activity's pause and resume on to the MapView.
        map.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        map.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removing the tick stops the clock from redrawing views after destroy. The location
        // client is stopped if running, then released.
        nHandler.removeMessages(MSG_COUNT_DOWN);
        if(null != mLocationClient){
            if(mLocationClient.isStarted()){
                mLocationClient.stopLocation();
            }
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        map.onDestroy();
        // Nulling map makes any late fix fail the map != null check in the listener.
        map = null;
        super.onDestroy();
    }

}
