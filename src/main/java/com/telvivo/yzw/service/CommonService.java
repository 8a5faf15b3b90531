/*
 * An Android started service that runs two jobs on request: a one-shot location fix through the
 * Baidu location client, and an HTTP query for home-screen permissions. onStartCommand passes each
 * intent to a handler on a worker thread, which reads the action and forwards a message to a
 * handler on the main looper. That main handler creates, starts, stops and releases the location
 * client, and it also issues the HTTP request. Location results are saved to preferences and sent
 * as a local broadcast, while the permission response is saved and announced by a package-scoped
 * broadcast. onDestroy releases the client on the main thread and then ends the worker thread.
 */
package com.telvivo.yzw.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class CommonService extends Service {

    private static final String TAG = "CommonService";

    private static final int EVENT_NEW_INTENT = 1;
    private static final int EVENT_LOCATION_START = 2;
    private static final int EVENT_LOCATION_STOP = 3;
    private static final int EVENT_LOCATION_DESTROY = 4;
    private static final int EVENT_QUERY_HOME_PERMISSIONS = 5;
    private static final int EVENT_QUIT = 100;

    private Context mContext;

    private LocationClient mLocationClient;
    private BDLocationListener mLocationListener;

    private ServiceHandler mServiceHandler;
    private Handler mMainHandler;

    @Override
    public void onCreate() {
        LogUtil.i(TAG, "------------CommonService creating--------------");
        mContext = this;
        // The worker thread's looper keeps running until EVENT_QUIT arrives from onDestroy.
        HandlerThread workerThread = new HandlerThread(TAG);
        workerThread.start();
        mServiceHandler = new ServiceHandler(workerThread.getLooper());
        // The location client is created, started, stopped and released only from this main-looper
        // handler, so these steps run one at a time in queue order.
        mMainHandler = new MainHandler(getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Null intents are skipped. The start id travels in arg1, but onNewIntent never uses it.
        if (intent != null) {
            Message message = mServiceHandler.obtainMessage(EVENT_NEW_INTENT);
            message.arg1 = startId;
            message.obj = intent;
            mServiceHandler.sendMessage(message);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start this service.
        return null;
    }

    public void onNewIntent(Intent intent, int start) {
        if (intent == null) {
            return;
        }
        LogUtil.i(TAG, "-------AppService handle intent action:" + intent.getAction());
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Actions are matched by exact string, and any action other than these two is ignored.
        if (action.equals("ACTION_APP_START_LOCATION")) {
            mMainHandler.sendEmptyMessage(EVENT_LOCATION_START);
        } else if (action.equals("ACTION_QUERY_HOME_PERMISSIONS")) {
            mMainHandler.sendEmptyMessage(EVENT_QUERY_HOME_PERMISSIONS);
        }
    }

    @Override
    public void onDestroy() {
        // Location teardown is queued on the main looper before the worker looper is told to quit.
        // Intents still queued behind EVENT_QUIT on the worker are never handled.
        mMainHandler.sendEmptyMessage(EVENT_LOCATION_DESTROY);
        mServiceHandler.sendEmptyMessage(EVENT_QUIT);
    }

    private final class ServiceHandler extends Handler {

        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EVENT_NEW_INTENT) {
                onNewIntent((Intent) msg.obj, msg.arg1);
            } else if (msg.what == EVENT_QUIT) {
                // Quitting the looper ends the HandlerThread that onCreate started.
                getLooper().quit();
            }
        }
    }

    private final class MainHandler extends Handler {

        MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EVENT_LOCATION_START) {
                startLocation();
            } else if (msg.what == EVENT_LOCATION_STOP) {
                stopLocation();
            } else if (msg.what == EVENT_LOCATION_DESTROY) {
                destroyLocation();
            } else if (msg.what == EVENT_QUERY_HOME_PERMISSIONS) {
                queryHomePermissions();
            }
        }

        private void startLocation() {
            // With no network the request is skipped without any result broadcast.
            if (!CommUtils.isNetworkConnected(mContext)) {
                return;
            }
            // The listener is built once and reused. destroyLocation clears only the client, so a
            // later start registers this same listener on a fresh client.
            if (mLocationListener == null) {
                mLocationListener = new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        // A broadcast goes out on every callback, including a null location, so
                        // receivers must expect a null KEY_LOCATION_RESULT extra.
                        Intent intent = new Intent("com.qianmo.location.result");
                        if (bdLocation != null) {
                            double latitude = bdLocation.getLatitude();
                            double longitude = bdLocation.getLongitude();
                            DefaultPreference.putString(mContext, "ADDRESS_INFO_LATITUDE", String.valueOf(latitude));
                            DefaultPreference.putString(mContext, "ADDRESS_INFO_LONGITUDE", String.valueOf(longitude));
                            DefaultPreference.putString(mContext, "ADDRESS_INFO_ADDRESS_DETAIL", bdLocation.getAddrStr());
                            DefaultPreference.putString(mContext, "ADDRESS_INFO_ADDRESS_DESCRIBE", bdLocation.getLocationDescribe());
                            // A non-null fix stops the client, so the repeating 2000 ms request
                            // normally ends after the first result. A null result leaves it
                            // running, and the next callback comes about 2 s later.
                            mMainHandler.sendEmptyMessage(EVENT_LOCATION_STOP);
                        }
                        intent.putExtra("KEY_LOCATION_RESULT", bdLocation);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                };
            }
            if (mLocationClient == null) {
                mLocationClient = new LocationClient(getApplicationContext());//声明LocationClient类
                mLocationClient.registerLocationListener(mLocationListener);//注册监听函数
                LocationClientOption option = getDefaultOption();
                mLocationClient.setLocOption(option);
            }
            mLocationClient.start();
        }

        private LocationClientOption getDefaultOption() {
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
            // The stored latitude and longitude are therefore in Baidu's bd09ll coordinate system,
            // not raw GPS WGS-84.
            option.setCoorType("bd09ll");//设置返回的定位结果坐标系
            option.setScanSpan(2000);//设置发起定位请求的间隔为2000ms
            option.setIsNeedAddress(true);//需要地址信息
            option.setIsNeedLocationDescribe(true);//需要地址描述
            option.setIgnoreKillProcess(true);//停止定位时不杀死定位服务
            option.setIsNeedLocationDescribe(true);
            option.setIsNeedLocationPoiList(true);
            option.setOpenGps(true);
            option.setProdName("yzw");
            return option;
        }

        private void stopLocation() {
            // The guard turns this into a no-op when no client exists or it has already stopped,
            // for example when a second callback arrives after the first stop.
            if (mLocationClient != null && mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }

        private void destroyLocation() {
            if (mLocationClient != null) {
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
                if (mLocationListener != null) {
                    mLocationClient.unRegisterLocationListener(mLocationListener);
                }
                // Dropping the reference makes the next startLocation build a new client with the
                // default options.
                mLocationClient = null;
            }
        }

        private void queryHomePermissions() {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("code", "tszy");
            dataMap.put("iconCode", "TszyRoleIcon");
            // Request code 16 is the value mHttpHandler checks, so the two must change together.
            HttpUtil.requestWithArgs(mContext, "Yzw1553", dataMap, mHttpHandler,
                    16, SysCode.REQUEST_POST);
        }
    }

    /**
     * The service object is constructed on the main thread, so this handler binds to the main
     * looper and processHomePermissions runs there.
     */
    private Handler mHttpHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            SoapResult result = (SoapResult) msg.obj;
            // For any other what value the callback returns false, which lets the Handler fall
            // through to its own default handleMessage.
            if (msg.what != 16) {
                return false;
            }
            processHomePermissions(result);
            return true;
        }
    });

    private void processHomePermissions(SoapResult result) {
        // Only result code "0000" counts as success. A null result or any other code leaves the
        // stored permissions unchanged and sends no broadcast.
        if (result == null || !result.getResultCode().equals("0000")) {
            return;
        }
        DefaultPreference.putString(mContext, "KEY_HOME_PERMISSIONS", JsonUtil.getString(result.getResult(), "iconList"));
        // notify home permissions changed
        Intent intent = new Intent("ACTION_QUERY_HOME_PERMISSIONS");
        // setPackage limits delivery to receivers in this app. The action string is the same one
        // the service accepts as a request, here reused as the change notice.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }
}
