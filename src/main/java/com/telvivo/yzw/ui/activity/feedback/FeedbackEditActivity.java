/*
 * Lets the user write feedback, attach media and reach a customer-service user by chat or by
 * phone. initAppView wires the views and hands the shared mUploadData list to both the image
 * adapter and MediaMultiChooseController. It also requests the service contact, whose reply fills
 * serviceId, serviceName and servicePhone. submit() sends the text and attachment ids through
 * HttpUtil with what 16 to mHttpHandler. handleMessage then either posts FeedbackChangeEvent and
 * closes the screen, or shows the error.
 */
package com.telvivo.yzw.ui.activity.feedback;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonPermissionActivity;
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.ui.activity.attachChoose.MediaMultiChooseController;
import com.telvivo.yzw.ui.activity.feedback.event.FeedbackChangeEvent;
import com.telvivo.yzw.ui.adapter.ImageUploadAdapter;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.ui.widget.NoScrollRecyclerView;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.telvivo.yzw.utils.network.HttpUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 意见反馈
 *
 */

public class FeedbackEditActivity extends AppCommonPermissionActivity implements View.OnClickListener, Handler.Callback {

    private MyEditText mViewInput;
    private NoScrollRecyclerView mRecyclerView;
    private Button mSubmit;

    private ImageUploadAdapter mImageUploadAdapter;

    /**
     * This list is passed to both the adapter and MediaMultiChooseController. submit() collects
     * ids from whichever entries have one.
     */
    private List<MarkAtta> mUploadData = new ArrayList<>();
    private MediaMultiChooseController mMediaMultiChooseController;


    private Handler mHttpHandler;

    private LinearLayout ll_contact;

    private TextView tv_phone_num;

    private LinearLayout ll_phone;

    //客服
    private String serviceId;
    /**
     * These are filled only by the Yzw2006 reply. Until then they are null, and the chat and phone
     * actions show their no-info toasts.
     */
    private String serviceName;
    private String servicePhone;

    /**
     * True from the start of submit() until its reply is handled or the input is rejected. Taps
     * made during a request are ignored.
     */
    private boolean mIsSubmitting = false;

    //打电话
    private static final int CALL_PHONE_REQUEST_CODE = 1001;
    /**
     * Used both to check and to request CALL_PHONE. The request's answer comes back under
     * CALL_PHONE_REQUEST_CODE.
     */
    private final String[] PERMISSIONS_CALL_PHONE = {android.Manifest.permission.CALL_PHONE};


    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_feed_back;
    }

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        mHttpHandler = new Handler(this);

        mViewInput = findViewById(R.id.edit_content);
        mRecyclerView = findViewById(R.id.recyclerview);
        mSubmit = findViewById(R.id.btn_submit);
        mSubmit.setOnClickListener(this);
        ll_contact = findViewById(R.id.ll_contact);
        ll_contact.setOnClickListener(this);
        ll_phone = findViewById(R.id.ll_phone);
        ll_phone.setOnClickListener(this);

        tv_phone_num = findViewById(R.id.tv_phone_num);

        mImageUploadAdapter = new ImageUploadAdapter(mContext, mUploadData);
        mMediaMultiChooseController = new MediaMultiChooseController(this, mUploadData, mImageUploadAdapter);

        // Attachment thumbnails are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mImageUploadAdapter);

        // The list starts with one empty MarkAtta. Every entry with an id adds it to
        // attachmentIds in submit().
        mUploadData.add(new MarkAtta());
        mImageUploadAdapter.notifyItemInserted(0);

        // The contact is fetched once per creation. Its reply arrives asynchronously, and the
        // contact fields stay null until then.
        getServiceInfo();

    }


    /**
     * Permission handling is delegated to the media controller. It decides which permissions the
     * base activity asks for and is told when they are granted.
     */
    @Override
    public String[] getNeedPermissions() {
        return mMediaMultiChooseController.getNeedPermissions();
    }

    @Override
    public void onGrantPermissions() {
        mMediaMultiChooseController.onGrantPermissions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mMediaMultiChooseController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.ll_contact:
                startConversation(serviceId, serviceName);
                break;
            case R.id.ll_phone:
                startPhone(servicePhone);
                break;
            default:
                break;
        }
    }


    private void getServiceInfo() {
        Map<String, Object> params = new HashMap<>();

        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2006", params, true, "加载中...") {
            @Override
            protected void onSuccess(JSONObject result) {
                // A null result leaves all three service fields null, so both contact actions
                // later show their no-info toasts.
                if (result != null) {
                    serviceName = result.getString("userName");
                    serviceId = result.getString("userId");
                    servicePhone = result.getString("customServiceMobole");
                    // The phone is stored with every space removed, for example " 12 34 " becomes
                    // "1234". An empty phone leaves tv_phone_num unchanged.
                    if (!TextUtils.isEmpty(servicePhone)) {
                        servicePhone = servicePhone.trim();
                        servicePhone = servicePhone.replaceAll(" ", "");
                        tv_phone_num.setText(servicePhone);
                    }
                }
            }

            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
            }
        };
    }

    private void submit() {
        // Re-entry guard: while a submit is in flight, the button is disabled and repeated calls
        // return here.
        if (mIsSubmitting) {
            return;
        }
        mIsSubmitting = true;
        mSubmit.setEnabled(false);

        // Blank or whitespace-only text is rejected locally. The guard is released here because no
        // reply will arrive to release it.
        if (TextUtils.isEmpty(mViewInput.getText().toString().trim())) {
            AlertUtil.showToast(mContext, "意见内容不能为空");
            mIsSubmitting = false;
            mSubmit.setEnabled(true);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("content", mViewInput.getText().toString().trim());
        // Builds a comma list of ids and skips entries without one. Ids a and b give "a,b". If no
        // entry has an id, the builder stays empty and attachmentIds is sent as an empty string.
        if (!mUploadData.isEmpty()) {
            StringBuilder upload = new StringBuilder();
            int count = mUploadData.size();
            for (int i = 0; i < count; i++) {
                MarkAtta data = mUploadData.get(i);
                if (data.getId() == null) {
                    continue;
                }
                upload.append(data.getId()).append(",");
            }
            // substring drops the comma appended after the last id.
            params.put("attachmentIds", upload.length() > 0 ? upload.toString().substring(0, upload.toString().length() - 1) : "");
        } else {
            params.put("attachmentIds", "");
        }
        // The reply arrives in case 16 of handleMessage, which releases the guard and re-enables
        // the button.
        HttpUtil.requestWithArgs(mContext, "Yzw2003", params, mHttpHandler, 16, SysCode.REQUEST_POST, true, "保存中...");
    }


    /**
     * 启动会话
     *
     * @param userId
     * @param title
     */
    private void startConversation(String userId, String title) {
        // Both an id and a title are needed to open a private chat. Both are empty until
        // getServiceInfo succeeds.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(title)) {
            AlertUtil.showToast(mContext, "暂无客服信息");
            return;
        }
        RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, userId, title);
    }

    private void startPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            AlertUtil.showToast(mContext, "暂无客服电话");
            return;
        }

        // Dials directly with ACTION_CALL only when CALL_PHONE is held. Otherwise, on Android 6.0
        // and later, it asks for the permission, and onRequestPermissionsResult calls this method
        // again if it is granted.
        if (checkForHavePermissions(PERMISSIONS_CALL_PHONE)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            // Hyphens are removed before the tel: URI is built, so 12-34 becomes 1234.
            phone = phone.contains("-") ? phone.replaceAll("-", "") : phone;
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(PERMISSIONS_CALL_PHONE, CALL_PHONE_REQUEST_CODE);
            }
        }

    }


    @Override
    public boolean checkForHavePermissions(String[] permissions) {
        // Runtime permissions exist only from Android 6.0, so below it every permission counts as
        // granted. A single denied permission makes the result false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CALL_PHONE_REQUEST_CODE:
                // Only a grant of the first, and only, requested permission retries the call. A
                // denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startPhone(servicePhone);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16: {
                // A null result still ends the submit, so the button becomes usable again.
                if (result == null) {
                    mIsSubmitting = false;
                    mSubmit.setEnabled(true);
                    return false;
                }
                // On success, the event tells listeners the feedback changed, the keyboard is
                // hidden and the screen closes. On failure, the server message is shown and the
                // user can submit again.
                if ("0000".equals(result.getResultCode())) {
                    EventBus.getDefault().post(new FeedbackChangeEvent());
                    AppUtils.hideInputMethod(mContext, this);
                    finish();
                } else {
                    AlertUtil.showToast(mContext, result.getResultMsg());
                }
                mIsSubmitting = false;
                mSubmit.setEnabled(true);
            }
            // Returning true marks case 16 as handled, so the Handler's own handleMessage is not
            // called. Any other code returns false.
            return true;
            default:
                break;
        }
        return false;
    }


}
