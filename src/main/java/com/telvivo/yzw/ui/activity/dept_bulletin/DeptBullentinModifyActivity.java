/*
 * Lets the user edit an existing bulletin's text and attachment list, then posts the change and
 * closes with RESULT_OK when it succeeds. initAppView fills the editor, dailyId and the inherited
 * mDataUpload list from the launching intent. handleClick guards and starts dailyModify, and
 * handleMessage receives the reply on mHandler under what-code 16. mIsSubmitting is set on a
 * submit tap and cleared on a validation failure or when the reply arrives, so only one modify
 * request is in flight at a time.
 */
package com.telvivo.yzw.ui.activity.dept_bulletin;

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

public class DeptBullentinModifyActivity extends CommonAttachChooseProcessedActivity implements Handler.Callback {

    public TitleBar titleBar;
    public NoScrollRecyclerView mViewAttaList;
    public LinearLayout btn_submit;
    public MyEditText myEditText;
    public RelativeLayout rl_add;

    /**
     * Id of the bulletin being edited, read from the "daily_id" extra and sent as "id".
     */
    private String dailyId = "";
    /**
     * True from a submit tap until its reply is handled; a tap in that window only shows a toast.
     */
    private boolean mIsSubmitting = false;
    private Handler mHandler;

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        // Binding runs before super and before the lines below, so titleBar, myEditText and
        // mViewAttaList are non-null when they are used.
        ButterKnife.bind(this);
        super.initAppView(savedInstanceState);

        mHandler = new Handler(this);
        titleBar.setTitle("修改 信息简报");
        myEditText.setText(getIntent().getStringExtra("content_text"));
        dailyId = getIntent().getStringExtra("daily_id");

        // The extra is cast to a raw List. A non-List value throws ClassCastException, which is
        // caught here and leaves mDataUpload unchanged; a null or empty list adds nothing.
        try {
            List passedAttachments = (List) getIntent().getSerializableExtra("attaList");
            if (!(passedAttachments == null||passedAttachments.isEmpty())) {
                mDataUpload.addAll(passedAttachments);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mViewAttaList.setLayoutManager(manager);
        mViewAttaList.setItemAnimator(new DefaultItemAnimator());
        mViewAttaList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mViewAttaList.setNestedScrollingEnabled(false);
        mViewAttaList.setAdapter(mAdapterAttaUpload);
    }

    @Override
    protected void initAttaUpload() {
        // mIsHaveMax is cleared before super.initAttaUpload runs, so the inherited setup reads
        // false.
        mIsHaveMax = false;
        super.initAttaUpload();
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult sr = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:
                // Only the result code "0000" is taken as success. Any other code shows the
                // server's message and keeps the screen open.
                if ("0000".equals(sr.getResultCode())) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AlertUtil.showToast(mContext, sr.getResultMsg());
                }
                // Reset on both branches so the user can submit again after a failure.
                mIsSubmitting = false;
                return true;
        }
        return false;
    }

    public void handleClick(View view) {
        switch (view.getId()) {

            case R.id.btn_submit:
                if (mIsSubmitting){
                    AlertUtil.showToast(mContext, "正在提交中");
                    return;
                }else {
                    mIsSubmitting = true;
                }
                // Only an exactly empty string is rejected; text made only of spaces passes this
                // check.
                if (myEditText.getText().toString().equals("")) {
                    AlertUtil.showToast(mContext, "内容不能为空");
                    mIsSubmitting = false;
                    return;
                }
                dailyModify();
                break;
            case R.id.rl_add:
                AppUtils.hideInputMethod(mContext, this);
                doActionWithCheckPermissions();
                break;
        }
    }

    /**
     * 修改日志
     */
    private void dailyModify() {
        Map<String, Object> argsMap = new HashMap<>();
        argsMap.put("id", dailyId);
        argsMap.put("content", myEditText.getText().toString());
        // Joins the attachment ids with commas and then cuts off the trailing one. For example,
        // ids 5 and 9 build "5,9," and then "5,9". An empty list sends "" instead.
        StringBuilder buffer = new StringBuilder();
        if(!mDataUpload.isEmpty()) {
            for (int i = 0; i < mDataUpload.size(); i++) {
                buffer.append(mDataUpload.get(i).getId()).append(",");
            }
            argsMap.put("attachmentIds", buffer.toString().substring(0, buffer.toString().length() - 1));
        }else {
            argsMap.put("attachmentIds", "");
        }
        // The reply reaches handleMessage through mHandler with what 16.
        HttpUtil.requestWithArgs(mContext, "Yzw1549", argsMap, mHandler, 16, SysCode.REQUEST_POST, true, "正在修改");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_modify;
    }
}
