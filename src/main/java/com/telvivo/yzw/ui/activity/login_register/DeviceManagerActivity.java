/*
 * Shows the login device bound to the current account and lets the user rename or unbind it.
 * onCreate binds the views and sends the Yzw1804 query; replies come back to handleMessage through
 * mHandler, told apart by the code passed to VolleyUtils (17 for the query, 16 for unbinding).
 * Tapping the name row opens ChangeDeviceNameActivity with request code 8, and onActivityResult
 * shows the new name. The unbind button asks for confirmation and posts Yzw1806; on a "0000" reply
 * it calls Yzw0101, then wipes stored login data and opens LoginActivity whatever that call's
 * outcome.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.utils.BadgeCountUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登陆设备管理页面
 */
public class DeviceManagerActivity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.tv_device_name)
    public TextView tv_device_name;     //设备名称
    @BindView(R.id.tv_device_type)
    public TextView tv_device_type;     //设备类型
    @BindView(R.id.tv_device_time)
    public TextView tv_device_time;     //绑定时间
    @BindView(R.id.rl_device_name)
    public RelativeLayout rl_device_name;//修改设备名称
    @BindView(R.id.unbind_button)
    public Button unbind_button;     //解除绑定按钮
    private Handler mHandler;
    /**
     * Filled from the query reply; stays empty if the reply has no device or has not arrived
     * before the name row is tapped.
     */
    private String deviceId = "";            //设备Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        ButterKnife.bind(this);
        // Registers with the application's activity list, which app.exitList() in quitAndClearData
        // works on.
        app.addActivity(this);
        // The Handler uses the main looper with this activity as callback, so replies posted to it
        // run handleMessage on the UI thread.
        mHandler = new Handler(this);
        // Runs after binding because the reply writes into the bound TextViews.
        queryDeviceInfo();
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        // Both replies carry a SoapResult in msg.obj; a what value other than 16 or 17 matches no
        // case.
        switch (msg.what) {
            case 16:
                if ("0000".equals(result.getResultCode())) {   //登陆设备解绑

                    //请求Yzw0101，无论成功与否都退出并清除数据
                    Map<String, Object> params = new HashMap<>();
                    // The anonymous subclass is only constructed here; both callbacks call
                    // quitAndClearData, so the local cleanup happens on success and failure alike.
                    new HttpRequestWithArgs<JSONObject>(mContext, "Yzw0101", params) {
                        @Override
                        protected void onSuccess(JSONObject response) {
                            quitAndClearData();
                        }

                        @Override
                        protected void onFailure(String msg) {
                            quitAndClearData();
                        }
                    };
                } else {
                    CommUtils.showShortToast(this, result.getResultMsg());
                }
                break;

            case 17:
                if ("0000".equals(result.getResultCode())) {
                    // The device arrives as a JSON string under caDevice inside the result; a
                    // missing key yields the empty default and the labels keep their layout text.
                    String caDevice = JSONUtils.getString(result.getResult(), "caDevice", "");
                    if (!caDevice.equals("")){
                        com.alibaba.fastjson.JSONObject caDeviceObject = JSON.parseObject(caDevice);
                        tv_device_name.setText(caDeviceObject.getString("deviceName"));
                        tv_device_type.setText(caDeviceObject.getString("deviceType"));
                        tv_device_time.setText(caDeviceObject.getString("bindDate"));
                        // Saved so a later rename can be sent with this id.
                        deviceId = caDeviceObject.getString("id");
                    }
                } else {
                    CommUtils.showShortToast(this, result.getResultMsg());
                }
                break;
        }
        // Returning false lets the Handler run its own handleMessage after this one.
        return false;
    }

    /**
     * 退出并清除数据
     */
    private void quitAndClearData() {
        CommUtils.showShortToast(this, "登陆设备已解除绑定");
        // Each saved account value is reset to an empty string rather than removed.
        app.saveUserId("");
        app.saveGesturePassword("");
        app.saveTopImages("");
        app.savePosition("");
        app.setString("daily_receive", "");
        app.setString("dept_receive", "");
        app.saveAppInfos1("");
        app.saveAppInfos2("");
        app.saveUserImg("");
        app.saveDangzhengJson("");
        app.saveImToken("");
        app.setLev("");
        app.saveTxAuth("");
        app.saveIsCAUser("");
        app.saveDeptId("");
        app.saveDeptName("");
        app.saveUserInitial("");
        app.setString("fingerprint", "");
        app.saveBackgroudTime("");
        app.saveSysRole("");
        app.saveMobileType("");
        //清空首页权限
        DefaultPreference.remove(mContext, "KEY_HOME_PERMISSIONS");
        //清除个人中心 头像
        FileUtil.deleteAllFilesFromPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "yzw" + File.separator + "headImg");
        //退出登录，关闭融云聊天
        RongIM.getInstance().logout();
        //清空Msg徽标
        BadgeCountUtils.removeBadge(this);
        //发送一条广播，用与通知mainactivity关闭自己
        Intent intent = new Intent("com.telvivo.yzw.close.main.activity");
        sendBroadcast(intent);
        Intent intentLogin = new Intent(this, LoginActivity.class);
        startActivity(intentLogin);
        app.exitList();
    }

    @OnClick({R.id.rl_device_name, R.id.unbind_button})
    public void handleClick(View v) {
        // Both bound views share this method; the view id picks the branch.
        switch (v.getId()) {
            case R.id.rl_device_name:
                Intent intent = new Intent(this, ChangeDeviceNameActivity.class);
                intent.putExtra("deviceName", tv_device_name.getText().toString());
                intent.putExtra("deviceId", deviceId);
                // Request code 8 is what onActivityResult checks before reading the new name.
                startActivityForResult(intent, 8);
                break;
            case R.id.unbind_button:
                // Unbinding starts only from the confirm button; cancel just dismisses the dialog.
                new SweetAlertDialog(this).setCancelText("取消").setConfirmText("确认解除绑定")
                        .setTitleText("解除绑定").setContentText("解除绑定后，当前设备将无法登陆易政网。是否继续解除？")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();

                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        unbindDevice();
                    }
                }).show();
                break;
        }
    }

    /**
     * 解除绑定
     */
    private void unbindDevice() {
        // 解绑登陆设备
        Map<String, String> map = new HashMap<>();
        // The map is empty, so the request names the Yzw1806 service with no arguments; the
        // wrapped request is serialized and posted under "data".
        List<Map<String, String>> list = CommUtils.changeToList(map);
        RequestData requestData = CommUtils.sendRequestData("Yzw1806", new Gson().toJson(list));
        Map<String, String> params1 = new HashMap<>();
        params1.put("key", "");
        params1.put("data", new Gson().toJson(requestData));
        // Code 16 selects the unbind branch in handleMessage.
        new VolleyUtils(this, "", params1, mHandler, 16,
                SysCode.REQUEST_POST, true, "加载中...").sendRequest();
    }

    /**
     * 查询绑定信息
     */
    private void queryDeviceInfo(){
        // 查询登陆设备
        Map<String, String> map = new HashMap<>();
        List<Map<String, String>> list = CommUtils.changeToList(map);
        RequestData requestData = CommUtils.sendRequestData("Yzw1804", new Gson().toJson(list));
        Map<String, String> params1 = new HashMap<>();
        params1.put("key", "");
        params1.put("data", new Gson().toJson(requestData));
        // Code 17 selects the device-info branch in handleMessage.
        new VolleyUtils(this, "", params1, mHandler, 17,
                SysCode.REQUEST_POST, true, "加载中...").sendRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only when the rename screen returned RESULT_OK, so a cancelled rename
        // leaves the label unchanged.
        if (resultCode == RESULT_OK && requestCode == 8){
            String deviceName = data.getStringExtra("deviceName");
            tv_device_name.setText(deviceName);
        }
    }
}
