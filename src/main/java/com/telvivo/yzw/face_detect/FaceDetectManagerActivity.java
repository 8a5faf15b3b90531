/*
 * Shows whether face verification is on and lets the user turn it on, off, or register a face
 * again. onResume rebuilds the checkbox, the re-register row and the notice text from
 * app.getFaceDetect(), where "1" means on. Ticking the box or confirming re-registration opens
 * FaceDetectVerifyActivity with fromType "1". Unticking asks for confirmation and then clears the
 * stored flag. Because onResume runs again after the verify screen closes, it overwrites whatever
 * the checkbox shows with the stored state.
 */
package com.telvivo.yzw.face_detect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.utils.CommUtils;

public class FaceDetectManagerActivity extends BaseActivity {
    /**
     * Public so the generated ViewBinder can assign them; they are null until ButterKnife.bind
     * runs.
     */
    public RelativeLayout account_regist_face;
    public CheckBox checkbox_face;
    public TextView tv_notice;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_face_detect_set);
        // Must follow setContentView, because binding looks up these ids in the inflated layout.
        ButterKnife.bind(this);
        app.addActivity(this);
    }

    /**
     * Receives clicks on both the re-register row and the checkbox, routed here by the ViewBinder.
     */
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.account_regist_face://重新注册
                new SweetAlertDialog(FaceDetectManagerActivity.this)
                        .setTitleText("重新注册")
                        .setConfirmText("继续")
                        .setContentText("重新注册会删除以前的人脸数据，是否继续？")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                Intent intent = new Intent(FaceDetectManagerActivity.this, com.telvivo.yzw.face_detect.FaceDetectVerifyActivity.class);
                                // The verify screen gets the same fromType value from both the
                                // re-register path and the enable path.
                                intent.putExtra("fromType","1");
                                startActivity(intent);
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();

                            }
                        })
                        .show();
                break;
            case R.id.checkbox_face:
                // isChecked already reflects the new state after the click, so true means the user
                // just turned the switch on.
                if(checkbox_face.isChecked()){
                    Intent intent = new Intent(FaceDetectManagerActivity.this, FaceDetectVerifyActivity.class);
                    intent.putExtra("fromType","1");
                    startActivity(intent);
                }else{
                    new SweetAlertDialog(FaceDetectManagerActivity.this)
                            .setTitleText("易政网")
                            .setConfirmText("确定")
                            .setContentText("是否关闭人脸验证？")
                            .setCancelText("取消")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    // 关闭人脸认证
                                    app.saveUserFaceDetect("");
                                    CommUtils.showShortToast(FaceDetectManagerActivity.this, "人脸验证已关闭");
                                    tv_notice.setText("开启后可使用人脸认证完成快速登录，设置仅对本机生效。如需修改人脸信息，请在系统设置中操作。");
                                    checkbox_face.setChecked(false);
                                    account_regist_face.setVisibility(View.GONE);
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    // Cancelling undoes the click's untick, so the box matches the
                                    // still-enabled setting.
                                    checkbox_face.setChecked(true);
                                }
                            })
                            .show();

                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any stored value other than "1", including the empty string saved on disable, takes the
        // off branch.
        if(app.getFaceDetect().equals("1")){
            checkbox_face.setChecked(true);
            account_regist_face.setVisibility(View.VISIBLE);
            tv_notice.setText("开启后可使用人脸认证完成快速登录，设置仅对本机生效。如需修改人脸数据，请点击重新注册人脸。");
        }else{
            tv_notice.setText("开启后可使用人脸认证完成快速登录，设置仅对本机生效。如需修改人脸信息，请在系统设置中操作。");
            checkbox_face.setChecked(false);
            account_regist_face.setVisibility(View.GONE);
        }
    }


}
