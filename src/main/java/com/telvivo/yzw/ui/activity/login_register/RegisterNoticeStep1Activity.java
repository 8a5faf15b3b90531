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
        app.addActivity(this);
    }

    /**
     * Both buttons open the same "certification/pending" page and differ only in the jumpData type
     * and the action extra.
     */
    public void handleClick(View view){
        switch (view.getId()){
            case R.id.button_ok:    //继续，进入认证结果页面
                Intent intent= new Intent(RegisterNoticeStep1Activity.this,CommonJumpHtmlActivity.class);
                JSONObject json2=new JSONObject();
                json2.put("isNative","true");
                // Continue sends type "4"; the stop button below sends "1".
                json2.put("type","4");
                intent.putExtra("action","button_ok");
                intent.putExtra("jumpData",json2.toString());
                intent.putExtra("jumpUrl","certification/pending");
                startActivity(intent);
                break;
            case R.id.button_no:     //停止，进入认证结果页面
                Intent intent2= new Intent(RegisterNoticeStep1Activity.this,CommonJumpHtmlActivity.class);
                JSONObject json=new JSONObject();
                json.put("isNative","true");
                json.put("type","1");
                // The action extra identifies which button was pressed.
                intent2.putExtra("action","button_no");
                intent2.putExtra("jumpData",json.toString());
                intent2.putExtra("jumpUrl","certification/pending");
                startActivity(intent2);
                break;
        }
    }
}
