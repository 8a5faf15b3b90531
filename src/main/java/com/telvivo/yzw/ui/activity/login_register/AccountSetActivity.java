/*
 * Drives the account settings screen: each row opens a separate settings activity, and the status
 * labels show the current fingerprint, gesture password, face check, background timeout and CA
 * verification settings. onCreate finds the views and masks an 11-character phone number. It also
 * hides rows depending on the Android version, the front camera check and the user's CA flag.
 * onResume reads the stored settings again, so the labels show changes made in the screens
 * launched from here. The CA label reads the same preference key that CASettingActivity writes.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.face_detect.FaceDetectManagerActivity;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.FaceUtil;

import java.io.IOException;
import java.io.InputStream;

public class AccountSetActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout account_settings_finger_manager;
    private TextView tv_gesture_status, tv_fingerprint_status, tv_backtime_status, tv_face_status, tv_ca_label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_set);
        // 更换手机号
        RelativeLayout account_settings_icon_phone = findViewById(R.id.account_settings_icon_phone);
        // 修改密码
        RelativeLayout account_settings_icon_password = findViewById(R.id.account_settings_icon_password);
        TextView tv_phone_num = findViewById(R.id.tv_phone_num);
        // 图案设置
        RelativeLayout account_settings_gesture_password = findViewById(R.id.account_settings_gesture_password);
        // 指纹管理
        account_settings_finger_manager = findViewById(R.id.account_settings_finger_manager);
        RelativeLayout account_settings_ca_manager = findViewById(R.id.account_settings_ca_manager);
        // 后台停留时间
        RelativeLayout account_settings_backstage_remain_time = findViewById(R.id.account_settings_backstage_remain_time);
        RelativeLayout account_settings_face = findViewById(R.id.account_settings_face);
        tv_gesture_status = findViewById(R.id.tv_gesture_status);
        tv_fingerprint_status = findViewById(R.id.tv_fingerprint_status);
        tv_backtime_status = findViewById(R.id.tv_backtime_status);
        tv_face_status = findViewById(R.id.tv_face_status);
        tv_ca_label = findViewById(R.id.tv_ca_label);
        app.addActivity(this);
        // Only an 11-character number is masked, keeping the first three and last four characters,
        // e.g. 12345678901 becomes 123****8901. Numbers of any other length, or a blank one, leave
        // tv_phone_num as the layout set it.
        if (!StringUtils.isBlank(app.getMobilePhone()) && app.getMobilePhone().length() == 11) {
            tv_phone_num.setText(app.getMobilePhone().substring(0, 3) + "****" + app.getMobilePhone().substring(app.getMobilePhone().length() - 4,
                    app.getMobilePhone().length()));
        }
        // The fingerprint row is shown only on API 23 (Android M) and above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            account_settings_finger_manager.setVisibility(View.GONE);
        } else {
            account_settings_finger_manager.setVisibility(View.VISIBLE);
        }
        // The face row stays visible unless FaceUtil.FindFrontCamera returns false.
        if (!FaceUtil.FindFrontCamera()) {
            account_settings_face.setVisibility(View.GONE);
        }
        // equals is called on the getIsCAUser result, so that value must not be null; only the
        // exact string 1 shows the CA row.
        if (YzwApplication.getInstance().getIsCAUser().equals("1")) {
            account_settings_ca_manager.setVisibility(View.VISIBLE);
        } else {
            account_settings_ca_manager.setVisibility(View.GONE);
        }
        account_settings_icon_phone.setOnClickListener(this);
        account_settings_icon_password.setOnClickListener(this);
        account_settings_gesture_password.setOnClickListener(this);
        account_settings_finger_manager.setOnClickListener(this);
        account_settings_ca_manager.setOnClickListener(this);
        account_settings_backstage_remain_time.setOnClickListener(this);
        account_settings_face.setOnClickListener(this);
    }

    private void checkMobilePhone() {
        String mobilePhone = Build.BRAND + ":" + Build.MODEL;
        try {
            InputStream inputStream = this.getAssets().open("test.txt");
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            inputStream.close();
            String result = new String(buffer);
            if (!TextUtils.isEmpty(result) && result.contains(mobilePhone.toLowerCase())) {
                account_settings_finger_manager.setVisibility(View.VISIBLE);
            } else {
                account_settings_finger_manager.setVisibility(View.GONE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id across the seven rows that onCreate registers with this listener.
        switch (v.getId()) {
            case R.id.account_settings_icon_phone:
                startActivity(new Intent(mContext, ChangeMobliePhoneStep1Activity.class));
                break;
            case R.id.account_settings_icon_password:
                FlowerCollector.onEvent(AccountSetActivity.this, "修改密码");
                Intent intent1 = new Intent(this, QuickLoginActivity.class);
                // The password row reuses QuickLoginActivity, told apart by the modifypass action
                // on the intent.
                intent1.setAction("modifypass");
                startActivity(intent1);
                break;
            case R.id.account_settings_gesture_password:
                Intent gesture_intent = new Intent(this, GestureSetActivity.class);
                startActivity(gesture_intent);
                break;
            case R.id.account_settings_finger_manager:
                Intent finger_print_intent = new Intent(this, FingerPrintManagerActivity.class);
                startActivity(finger_print_intent);
                break;
            case R.id.account_settings_ca_manager:
                Intent ca_manager_intent = new Intent(mContext, CASettingActivity.class);
                AppUtils.startActivity(mContext, ca_manager_intent);
                break;
            case R.id.account_settings_backstage_remain_time:
                Intent remain_time_intent = new Intent(this, SetBackgrounTimeActivity.class);
                startActivity(remain_time_intent);
                break;
            case R.id.account_settings_face:
                Intent face_intent = new Intent(this, FaceDetectManagerActivity.class);
                // app.clearActivity is called before the face screen starts, unlike the other
                // rows.
                app.clearActivity();
                startActivity(face_intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fingerprint label reads on only when the stored value is exactly on; a missing value
        // defaults to empty and shows off.
        if ("on".equals(app.getString("fingerprint", ""))) {
            tv_fingerprint_status.setText("开启");
        } else {
            tv_fingerprint_status.setText("关闭");
        }
        // An empty stored gesture password is shown as off; any other value is shown as on.
        if (app.getGesturePassword().equals("")) {
            tv_gesture_status.setText("关闭");
        } else {
            tv_gesture_status.setText("开启");
        }
        if (app.getFaceDetect().equals("1")) {
            tv_face_status.setText("开启");
        } else {
            tv_face_status.setText("关闭");
        }
        // The background time is in milliseconds: 60000 shows 1 minute, 600000 shows 10 minutes,
        // and any other value, e.g. 300000 or 0, shows 5 minutes.
        long isGround = app.getSetBackTime();
        if (isGround == 60000) {
            tv_backtime_status.setText("1分钟");
        } else if (isGround == 600000) {
            tv_backtime_status.setText("10分钟");
        } else {
            tv_backtime_status.setText("5分钟");
        }
        updateCAViewStatus();
    }

    /**
     * Maps the stored CA frequency code to a label: empty or missing counts as 0 (verify only at
     * login), 1 is once a day, 2 is every time. Any other value clears the label.
     */
    private void updateCAViewStatus() {
        String status = DefaultPreference.getString(mContext, "KEY_CA_VERIFY_FREQUENCY");
        if (TextUtils.isEmpty(status)) {
            status = "0";
        }
        if (status.equals("0")) {
            tv_ca_label.setText("仅登录时验证");
        } else if (status.equals("1")) {
            tv_ca_label.setText("每天一次");
        } else if (status.equals("2")) {
            tv_ca_label.setText("每次");
        } else {
            tv_ca_label.setText("");
        }
    }
}
