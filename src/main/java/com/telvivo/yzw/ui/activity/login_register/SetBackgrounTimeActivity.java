/*
 * Lets the user choose a lock time of 1, 5 or 10, each shown as a checkbox inside a clickable row.
 * onCreate marks the stored choice from the app's "background_time" string. A row click records
 * its value in click and sends it to the server under request code Yzw1707 with message what 16.
 * Only when handleMessage sees result code "0000" are the checkboxes moved, the time saved through
 * the app object and the screen closed. Any other code shows the server message and leaves the
 * earlier choice in place.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置锁屏时间
 */
public class SetBackgrounTimeActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Only the surrounding rows get click listeners here; the code always sets all three boxes
     * together so that exactly one is checked.
     */
    private CheckBox oneMiniute, fiveMiniute, tenMiniute;
    private Handler mHandler;
    /**
     * Value of the last clicked row, 0 before any click. handleMessage reads it when the reply
     * arrives, so a second click sent before the first reply decides which box ends up checked.
     */
    private int click = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_background_time);
        RelativeLayout rl_oneMiniute = (RelativeLayout) findViewById(R.id.rl_time_one_miniute);
        RelativeLayout rl_fiveMiniute = (RelativeLayout) findViewById(R.id.rl_time_five_miniute);
        RelativeLayout rl_tenMiniute = (RelativeLayout) findViewById(R.id.rl_time_ten_miniute);
        oneMiniute = (CheckBox) findViewById(R.id.checkbox_time_one_miniute);
        fiveMiniute = (CheckBox) findViewById(R.id.checkbox_time_five_miniute);
        tenMiniute = (CheckBox) findViewById(R.id.checkbox_time_ten_miniute);
        mHandler = new Handler(this);
        // Runs after the three checkboxes are found, because it sets them directly.
        initCheck();
        rl_oneMiniute.setOnClickListener(this);
        rl_fiveMiniute.setOnClickListener(this);
        rl_tenMiniute.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_time_one_miniute:
                // click is set before the request so the reply handler knows which option was
                // sent; tapping the five-minute row stores 5 and sends "5".
                click = 1;
                uploadLockTime("1");
                break;
            case R.id.rl_time_five_miniute:
                click = 5;
                uploadLockTime("5");
                break;
            case R.id.rl_time_ten_miniute:
                click = 10;
                uploadLockTime("10");
                break;
        }
    }

    /**
     * 初始化锁屏
     */
    private void initCheck() {
        // The empty default means a first run, with nothing stored, falls through to the last
        // branch.
        String time = app.getString("background_time","");
        if ("1".equals(time)) {
            oneMiniute.setChecked(true);
            fiveMiniute.setChecked(false);
            tenMiniute.setChecked(false);
        }else if ("10".equals(time)) {
            oneMiniute.setChecked(false);
            fiveMiniute.setChecked(false);
            tenMiniute.setChecked(true);
        } else {
            // Any other stored value, including the empty default and "5", checks the five-minute
            // box.
            oneMiniute.setChecked(false);
            fiveMiniute.setChecked(true);
            tenMiniute.setChecked(false);
        }
    }

    /**
     * 设置锁屏时间
     *
     * @param time
     */
    private void uploadLockTime(String time) {
        Map<String, String> resmap = new HashMap<String, String>();
        JSONObject obj = new JSONObject();
        // The time is sent as a string, wrapped into the args JSON that CommUtils packs for
        // request code Yzw1707.
        obj.put("lockTime", time);
        resmap.put("args", obj.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(resmap);
        RequestData requestData = CommUtils.sendRequestData("Yzw1707",
                new Gson().toJson(list));
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("key", "");
        paramMap.put("data", new Gson().toJson(requestData));
        VolleyUtils volley = new VolleyUtils(this, "", paramMap, mHandler,
                16, SysCode.REQUEST_POST, false, "加载中...");
        volley.sendRequest();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The cast assumes every message on this handler carries a SoapResult.
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16: {
                if ("0000".equals(result.getResultCode())) {
                    // A click value other than 1, 5 or 10 changes no box here, yet finish below
                    // still runs.
                    if (click == 1) {
                        oneMiniute.setChecked(true);
                        fiveMiniute.setChecked(false);
                        tenMiniute.setChecked(false);
                        app.saveBackgroudTime("1");
                    } else if (click == 5) {
                        app.setString("bacground_time", "5");
                        oneMiniute.setChecked(false);
                        fiveMiniute.setChecked(true);
                        tenMiniute.setChecked(false);
                        app.saveBackgroudTime("5");
                    } else if (click == 10) {
                        app.setString("bacground_time", "10");
                        oneMiniute.setChecked(false);
                        fiveMiniute.setChecked(false);
                        tenMiniute.setChecked(true);
                        app.saveBackgroudTime("10");
                    }
                    // The screen closes only after a "0000" reply, so a failed save keeps it open
                    // for another try.
                    finish();
                } else {
                    CommUtils.showShortToast(this, result.getResultMsg());
                }
            }
            break;
        }
        return false;
    }

}
