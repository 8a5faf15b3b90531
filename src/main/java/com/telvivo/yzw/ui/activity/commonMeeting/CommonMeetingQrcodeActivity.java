/*
 * Shows a meeting's start time, its sign-in status and a QR code image. It reads the id, start and
 * status extras; if id or status is empty, it shows a toast and returns before building views or
 * sending the request. Otherwise it fills the texts and posts request "Yzw1625" with the id
 * wrapped in a JSON "args" string. The reply comes to handleMessage with what 16, and the qrCode
 * URL from it is loaded into the image view.
 */
package com.telvivo.yzw.ui.activity.commonMeeting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 普通会议 - 二维码
 */
public class CommonMeetingQrcodeActivity extends BaseActivity implements Handler.Callback {

    /*开始时间*/
    private String mStartTime;
    /*签到状态*/
    private String mSignStatus;

    /**
     * view
     */
    private TextView mViewStartTime, mViewSignStatus;
    private ImageView mViewQrCodeImage;

    private String mId;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_meeting_qr_code);

        //设置mHandler
        mHandler = new Handler(this);
        // The extras are keyed "id", "start" and "status"; start is not checked for emptiness.
        mId = getIntent().getStringExtra("id");
        mStartTime = getIntent().getStringExtra("start");
        mSignStatus = getIntent().getStringExtra("status");

        // On this path no views are bound and no request is made, but the activity is not
        // finished.
        if (TextUtils.isEmpty(mId) || TextUtils.isEmpty(mSignStatus)) {
            CommUtils.showShortToast(mContext, "参数异常");
            return;
        }
        initView();
        requestData();
    }

    private void initView() {
        mViewStartTime = findViewById(R.id.qr_code_tv_start_time);
        mViewQrCodeImage = findViewById(R.id.qr_code_iv_image);
        mViewSignStatus = findViewById(R.id.qr_code_tv_sign_status);

        // formatString reads the start in the pattern yyyy-MM-dd HH:mm and writes month, day and
        // time with Chinese unit labels, dropping the year; a value it can't parse gives an empty
        // time.
        mViewStartTime.setText(String.format(mContext.getString(R.string.meeting_label_qr_code_start_time), formatString(mStartTime)));
        // A status that matches none of the three constants leaves the text as the layout set it.
        if (mSignStatus.equals(MeetingConfig.SIGN_STATUS_UNSTARTED)) {
            mViewSignStatus.setText("签到尚未开始");
        } else if (mSignStatus.equals(MeetingConfig.SIGN_STATUS_PRICESSING)) {
            mViewSignStatus.setText("签到中");
        } else if (mSignStatus.equals(MeetingConfig.SIGN_STATUS_FINISHED)) {
            mViewSignStatus.setText("签到已结束");
        }
    }

    /**
     * 格式化时间
     */
    private String formatString(String value) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(value);
            return new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * 获取二维码数据
     */
    private void requestData() {
        Map<String, Object> paramsMap = new HashMap<>();
        JSONObject jo = new JSONObject();
        jo.put("id", mId);
        paramsMap.put("args", jo.toJSONString());
        // The 16 passed here is the msg.what that handleMessage matches on.
        HttpUtil.request(mContext, "Yzw1625", paramsMap, mHandler
                , 16, SysCode.REQUEST_POST, true, "加载中");
    }

    /**
     * 显示二维码，无二维码时返回false
     */
    private boolean requestDataSuccess(JSONObject json) {
        String qrCode = json.getString("qrCode");
        // A missing or empty qrCode returns false and leaves the image view untouched.
        if (TextUtils.isEmpty(qrCode)) {
            return false;
        }
        ImageDisplay.displayImage(mContext, mViewQrCodeImage, qrCode, R.mipmap.ic_qr_code_loading);
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean flag = false;
        // The cast assumes every message sent to this handler carries a SoapResult.
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:
                JSONObject qrCodeJson = JsonUtil.parseObject(result.getResult());
                if (qrCodeJson == null) {
                    flag = false;
                    break;
                }
                flag = requestDataSuccess(qrCodeJson);
                break;
        }
        // Returning false, whether for an unknown what, unparsable JSON or no QR code, tells
        // Handler the message wasn't handled, so its own handleMessage also runs.
        return flag;
    }
}
