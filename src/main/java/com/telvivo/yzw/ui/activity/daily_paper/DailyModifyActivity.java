/*
 * Screen for editing an existing daily report, filled from the launching Intent with the text, the
 * report id and an attachment list shown through the inherited upload adapter. Submitting sends
 * the text and comma-joined attachment ids as a POST request, and handleMessage takes the reply
 * under code 16. The mIsSubmitting flag is shared by handleClick and handleMessage so that only
 * one request is in flight.
 */
package com.telvivo.yzw.ui.activity.daily_paper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.ui.activity.attachChoose.CommonAttachChooseProcessedActivity;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.ui.widget.NoScrollRecyclerView;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyModifyActivity extends CommonAttachChooseProcessedActivity implements Handler.Callback{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_modify;
    }

    public TitleBar titleBar;
    public NoScrollRecyclerView mViewAttaList;
    public LinearLayout btn_submit;
    public MyEditText myEditText;
    public RelativeLayout rl_add;


    /**
     * Stays empty until initAppView runs; getStringExtra gives null if the launcher sends no
     * daily_id, and that null is then sent as the id.
     */
    private String dailyId = "";

    private Handler mHandler;

    /**
     * Set when a submit starts, and cleared either on an empty-text rejection or when the reply
     * arrives.
     */
    private boolean mIsSubmitting = false;

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        // Binding runs first so that the view fields are non-null for every step below.
        ButterKnife.bind(this);
        super.initAppView(savedInstanceState);
        mHandler = new Handler(this);

        titleBar.setTitle("修改 日报");
        myEditText.setText(getIntent().getStringExtra("content_text"));
        dailyId = getIntent().getStringExtra("daily_id");

        try {
            // An extra of the wrong type throws a ClassCastException, which the catch logs,
            // leaving the attachment list unchanged.
            List beanList = (List) getIntent().getSerializableExtra("attaList");
            if(beanList != null && !beanList.isEmpty()) {
                mDataUpload.addAll(beanList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mViewAttaList.setLayoutManager(layoutManager);
        mViewAttaList.setItemAnimator(new DefaultItemAnimator());
        mViewAttaList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mViewAttaList.setNestedScrollingEnabled(false);
        mViewAttaList.setAdapter(mAdapterAttaUpload);
    }

    @Override
    protected void initAttaUpload(){
        // Cleared before calling super so that the inherited attachment setup already sees the new
        // value.
        this.mIsHaveMax = false;
        super.initAttaUpload();
    }


    @Override
    public boolean handleMessage(Message message) {
        // message.obj is cast before the what check, so every message reaching this handler is
        // expected to carry a SoapResult.
        SoapResult result = (SoapResult) message.obj;

        switch (message.what) {
            case 16:
                // Result code 0000 counts as success: the caller gets RESULT_OK and this screen
                // closes.
                if("0000".equals(result.getResultCode())) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AlertUtil.showToast(mContext, result.getResultMsg());
                }
                mIsSubmitting = false;
                return true;
        }

        // Any other what value returns false, so the message is treated as unhandled.
        return false;
    }

    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add:
                AppUtils.hideInputMethod(mContext, this);
                doActionWithCheckPermissions();
                break;
            case R.id.btn_submit:
                // Rejects a second tap while the earlier request is still awaiting its reply.
                if (mIsSubmitting) {
                    AlertUtil.showToast(mContext, "正在提交中");
                    return;
                }
                mIsSubmitting = true;
                // Only a fully empty string is rejected; content made only of whitespace is still
                // sent.
                if (myEditText.getText().toString().equals("")) {
                    AlertUtil.showToast(mContext, "内容不能为空");
                    mIsSubmitting = false;
                } else {
                    dailyModify();
                }
                break;
        }
    }

    private void dailyModify() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", dailyId);
        params.put("content", myEditText.getText().toString());

        // attachment ids joined with commas
        StringBuilder stringBuilder = new StringBuilder();
        if (!mDataUpload.isEmpty()) {
            for (int i = 0 ; i < mDataUpload.size() ; i++) {
                stringBuilder.append(mDataUpload.get(i).getId()).append(",");
            }
            // Drops the trailing comma: ids 12 and 34 build 12,34, and this becomes 12,34.
            params.put("attachmentIds", stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
        }else{
            params.put("attachmentIds", "");
        }
        // Request code 16 ties the reply to the matching case in handleMessage.
        HttpUtil.requestWithArgs(mContext, "Yzw1543", params,
                mHandler, 16, SysCode.REQUEST_POST, true, "正在修改");
    }
}
