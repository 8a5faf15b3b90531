/*
 * Shows whether a gesture password is set and lets the user turn it on, turn it off or change it.
 * onResume sets the checkbox and the change row from the stored password. handleClick starts the
 * gesture screens. onActivityResult then sets both controls from the result code. The checkbox has
 * already toggled when handleClick runs, so its new state picks the branch.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.lockpattern.activity.CreateGestureActivity;
import com.telvivo.yzw.lockpattern.activity.GestureLoginActivity;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;

/**
 * 手势密码设置页
 */
public class GestureSetActivity extends BaseActivity {


    public RelativeLayout account_settings_gesture_password;
    public CheckBox checkbox_gesture;
    private static final int SET_GESTURE = 111;
    private static final int CLOSE_GESTURE = 222;

    /**
     * 回调函数
     */
    protected void onCreate(Bundle arg) {
        super.onCreate(arg);
        setContentView(R.layout.activity_gesture_set);
        ButterKnife.bind(this);

    }

    /**
     * Public so the generated binder can call it for both bound ids.
     */
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.account_settings_gesture_password:
                // Changing the password needs no result, so this path uses startActivity, and
                // onActivityResult is never reached from here.
                Intent intent = new Intent(GestureSetActivity.this, GestureLoginActivity.class);
                // 设置action 提示用户修改手势密码
                intent.setAction("changeGesture");
                startActivity(intent);
                break;
            case R.id.checkbox_gesture:
                // 进入手势密码设置页
                if (checkbox_gesture.isChecked()) {
                    // The creation screen opens only after the user confirms this dialog.
                    // setCancelable(false) stops the back key from closing it, so the only way out
                    // is through Confirm.
                    SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText("只有在进入应用时需要输入\n手势密码").setConfirmText("知道了");
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            Intent intent = new Intent(GestureSetActivity.this,
                                    CreateGestureActivity.class);

                            startActivityForResult(intent, SET_GESTURE);
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    // The change row is hidden before the result comes back. onActivityResult
                    // shows it again on RESULT_OK.
                    account_settings_gesture_password.setVisibility(View.GONE);
                    // 进入手势密码修改/提示页
                    Intent intent1 = new Intent(GestureSetActivity.this, GestureLoginActivity.class);
                    intent1.setAction("closeGesture");
                    startActivityForResult(intent1, CLOSE_GESTURE);

                }
                break;
        }

    }

    // 页面返回方法
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so SET_GESTURE and CLOSE_GESTURE share this path. RESULT_OK
        // leaves the gesture checked with the row shown. Any other code unchecks it, hides the row
        // and stores "1" through saveGestureYindao.
        if (resultCode == RESULT_OK) {
            checkbox_gesture.setChecked(true);
            account_settings_gesture_password.setVisibility(View.VISIBLE);
        } else {
            checkbox_gesture.setChecked(false);
            account_settings_gesture_password.setVisibility(View.GONE);
            app.saveGestureYindao("1");
        }
    }


    /**
     * 回调函数
     */
    protected void onResume() {
        super.onResume();

        // An empty stored password counts as no gesture set. equals is called on the value, so
        // getGesturePassword must return non-null. Running on every resume keeps the controls in
        // step with changes made on other screens.
        if (app.getGesturePassword().equals("")) {
            checkbox_gesture.setChecked(false);
            account_settings_gesture_password.setVisibility(View.GONE);
        } else {
            checkbox_gesture.setChecked(true);
            account_settings_gesture_password.setVisibility(View.VISIBLE);
        }
    }
}
