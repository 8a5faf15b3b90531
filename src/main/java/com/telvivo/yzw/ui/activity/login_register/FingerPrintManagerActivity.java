/*
 * Settings screen for turning fingerprint verification on or off. The state is stored in the app
 * string setting "fingerprint", where "off" or empty means off. When a user id is present, the
 * state is also stored in that user's UserInfo row through UserInfoDao. Checking the box starts
 * recognition and shows a waiting dialog. Unchecking the box asks for confirmation before it
 * writes "off". refreshCheckBox resyncs the box from the stored setting on resume and after any
 * cancel, so the box stays changed only if the setting changed.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.UserInfo;
import com.telvivo.yzw.bean.UserInfoDao;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.activity.MainActivity;
import com.telvivo.yzw.ui.widget.fingerPrint.FingerPrintRecognitionUtil;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;

/**
 * 指纹设置
 *
 * @ClassName: FingerPrintManagerActivity
 */
public class FingerPrintManagerActivity extends BaseActivity {

    /**
     * This is public because FingerPrintManagerActivity$$ViewBinder assigns it and nulls it
     * directly.
     */
    public CheckBox checkbox_fingerprint;//指纹复选框

    public TextView back_tv;//返回按钮

    private static final int FINGERPRIMT_ON = 0;//打开指纹
    private static final int FINGERPRIMT_OFF = 1;//关闭指纹

    private String action;//动作

    public SweetAlertDialog dialog;//提示对话框

    private FingerPrintRecognitionUtil fingerPrintRecognitionUtil;//指纹操作类

    /**
     * The device brand, compared with "samsung" to pick between the two recognition start and stop
     * paths.
     */
    private String brand;

    private UserInfoDao dao;

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_set);
        // This must follow setContentView, because the binder looks the views up in the inflated
        // layout and throws if one is missing.
        ButterKnife.bind(this);
        brand = Build.BRAND;
        dao = new UserInfoDao(this);
        action = getIntent().getAction();
        // The "close_fingerprint" action forces fingerprint verification off as soon as the screen
        // opens. The user row and the app setting are written in the same way as a confirmed
        // uncheck.
        if ("close_fingerprint".equals(action)) {
            if (app.getUserId_2() != null) {
                UserInfo userInfo = dao.search(":userId=?", app.getUserId_2());
                userInfo.setFingerprint("off");
                dao.update(userInfo);
            }
            app.setString("fingerprint", "off");
            checkbox_fingerprint.setChecked(false);
        }
    }

    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv://返回
                String first_verify = getIntent().getStringExtra("first_verify");
                // Only when the screen was opened with "close_fingerprint" and the extra
                // "first_verify" equals "first_verify" does back go on to MainActivity. Every
                // other case returns result code 2 to the caller.
                if ("close_fingerprint".equals(action) && "first_verify".equals(first_verify)) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    setResult(2, new Intent());
                    finish();
                }
                break;
            case R.id.checkbox_fingerprint:
                // The CheckBox has already toggled when the click arrives, so isChecked gives the
                // state the user just chose.
                if (checkbox_fingerprint.isChecked()) {
                    showFingerPrintDialog();
                } else {
                    showCloseFingerPrintDialog();
                }
                break;
        }
    }

    /**
     * 显示关闭指纹验证的对话框
     */
    private void showCloseFingerPrintDialog() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
        sweetAlertDialog.setConfirmText("确定");
        sweetAlertDialog.setTitleText("是否关闭指纹验证？");
        sweetAlertDialog.setCancelText("取消");
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                if (app.getUserId_2() != null) {
                    UserInfo userInfo = dao.search(":userId=?", app.getUserId_2());
                    userInfo.setFingerprint("off");
                    dao.update(userInfo);
                }
                app.setString("fingerprint", "off");
                // No refresh is needed on confirm, because the box is already unchecked and that
                // matches the "off" now stored.
                sweetAlertDialog.cancel();
            }
        });
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Cancelling restores the box from the stored setting. For example, if the setting
                // still holds a value other than "off" or empty, the box is checked again.
                refreshCheckBox();
                sweetAlertDialog.cancel();
            }
        });
        sweetAlertDialog.show();
    }

    /**
     * 根据保存的值设置复选框
     */
    public void refreshCheckBox() {
        // A missing setting reads as "" and counts as off, the same as "off". Any other stored
        // value checks the box.
        if ("off".equals(app.getString("fingerprint", "")) || "".equals(app.getString("fingerprint", ""))) {
            checkbox_fingerprint.setChecked(false);
        } else {
            checkbox_fingerprint.setChecked(true);
        }
    }

    /**
     * 显示进行指纹验证的对话框
     */
    private void showFingerPrintDialog() {
        fingerPrintRecognitionUtil = new FingerPrintRecognitionUtil(this, false);
        // Samsung devices take a separate start path, and the cancel handler below stops
        // recognition through the matching branch.
        if ("samsung".equals(brand)) {
            fingerPrintRecognitionUtil.startSamsungFingerPrint();
        } else {
            fingerPrintRecognitionUtil.startFingerVerifivation();
        }
        dialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        dialog.setTitleText("请验证指纹")
                .setConfirmText("取消")
                .setCustomImage(R.mipmap.fingerprint)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        if ("samsung".equals(brand)) {
                            fingerPrintRecognitionUtil.resetAll();
                            fingerPrintRecognitionUtil.unregisterBroadcastReceiver();
                        } else {
                            fingerPrintRecognitionUtil.stopFingerVerivication();
                        }
                        sweetAlertDialog.cancel();
                        // After a cancel the box follows the stored setting. If nothing but "off"
                        // or empty is stored, the box returns to unchecked.
                        refreshCheckBox();
                    }
                });
        // The dialog cannot be dismissed with back or an outside tap, so the cancel button is the
        // only way to stop recognition from this dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 设置提示文本
     *
     * @param text
     */
    public void setDialogText(String text) {
        // This is guarded because the dialog exists only after the first showFingerPrintDialog
        // call.
        if (dialog != null) {
            dialog.setTitleText(text);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCheckBox();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recognition is stopped only if it was ever started. Samsung devices get the reset and
        // unregister as well as the stop call, while other devices get only the stop.
        if (fingerPrintRecognitionUtil != null) {
            if ("samsung".equals(brand)) {
                fingerPrintRecognitionUtil.resetAll();
                fingerPrintRecognitionUtil.unregisterBroadcastReceiver();
            }
            fingerPrintRecognitionUtil.stopFingerVerivication();
        }
    }
}
