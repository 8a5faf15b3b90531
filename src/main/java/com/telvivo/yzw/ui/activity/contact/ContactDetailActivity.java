/*
 * Shows one contact's avatar, name, mobile and landline numbers and department, and offers to
 * call. onCreate inflates the layout and then lets initViews look up the views and fill them from
 * the five string fields. After that, initClicks wires up the back and call rows. The call handler
 * picks its route from which numbers are non-empty: a bottom popup when both exist, a direct dial
 * when one exists, and a toast when neither does.
 */
package com.telvivo.yzw.ui.activity.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.RequestOptions;
import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.PhoneCallPopupWindow;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.imgload.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactDetailActivity extends AppCompatActivity {

    private CircleImageView headIv;
    private PhoneCallPopupWindow popupWindow;
    private TextView nameTv, phoneTv, telTv, deptTv;
    private RelativeLayout oneRl, twoRl;

    private String headStr, nameStr, phoneStr, telStr, deptStr;

    //头像加载的属性
    RequestOptions glideOptions = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .centerCrop()
            .placeholder(R.mipmap.default_invite_icon)//占位图
            .error(R.mipmap.default_invite_icon);//加载失败的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        // The layout has to be set first, because findViewById finds nothing before it is
        // inflated.
        initViews();
        initClicks();
    }

    private void initViews() {
        headIv = findViewById(R.id.headIv);
        nameTv = findViewById(R.id.nameTv);
        phoneTv = findViewById(R.id.phoneTv);
        telTv = findViewById(R.id.telTv);
        deptTv = findViewById(R.id.deptTv);
        oneRl = findViewById(R.id.oneRl);
        twoRl = findViewById(R.id.twoRl);

        GlideUtils.getInstantce().loadImgWithOptions(this, headStr, glideOptions, headIv);
        nameTv.setText(nameStr);
        // A number's row is made visible only when that number is non-empty; otherwise the row
        // keeps the layout's own visibility.
        if (!TextUtils.isEmpty(phoneStr)) {
            oneRl.setVisibility(View.VISIBLE);
            phoneTv.setText(phoneStr);
        }
        if (!TextUtils.isEmpty(telStr)) {
            twoRl.setVisibility(View.VISIBLE);
            telTv.setText(telStr);
        }

        deptTv.setText(deptStr);
    }

    private void initClicks() {
        findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //发消息
        findViewById(R.id.msgRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //打电话
        findViewById(R.id.phoneRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When both numbers exist, the popup is created on the first tap with the numbers
                // held at that moment and is reused afterwards. It is shown at the bottom of the
                // decor view only if it is not already showing, so repeated taps never show it
                // twice.
                if (!TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(telStr)) {
                    if (popupWindow == null) {
                        popupWindow = new PhoneCallPopupWindow(ContactDetailActivity.this, phoneStr, telStr);
                    }
                    if (!popupWindow.isShowing()) {
                        View root = ContactDetailActivity.this.getWindow().getDecorView();
                        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                    }
                } else if (!TextUtils.isEmpty(phoneStr)) {
                    AppUtils.startDial(ContactDetailActivity.this, phoneStr);
                } else if (!TextUtils.isEmpty(telStr)) {
                    AppUtils.startDial(ContactDetailActivity.this, telStr);
                } else {
                    AlertUtil.showToast(ContactDetailActivity.this, "无有效联系方式");
                }
            }
        });
    }
}
