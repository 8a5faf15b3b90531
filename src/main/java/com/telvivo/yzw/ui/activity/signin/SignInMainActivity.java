/*
 * Runs the sign-in home screen. It shows the user's name, position and head image, requests
 * location and storage permissions, and displays a ticking clock based on the server's time.
 * onResume calls getServerTime, which resets the clock state and, on success, stores nowTime and
 * starts countHandler; onStop halts the ticks. Both buttons need nowTime. The record button opens
 * SignInRecordHomeActivity with the month taken from nowTime. The sign-in button opens
 * LocationActivity with the ticked time, but only when a location provider is on; otherwise it
 * shows the GPS dialog.
 */
package com.telvivo.yzw.ui.activity.signin;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.ImageUtil;
import com.telvivo.yzw.utils.TimeUtil;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户签到主界面：分为签到和记录
 */
public class SignInMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Requested through PermissionsUtil on every start. getPermissions checks location and storage
     * separately with the platform API.
     */
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Request code for the platform requestPermissions call in getPermissions.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    private String permissionInfo;
    private ImageView head_iv;
    private TextView tv_time;
    private TextView tv_currentTime;
    private static final int MSG_COUNT_DOWN = 0;
    /**
     * Number of ticks since the last server time arrived, added to nowTime as seconds.
     * getServerTime and onStop reset it to 0.
     */
    private int elapsedSeconds=0;
    /**
     * Empty means no server time yet. onClick checks this before opening either screen.
     */
    private String nowTime="";//记录当前服务器时间

    /**
     * 计时Handler，每隔1s执行一次
     */
    private Handler countHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNT_DOWN:
                    // The shown time is the parsed nowTime plus elapsedSeconds seconds. The first
                    // tick runs at once with elapsedSeconds 0, so it shows the server time itself.
                    // The tick three seconds later shows that time plus 3000 ms.
                    String timeText = TimeUtil.getShiFenMiao(TimeUtil.convert2long(nowTime, TimeUtil.TIME_FORMAT)+elapsedSeconds*1000);
                    tv_currentTime.setText(timeText);
                    // The next tick is queued before the counter increments. This gives one tick
                    // per second until removeMessages or removeCallbacksAndMessages clears the
                    // queue.
                    sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                    elapsedSeconds++;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_main);
        head_iv = findViewById(R.id.head_iv);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_jigou = findViewById(R.id.tv_jigou);
        tv_time = findViewById(R.id.tv_time);
        tv_currentTime = findViewById(R.id.tv_currentTime);
        LinearLayout ll_btn = findViewById(R.id.ll_btn);
        LinearLayout ll_signin = findViewById(R.id.ll_signin);

        ll_btn.setOnClickListener(this);
        ll_signin.setOnClickListener(this);
        loadHeadIcon();
        tv_name.setText(app.getName());
        tv_jigou.setText(app.getPosition());
        // Two permission paths run one after the other: PermissionsUtil for the whole PERMISSIONS
        // array, then the platform checks in getPermissions.
        doRequestPermission();
        getPermissions();
    }

    /**
     * 申请权限
     */
    private void doRequestPermission() {
        //动态申请权限
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                Log.e("定位","定位");//进入到这里代表已获得所申请的权限
                // Once the permissions are granted, a disabled location service leads to the GPS
                // dialog.
                if (!isLocationOpen(SignInMainActivity.this)){
                    openGPS();
                }
            }
            @Override
            public void permissionDenied(String[] permission) {
            }
        };

        PermissionsUtil.requestPermission(YzwApplication.getInstance(), permissionListener, PERMISSIONS);

    }

    private void openGPS(){
        // Cancel finishes this activity. The positive button opens the system location settings
        // and dismisses the dialog.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage("您需要去开启GPS定位")
                .setNegativeButton(com.telvivo.yzw.R.string.cancel, (dialog, which) -> finish())
                .setPositiveButton("打开", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // When the user returns from settings, onResume runs and fetches the server
                    // time again.
                    startActivityForResult(intent,0x377);
                    dialog.dismiss();
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                })
                .show();
    }

    /**
     * 判读是否开启GPS定位功能
     */
    public final boolean isLocationOpen(final Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider being enabled counts as open, so network-only location passes the check.
        if (gps || network) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //先启动获取时间的网络请求
        getServerTime();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the tick count and stops the clock. onResume then fetches a fresh server time
        // instead of continuing from the old one.
        elapsedSeconds = 0;
        countHandler.removeMessages(MSG_COUNT_DOWN);
    }

    /**
     * Same lookup as the other sign-in screens: the local file <external
     * storage>/yzw/headImg/<userId>.jpg if it exists, else the remote image URL with a time-based
     * "&d=" suffix.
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_btn) {
            // Without a server time the click only shows a toast and starts a new fetch.
            if (!TextUtils.isEmpty(nowTime)){
                Intent it = new Intent(this, SignInRecordHomeActivity.class);
                // The month passed on comes from server time, not from the device clock.
                it.putExtra("nowMonth",TimeUtil.getMonthFormat(nowTime));
                startActivity(it);
            }else{
                AlertUtil.showShort(this, "正在获取服务时间");
                getServerTime();//如果为空重新获取时间
            }

        } else if (v.getId() == R.id.ll_signin) {
            if (!TextUtils.isEmpty(nowTime)){
                // Location must be on before sign-in can proceed; otherwise the GPS dialog appears
                // again.
                if (isLocationOpen(this)) {
                    Intent it = new Intent(this, LocationActivity.class);
                    //传递当前服务器时间
                    it.putExtra("nowTime", TimeUtil.getNowTime(TimeUtil.convert2long(nowTime, TimeUtil.TIME_FORMAT) + elapsedSeconds * 1000));
                    startActivity(it);
                } else {
                    openGPS();
                }
            }else{
                AlertUtil.showShort(this, "正在获取服务时间");
                getServerTime();//如果为空重新获取时间
            }

        }
    }

    private void getServerTime() {
        Log.e("wjj","开始获取服务时间");
        // Clearing nowTime first sends clicks made during the request into the retry branch.
        // Removing every queued message keeps a single tick loop when a fetch runs again.
        nowTime="";
        elapsedSeconds = 0;
        countHandler.removeCallbacksAndMessages(null);
        HashMap<String, Object> params = new HashMap<>();
        OkHttpManager.getInstace().doPost(this, "Yzw056", params, true, new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String json = result.toJSONString();
                // An empty reply leaves nowTime empty and the clock stopped.
                if (!TextUtils.isEmpty(json)) {
                    Log.e("time", json);
                    // sysTime is read with an empty default. The clock and onClick later parse it
                    // with TimeUtil.TIME_FORMAT.
                    nowTime = JSONUtils.getString(json, "sysTime", "");
                    tv_time.setText(TimeUtil.changeToChinese(nowTime));
                    tv_currentTime.setText(TimeUtil.getShiFenMiao(TimeUtil.convert2long(nowTime, TimeUtil.TIME_FORMAT)));
                    // The first tick is sent without delay; countHandler then reschedules itself
                    // every second.
                    countHandler.sendEmptyMessage(MSG_COUNT_DOWN);
                }
            }

            @Override
            public void onFailure(SoapResult response) {
                // A failed or errored request leaves nowTime empty, because getServerTime cleared
                // it, so later button clicks fetch again.
                super.onFailure(response);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                AlertUtil.showShort(SignInMainActivity.this,"请检查网络连接");
            }
        });
    }



    /**
     * 动态获取权限
     *
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPermissions() {
        // Runtime permission checks exist only from API 23 on, so older versions request nothing
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            /*** 定位权限为必须权限，用户如果禁止，则每次进入都会申请*/
            // 定位精确位置
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
             /*
             * 读写权限和电话状态权限非必要权限(建议授予)只会申请一次，用户同意或者禁止，只会弹一次
             */
            // 读写权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            // 读取电话状态权限
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }

            // requestPermissions is skipped when nothing was added.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns true when the permission is already granted or the system reports that a
        // rationale should be shown. Only in the remaining case does it add the permission to the
        // list and return false.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)){
                return true;
            }else{
                permissionsList.add(permission);
                return false;
            }

        }else{
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending tick so no message stays queued after the activity is destroyed.
        if (countHandler != null){
            countHandler.removeCallbacksAndMessages(null);
        }
    }
}
