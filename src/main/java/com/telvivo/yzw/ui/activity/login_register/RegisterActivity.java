/*
 * First registration step: the entered mobile number is length-checked, then sent to the server to
 * learn its registration state. judgeIsRegist posts the request through VolleyUtils tagged with
 * what 16 on mHandler. handleMessage reads the reply there and picks the next screen from its
 * isAuth field. When the screen opened for isAuth 2 returns, onActivityResult clears the number.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册页面第一步，判断手机号码是否存在
 */
public class RegisterActivity extends BaseActivity implements Handler.Callback{

    public EditText telphone_et; //用户手机号
    public Button regist_button;//下一步按钮

    private Handler mHandler;
    /**
     * Filled from the server reply and forwarded to the next screen when isAuth is 1 or 2.
     */
    private String userId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        mHandler = new Handler(this);
        app.addActivity(this);
        // A number passed in under telphone pre-fills the field, with the cursor placed after its
        // last character; a missing or empty extra leaves the field blank.
        if(getIntent().getStringExtra("telphone")!=null&&!getIntent().getStringExtra("telphone").equals("")){
            telphone_et.setText(getIntent().getStringExtra("telphone"));
            telphone_et.setSelection(getIntent().getStringExtra("telphone").length());
        }
    }

    public void handleClick(View view){
        switch (view.getId()){
            case R.id.regist_button:    //下一步
                // Only the trimmed length is checked, so any 11-character entry goes on to the
                // server check and every other length shows a toast.
                if(telphone_et.getText().toString().trim().length()!=11){
                    AlertUtil.showToast(RegisterActivity.this,"请输入正确的手机号码");
                }
                else {
                    //判断手机号是否可用
                    judgeIsRegist();
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The cast runs before the switch, so every message delivered to this callback is expected
        // to carry a SoapResult.
        SoapResult soapResult=(SoapResult) msg.obj;
        switch (msg.what){
            case 16:
                if("0000".equals(soapResult.getResultCode())){
                    // isAuth 为 0 时设置密码；为 1 或 2 时进入注册通知页面
                    String isAuth= JSONUtils.getString(soapResult.getResult(),"isAuth","");
                    userId=JSONUtils.getString(soapResult.getResult(),"userId","");
                    // An isAuth value other than 0, 1 or 2, including the empty default, starts no
                    // screen.
                    if(isAuth.equals("0")){
                        Intent intent=new Intent(RegisterActivity.this, SetPasswordActivity.class);
                        intent.putExtra("telphone", telphone_et.getText().toString().trim());
                        startActivity(intent);
                    }else if(isAuth.equals("1")){
                        Intent intent=new Intent(RegisterActivity.this, RegisterNoticeStep2Activity.class);
                        intent.setAction("isAuth_1");
                        intent.putExtra("telphone",telphone_et.getText().toString().trim());
                        intent.putExtra("userId",userId);
                        startActivity(intent);
                    }else if(isAuth.equals("2")){
                        Intent intent=new Intent(RegisterActivity.this, RegisterNoticeStep2Activity.class);
                        intent.setAction("isAuth_2");
                        intent.putExtra("userId",userId);
                        intent.putExtra("telphone",telphone_et.getText().toString().trim());
                        // Only this branch waits for a result, using request code 99, which
                        // onActivityResult matches to clear the field.
                        startActivityForResult(intent,99);
                    }
                }else {
                    AlertUtil.showToast(RegisterActivity.this, soapResult.getResultMsg());
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run too, and the plain Handler
        // built in onCreate does nothing there.
        return false;
    }

    /**
     * 判断手机号去注册提醒页面回来
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code and data are ignored, so coming back from that screen by any route
        // clears the number.
        if(requestCode==99){
            telphone_et.setText("");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 判断注册手机号是否可用
     */
    private void judgeIsRegist(){
        Map<String, String> params = new HashMap<String, String>();
        JSONObject json=new JSONObject();
        json.put("mobilePhone",telphone_et.getText().toString().trim());
        // The number travels as a JSON string under args; CommUtils converts it to a list and
        // wraps it with the Yzw1410 service code, and that wrapper is serialised again as the data
        // field.
        params.put("args", json.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(params);
        RequestData reqData = CommUtils.sendRequestData("Yzw1410", new Gson().toJson(list));
        Gson gson = new Gson();
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("key","");
        postParams.put("data", gson.toJson(reqData));
        VolleyUtils vu = new VolleyUtils(RegisterActivity.this, "", postParams, mHandler,16, SysCode.REQUEST_POST,true,"加载中...");
        vu.sendRequest();
    }
}
