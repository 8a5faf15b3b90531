/*
 * Screen that lets the user rename a device. onCreate reads the current name and id from the
 * launching Intent and fills the edit box. handleClick either closes the screen or sends the
 * trimmed new name, and handleMessage receives the server reply through the Handler. The request
 * sent in saveDeviceName and the reply checked in handleMessage are matched by request code 16,
 * and on success the new name goes back to the caller as the deviceName result extra.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简述 : 修改设备界面
 */

public class ChangeDeviceNameActivity extends BaseActivity implements Handler.Callback{
    public TextView back_tv;
    public TextView tv_notice;
    public TextView right_function_text_1;
    public TitleBar title_bar;
    public MyEditText et_groupname;

    private Handler mHandler;
    /**
     * Both strings are replaced in onCreate by the Intent extras of the same names.
     */
    private String deviceName="";
    private String deviceId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_gruoup_name);
        ButterKnife.bind(this);
        mHandler = new Handler(this);
        title_bar.setTitle("设置设备名");
        tv_notice.setText("您可以为您的设备设置一个名字");
        deviceName=getIntent().getStringExtra("deviceName");
        deviceId=getIntent().getStringExtra("deviceId");
        // With an empty current name only a hint is shown; otherwise the name is filled in and the
        // cursor is placed after its last character.
        if(deviceName.equals("")){
            et_groupname.setHint("请输入设备名称");
        }else{
            et_groupname.setText(getIntent().getStringExtra("deviceName"));
            et_groupname.setSelection(getIntent().getStringExtra("deviceName").length());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult soapResult = (SoapResult) msg.obj;
        // Any non-0000 code shows the server message, whatever the request code was.
        if ("0000".equals(soapResult.getResultCode())) {
            // 16 is the request code passed to VolleyUtils in saveDeviceName.
            if (msg.what == 16){
                CommUtils.showShortToast(mContext,"设备名称修改成功");
                Intent i=new Intent();
                // The name is read again from the field, so the result carries whatever the box
                // holds when the reply arrives.
                i.putExtra("deviceName",et_groupname.getText().toString().trim());
                setResult(RESULT_OK,i);
                finish();
            }
        } else {
            CommUtils.showShortToast(mContext, soapResult.getResultMsg());
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
    public void handleClick(View v) {
        switch (v.getId()){
            case R.id.back_tv:
                CommUtils.hideInput(this);
                finish();
                break;
            case R.id.right_function_text_1:
                // Whitespace-only input counts as empty because the text is trimmed before the
                // length check.
                if(et_groupname.getText().toString().trim().length()==0){
                    CommUtils.showShortToast(mContext,"请输入设备名称");
                }else{
                    saveDeviceName();
                }
                break;
        }
    }

    private void saveDeviceName(){
        Map<String, String> data = new HashMap<>();
        // The payload is nested: id and name form a JSON string under args, that map becomes a
        // list, sendRequestData wraps it with the service code, and the result is serialized again
        // as the data entry of the form map.
        JSONObject json2 = new JSONObject();
        json2.put("id", deviceId);
        json2.put("deviceName", et_groupname.getText().toString().trim());
        data.put("args", json2.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(data);
        RequestData requestData = CommUtils.sendRequestData("Yzw1807", new Gson().toJson(list));
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "");
        map.put("data", new Gson().toJson(requestData));
        // The reply comes back on mHandler with what set to 16, which is the value handleMessage
        // checks.
        VolleyUtils vu=new VolleyUtils(this, "", map, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...");
        vu.sendRequest();
    }
}
