/*
 * Edits a group's name. onCreate fills the edit box from the intent and puts the cursor at the
 * end; tapping the right-hand text checks that the trimmed name is not empty and sends it with the
 * group id to the server. handleMessage gets the reply on mHandler and, on result "0000", returns
 * the trimmed name as "groupName" with RESULT_OK and closes, while any other result code shows the
 * server's message. The back text hides the keyboard and closes without setting a result.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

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
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改群名称页面
 */

public class ChangeGroupNameActivity extends BaseActivity implements Handler.Callback {

    public TextView back_tv;
    public TextView right_function_text_1;
    public MyEditText et_groupname;

    private String groupId = "";

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_gruoup_name);
        ButterKnife.bind(this);
        mHandler = new Handler(this);
        groupId = getIntent().getStringExtra("groupId");
        et_groupname.setText(getIntent().getStringExtra("groupName"));
        // Needs the groupName extra: if it is absent getStringExtra returns null and length()
        // throws. Selecting at the full length places the cursor after the last character.
        et_groupname.setSelection(getIntent().getStringExtra("groupName").length());
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult soapResult = (SoapResult) msg.obj;
        // The result code is checked first, so a failure message is shown whatever msg.what is.
        if ("0000".equals(soapResult.getResultCode())) {
            if (msg.what == 0X00010) {
                CommUtils.showShortToast(mContext, "群名称修改成功！");
                Intent intent = new Intent();
                // Trimmed the same way as when it was sent, so an input of "  Team " is returned
                // as "Team".
                intent.putExtra("groupName",et_groupname.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();
            }
        }else{
            CommUtils.showShortToast(mContext, soapResult.getResultMsg());
        }
        return false;
    }

    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                CommUtils.hideInput(this);
                finish();
                break;
            case R.id.right_function_text_1:
                // Whitespace-only input trims to length 0 and is rejected here, so saveGroupName
                // is only reached with a non-empty name.
                if(et_groupname.getText().toString().trim().length()==0){
                    CommUtils.showShortToast(mContext, "请输入群名称！");
                    return;
                }
                saveGroupName();
                break;
        }
    }

    private void saveGroupName() {
        Map<String, String> parMap = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        // The payload is the JSON of id and name under "args", wrapped the same way as the
        // owner-transfer request but with service code "Yzw1205".
        json.put("id", groupId);
        json.put("name", et_groupname.getText().toString().trim());
        parMap.put("args", json.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(parMap);
        RequestData data = CommUtils.sendRequestData("Yzw1205", new Gson().toJson(list));
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "");
        map.put("data", new Gson().toJson(data));
        new VolleyUtils(this, "", map, mHandler, 0X00010, SysCode.REQUEST_POST, true, "加载中...")
                .sendRequest();
    }

}
