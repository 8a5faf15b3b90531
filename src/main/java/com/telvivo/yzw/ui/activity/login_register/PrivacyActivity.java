/*
 * Shows and changes the user's joinGroupStatus through one checkbox. onCreate requests the current
 * value (Yzw2061); on success the value is handed to MyHandler as message 1001 ("0") or 1002
 * ("1"), which sets the checkbox, and on failure errorTv appears so a tap can retry. Changes the
 * user makes to the checkbox are sent as Yzw2060.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 隐私设置
 */
public class PrivacyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {

    private CheckBox checkbox_msg;
    private MyHandler myHandler;
    /**
     * Last value the server returned. Only "0" and "1" post a message; any other value leaves the
     * checkbox as the layout defines it.
     */
    private String joinGroupStatus;
    private TextView errorTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        checkbox_msg = (CheckBox) findViewById(R.id.msg_status);
        errorTv = (TextView) findViewById(R.id.errorTv);
        app.addActivity(this);
        myHandler = new MyHandler(this);
        getUserJoinStatus();
        errorTv.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.errorTv:
                getUserJoinStatus();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
        // 调用接口保存状态
        switchUserJoinStatus(isChecked);
    }

    private void switchUserJoinStatus(final boolean isChecked){
        Map<String, Object> map=new HashMap<>();
        // Sent as the string "1" when checked and "0" when unchecked.
        map.put("joinGroupStatus",(isChecked?1:0)+"");
        new HttpRequestWithArgs<JSONObject>(mContext,"Yzw2060",map,true,"切换中..."){

            @Override
            protected void onSuccess(JSONObject data) {
                // Success is only logged; the checkbox already shows the new state.
                Log.e("PrivacyActivity","切换成功"+isChecked);
            }
        };
    }
    /**
     * 获取用户状态
     */
    private void getUserJoinStatus() {
        HashMap<String,Object> map=new HashMap<>();
        new HttpRequestWithArgs<JSONObject>(mContext,"Yzw2061",map,true,"加载中..."){

            @Override
            protected void onSuccess(JSONObject data) {
                errorTv.setVisibility(View.GONE);
                joinGroupStatus = data.getString("joinGroupStatus");
                if ("0".equals(joinGroupStatus)) {
                    myHandler.sendEmptyMessage(1001);
                } else if ("1".equals(joinGroupStatus)) {
                    myHandler.sendEmptyMessage(1002);
                }
                // Attaches the listener right away; the queued 1001/1002 message later detaches
                // it, sets the box and attaches it again.
                checkbox_msg.setOnCheckedChangeListener(PrivacyActivity.this);
            }

            @Override
            protected void onFailure(String desc) {
                super.onFailure(desc);
                // The visible errorTv is the retry control: onClick calls getUserJoinStatus again.
                errorTv.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a closed page alive; a cleared
     * reference makes handleMessage return early.
     */
    private static class MyHandler extends Handler {
        WeakReference<PrivacyActivity> reference;

        public MyHandler(PrivacyActivity dynamicActivity) {
            reference = new WeakReference<>(dynamicActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PrivacyActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            // The listener is detached so that setChecked below does not call onCheckedChanged and
            // send Yzw2060 back to the server.
            activity.checkbox_msg.setOnCheckedChangeListener(null);
            switch (msg.what) {
                case 1001:
                    activity.checkbox_msg.setVisibility(View.VISIBLE);
                    activity.checkbox_msg.setChecked(false);
                    break;
                case 1002:
                    activity.checkbox_msg.setVisibility(View.VISIBLE);
                    activity.checkbox_msg.setChecked(true);
                    break;
            }
            activity.checkbox_msg.setOnCheckedChangeListener(activity);
        }
    }
}
