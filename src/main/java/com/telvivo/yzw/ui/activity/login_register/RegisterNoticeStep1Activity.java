/*
 * Shows a registration notice with two choices, and each choice opens the same
 * certification/pending page in CommonJumpHtmlActivity. The two paths differ only in the type
 * value inside jumpData, 4 or 1, and in the action extra, button_ok or button_no.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;

/**
 * 注册通知页面
 */
public class RegisterNoticeStep1Activity extends BaseActivity {
    public Button button_ok;
    public Button button_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_notice1);
        ButterKnife.bind(this);
        // Adds this screen to the app's activity list, as the other registration screens here also
        // do.
        app.addActivity(this);
    }

    public void handleClick(View view){
        switch (view.getId()){
            case R.id.button_ok:    //继续，进入认证结果页面
                Intent continueIntent= new Intent(RegisterNoticeStep1Activity.this,CommonJumpHtmlActivity.class);
                JSONObject continueData=new JSONObject();
                // isNative is sent as the string true rather than a boolean, matching the other
                // JSON built in these screens.
                continueData.put("isNative","true");
                continueData.put("type","4");
                continueIntent.putExtra("action","button_ok");
                continueIntent.putExtra("jumpData",continueData.toString());
                continueIntent.putExtra("jumpUrl","certification/pending");
                startActivity(continueIntent);
                break;
            // This branch builds the same intent as the continue branch except for type 1 and the
            // action button_no.
            case R.id.button_no:     //停止，进入认证结果页面
                Intent stopIntent= new Intent(RegisterNoticeStep1Activity.this,CommonJumpHtmlActivity.class);
                JSONObject stopData=new JSONObject();
                stopData.put("isNative","true");
                stopData.put("type","1");
                stopIntent.putExtra("action","button_no");
                stopIntent.putExtra("jumpData",stopData.toString());
                stopIntent.putExtra("jumpUrl","certification/pending");
                startActivity(stopIntent);
                break;
        }
    }
}
