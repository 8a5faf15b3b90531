/*
 * Confirmation page for a login on the desktop client. The title back text and the system back
 * both go through onBackPressed, which sends Yzw2039 with action "3" and closes the page. The
 * login button sends action "2" through doLogin. For a CA user, login first asks Yzw2040 for
 * caLoginFlag, and doLogin then also calls Yzw2041 when that flag is "1".
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import java.util.HashMap;
import java.util.Map;

/**
 * 快速确认页面
 */
public class QuickConfirmActivity extends AppCommonActivity
        implements View.OnClickListener {
    private TitleBar mTitleBar;
    public ImageView mResultImage;
    public TextView mResultText;
    public Button mBtnLogin;
    public SmartXYProgressDialog mProgressDialog;//创建dialog

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        // The back text gets its drawables removed, and its click is routed to onClick, so it
        // takes the same cancel path as the system back.
        mTitleBar.setBackText("取消");
        TextView view = (TextView) findViewById(R.id.back_tv);
        view.setCompoundDrawables(null, null, null, null);
        view.setOnClickListener(this);

        mResultImage = (ImageView) findViewById(R.id.result_image);
        mResultText = (TextView) findViewById(R.id.result_text);
        mBtnLogin = (Button) findViewById(R.id.btn_login);

        mResultImage.setImageResource(R.mipmap.saoma_01);
        mResultText.setText("易政网电脑端登录确认");
        mBtnLogin.setOnClickListener(this);


        mProgressDialog = new SmartXYProgressDialog(this, "正在加载");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quick_confirm;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                onBackPressed();
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    /**
     * Sends action "3" and returns at once; the success and failure handlers are empty, so the
     * page closes whatever the outcome.
     */
    private void cancel() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", YzwApplication.getInstance().getUserId_2());
        params.put("action", "3");
        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2039", params) {
            @Override
            protected void onSuccess(JSONObject data) {
            }

            @Override
            protected void onFailure(String desc) {

            }
        };
    }

    private void login() {
        // Only "1" takes the CA path; any other value calls doLogin(false) directly.
        if (YzwApplication.getInstance().getIsCAUser().equals("1")) {
            //ca登录
            Map<String, Object> params = new HashMap<>();
            params.put("userId", YzwApplication.getInstance().getUserId_2());
            new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2040", params, true) {
                @Override
                protected void onSuccess(JSONObject data) {
                    // A null reply returns without doLogin, so the page stays open.
                    if (data == null) {
                        return;
                    }
                    String caLoginFlag = data.getString("caLoginFlag");
                    // caLoginFlag "1" leads to doLogin(true), which adds saveLogin; "0", empty or
                    // a missing value leads to doLogin(false).
                    if (!TextUtils.isEmpty(caLoginFlag) && caLoginFlag.equals("1")) {
                        doLogin(true);
                    } else {
                        doLogin(false);
                    }
                }
            };
        } else {
            doLogin(false);
        }

    }

    /**
     * Sends action "2". The page closes only when this succeeds. saveLogin runs only when
     * haveVerify is true, which happens only after a confirmed CA login.
     */
    private void doLogin(final boolean haveVerify) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", YzwApplication.getInstance().getUserId_2());
        params.put("action", "2");
        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2039", params, true) {
            @Override
            protected void onSuccess(JSONObject data) {
                if (haveVerify) {
                    saveLogin();
                }
                finish();
            }
        };
    }

    /**
     * Posts Yzw2041 with the userId and ignores the reply. doLogin calls finish right after
     * starting it, so the page does not wait for this reply.
     */
    private void saveLogin() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", YzwApplication.getInstance().getUserId_2());
        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2041", params) {
            @Override
            protected void onSuccess(JSONObject data) {

            }
        };
    }

    @Override
    public void onBackPressed() {
        // The cancel request is sent before super closes the page.
        cancel();
        super.onBackPressed();
    }
}
