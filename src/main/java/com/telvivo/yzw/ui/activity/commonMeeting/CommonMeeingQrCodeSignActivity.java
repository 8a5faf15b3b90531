/*
 * Shows the outcome of signing in to a meeting: onCreate reads the meeting id, initView hides
 * every result view and sends one POST request, and the reply comes back through the Handler as a
 * SoapResult. handleMessage passes it to updateViewByData, which either toasts the server message
 * or parses the JSON result and hands it to refreshViews to choose the icon, texts, colours and
 * visible areas. The same id in mId is what the go-to-meeting button passes on to the detail
 * screen.
 */
package com.telvivo.yzw.ui.activity.commonMeeting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class CommonMeeingQrCodeSignActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Created only once the id is known, in onCreate, so it is bound to the main looper;
     * requestData passes it to HttpUtil so the reply reaches handleMessage.
     */
    private Handler mHandler;
    private String mId;

    private ImageView mViewIcon;
    private TextView mViewMessage;
    private TextView mViewSummary;
    private View mViewSuccessArea;
    private TextView mViewSignTime;
    private TextView mViewMeetingTime;
    private View mViewGoMeeting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_meeting_qr_code_sign);
        mId = getIntent().getStringExtra("id");
        // With no id the screen toasts and finishes without creating the handler or sending any
        // request.
        if (TextUtils.isEmpty(mId)) {
            CommUtils.showShortToast(mContext, "参数异常");
            finish();
        } else {
            mHandler = new Handler(this);
            initView();
        }
    }


    private void initView() {
        mViewIcon = (ImageView) findViewById(R.id.qr_code_sign_iv_icon);
        mViewMessage = (TextView) findViewById(R.id.qr_code_sign_tv_message);
        mViewSummary = (TextView) findViewById(R.id.qr_code_sign_tv_summary);
        mViewSuccessArea = findViewById(R.id.qr_code_sign_ll_success_area);
        mViewSignTime = (TextView) findViewById(R.id.qr_code_sign_tv_sign_time);
        mViewMeetingTime = (TextView) findViewById(R.id.qr_code_sign_tv_meeting_time);
        mViewGoMeeting = findViewById(R.id.qr_code_sign_tv_go_meeting);
        mViewGoMeeting.setOnClickListener(this);

        // Every result view starts hidden so nothing shows until refreshViews decides from the
        // reply; a failed reply leaves the screen blank apart from a toast.
        mViewIcon.setVisibility(View.GONE);
        mViewMessage.setVisibility(View.GONE);
        mViewSummary.setVisibility(View.GONE);
        mViewSuccessArea.setVisibility(View.GONE);
        mViewSignTime.setVisibility(View.GONE);
        mViewMeetingTime.setVisibility(View.GONE);
        mViewGoMeeting.setVisibility(View.GONE);

        // Sent last, after all views are bound, because the reply path writes to them.
        requestData();
    }

    private void requestData() {
        Map<String, Object> argsMap = new HashMap<>();
        JSONObject argsObj = new JSONObject();
        // The arguments travel as one JSON string under the "args" key, holding the meeting id and
        // the current user's name.
        argsObj.put("id", mId);
        argsObj.put("currentUserName", YzwApplication.getInstance().getName());
        argsMap.put("args", argsObj.toJSONString());

        // 0x10 is the what code that handleMessage matches to route this reply to
        // updateViewByData.
        HttpUtil.request(mContext, "Yzw1626", argsMap, mHandler, 0x10,
                SysCode.REQUEST_POST, true, "加载中");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast before the what check, so every message sent to this handler must carry
        // a SoapResult or null.
        SoapResult soapResult = (SoapResult) msg.obj;
        switch (msg.what) {
            case 0x10 :
                updateViewByData(soapResult);
                return true;
        }
        return false;
    }

    private void updateViewByData(SoapResult soapResult) {
        if (soapResult == null) return;
        // Only "0000" leads to the views; any other code just shows the server's message and
        // leaves them hidden.
        if (!soapResult.getResultCode().equals("0000")) {
            CommUtils.showShortToast(mContext, soapResult.getResultMsg());
        } else {
            JSONObject resultObj = JsonUtil.parseObject(soapResult.getResult());
            // If the result does not parse to an object, nothing on screen changes.
            if (resultObj == null) return;

            refreshViews(resultObj);
        }
    }

    private void refreshViews(JSONObject jsonObject) {
        String resultStatus = jsonObject.getString("resultStatus");
        // Without resultStatus nothing is shown at all; once it is present the icon and message
        // become visible before the other fields are checked.
        if (TextUtils.isEmpty(resultStatus))
            return;

        mViewIcon.setVisibility(View.VISIBLE);
        mViewMessage.setVisibility(View.VISIBLE);

        String isShowButton = jsonObject.getString("isShowButton");
        // The go-to-meeting button shows only when isShowButton is exactly "1".
        if (!TextUtils.isEmpty(isShowButton) && isShowButton.equals("1")) {
            mViewGoMeeting.setVisibility(View.VISIBLE);
        } else {
            mViewGoMeeting.setVisibility(View.GONE);
        }

        String notice = jsonObject.getString("notice");
        if (TextUtils.isEmpty(notice)) {
            mViewMessage.setVisibility(View.GONE);
            mViewSummary.setVisibility(View.GONE);
        } else {
            // The notice carries message and summary separated by "?"
            String[] msgs = notice.split("\\?");
            if (msgs.length == 2) {
                mViewMessage.setVisibility(View.VISIBLE);
                mViewSummary.setVisibility(View.VISIBLE);
                mViewMessage.setText(msgs[0]);
                mViewSummary.setText(msgs[1]);
            } else {
                mViewMessage.setVisibility(View.VISIBLE);
                mViewSummary.setVisibility(View.GONE);
                mViewMessage.setText(msgs[0]);
            }
        }

        String isStart = jsonObject.getString("isStart");
        // Only "0" and "1" recolour the sign time; any other isStart leaves its current colour.
        if (!TextUtils.isEmpty(isStart) && isStart.equals("0")) {
            mViewSignTime.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        } else if (!TextUtils.isEmpty(isStart) && isStart.equals("1")){
            mViewSignTime.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        }

        // Statuses 1 to 3 each set their own icon and hide the success area; 4 and 5 are handled
        // identically, showing the success area with sign time and meeting date. Any other value
        // keeps whatever image the icon view already had.
        if (resultStatus.equals("1")) {
            mViewIcon.setImageResource(R.mipmap.ic_com_meet_have_cancel);
            mViewSuccessArea.setVisibility(View.GONE);
        } else if (resultStatus.equals("2")) {
            mViewIcon.setImageResource(R.mipmap.ic_com_meet_have_finish);
            mViewSuccessArea.setVisibility(View.GONE);
        } else if (resultStatus.equals("3")) {
            mViewIcon.setImageResource(R.mipmap.ic_com_meet_un_start);
            mViewSuccessArea.setVisibility(View.GONE);
        } else if (resultStatus.equals("4")) {
            mViewSuccessArea.setVisibility(View.VISIBLE);
            mViewSignTime.setVisibility(View.VISIBLE);
            mViewMeetingTime.setVisibility(View.VISIBLE);
            mViewIcon.setImageResource(R.mipmap.ic_com_meet_sign_success);
            mViewSignTime.setText(jsonObject.getString("signTime"));
            mViewMeetingTime.setText(jsonObject.getString("meetingDate"));
        } else if (resultStatus.equals("5")) {
            mViewSuccessArea.setVisibility(View.VISIBLE);
            mViewSignTime.setVisibility(View.VISIBLE);
            mViewMeetingTime.setVisibility(View.VISIBLE);
            mViewIcon.setImageResource(R.mipmap.ic_com_meet_sign_success);
            mViewSignTime.setText(jsonObject.getString("signTime"));
            mViewMeetingTime.setText(jsonObject.getString("meetingDate"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qr_code_sign_tv_go_meeting :
                // Opens the meeting detail screen with the same id this screen was started with.
                Intent intent = new Intent(mContext, CommonMeetingDetailActivity.class);
                intent.putExtra("id", mId);
                AppUtils.startActivity(mContext, intent);
                break;
        }
    }
}
