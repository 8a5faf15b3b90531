/*
 * Lets the user choose which message types they stay subscribed to. On start the screen hides its
 * content, asks the server for the user's message types, and on success sorts them. Codes from
 * three fixed sets are held back in per-group lists and shown as one synthetic row per group,
 * while a few single codes become rows of their own. Tapping a row flips its subTag between "1"
 * and "0" and enables the save text. Saving collects the code of every row that is not "1",
 * expanding group rows into their member codes, sends them as one comma-separated string and
 * closes the screen.
 */
package com.telvivo.yzw.ui.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.bean.MessageTypeInfo;
import com.telvivo.yzw.ui.adapter.MessageSettingListAdapter;
import com.telvivo.yzw.ui.widget.NoScrollRecyclerView;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.network.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as both the adapter's check listener and the click listener for the save text, so every
 * row toggle and the save action arrive in this class.
 */
public class MessageSettingActivity extends AppCommonActivity implements MessageSettingListAdapter.OnMsgCheckClickListener, View.OnClickListener {

    private NoScrollRecyclerView mMsgAssistantRecyclerView;
    private TextView mRightText;
    private MessageSettingListAdapter mMsgAssistantAdapter;
    /**
     * The adapter is built on this exact list, so rows are changed in place followed by a notify
     * call; assigning a new list here would leave the adapter showing the old one.
     */
    private List<MessageTypeInfo> mMsgAssistantData = new ArrayList<>();
    private View mContentView;

    // 公文、任务、会议 合并后的类型
    private List<MessageTypeInfo> mOAMessages = new ArrayList<>();
    /**
     * Member entries behind the synthetic group rows; they are never displayed, but saveMsg reads
     * their codes when the group row is not "1".
     */
    private List<MessageTypeInfo> mTaskMessages = new ArrayList<>();
    private List<MessageTypeInfo> mMeetingMessages = new ArrayList<>();

    /**
     * Codes given to the synthetic group rows, which saveMsg matches to tell a row that stands for
     * a whole group from a real server code.
     */
    private static final String TYPE_CODE_OA = "TYPE_CODE_OA";
    private static final String TYPE_CODE_MEETING = "TYPE_CODE_MEETING";
    private static final String TYPE_CODE_TASK = "TYPE_CODE_TASK";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_messagesetting;
    }

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        this.mRightText = (TextView) findViewById(R.id.right_function_text_1);
        mContentView = findViewById(R.id.scrollView);
        this.mMsgAssistantRecyclerView = (NoScrollRecyclerView) this.findViewById(R.id.recyclerview_msg_assistant);
        // Save stays disabled until the first toggle in onMsgCheckClick, so an unchanged screen
        // cannot be saved.
        mRightText.setEnabled(false);
        mRightText.setOnClickListener(this);
        // Kept hidden while loading; only the success callback of getMsgInfos makes it visible
        // again.
        mContentView.setVisibility(View.GONE);

        LinearLayoutManager manager = new LinearLayoutManager(this.mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mMsgAssistantRecyclerView.setLayoutManager(manager);
        this.mMsgAssistantRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.mMsgAssistantAdapter = new MessageSettingListAdapter(this.mContext, mMsgAssistantData);
        this.mMsgAssistantAdapter.setOnMsgCheckClickListener(this);
        this.mMsgAssistantRecyclerView.setAdapter(this.mMsgAssistantAdapter);
        this.mMsgAssistantAdapter.notifyDataSetChanged();

        this.getMsgInfos();
    }

    private void getMsgInfos() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", app.getUserId_2());
        // The request uses service code "Yzw032" with the user id, and nothing is called on it
        // after construction. Only success is handled here, so on any other outcome the content
        // stays hidden.
        new HttpRequest<List<MessageTypeInfo>>(this.mContext, "Yzw032", params, true) {

            @Override
            protected void onSuccess(List<MessageTypeInfo> messageTypeInfoList) {
                // Shown before processData runs, so a null or empty result still reveals the
                // content, together with the failure toast.
                mContentView.setVisibility(View.VISIBLE);
                processData(messageTypeInfoList);
            }
        };
    }

    private void processData(List<MessageTypeInfo> messageTypeInfoList) {
        // On a null or empty response only a toast appears; the rows and the adapter are left as
        // they were.
        if (messageTypeInfoList == null || messageTypeInfoList.isEmpty()) {
            AlertUtil.showToast(mContext, "获取消息类型失败");
            return;
        }
        // Only the displayed rows are cleared here; the three group lists keep whatever they
        // already held.
        mMsgAssistantData.clear();
        for (MessageTypeInfo messageTypeInfo : messageTypeInfoList) {
            if (messageTypeInfo == null) {
                continue;
            }
            // Null entries and entries with an empty code are skipped. A code matching none of the
            // branches below is dropped, so it is neither shown nor sent on save.
            String code = messageTypeInfo.getMsgTypeCode();
            if (TextUtils.isEmpty(code)) {
                continue;
            }
            if (code.equals("yzw_dbgw") || code.equals("taskToWaitDeal") || code.equals("readToReceiver")
                    || code.equals("distributionToReceive") || code.equals("backToDistribution")
                    || code.equals("processToStarter") || code.equals("readToDocReceiver")
                    || code.equals("backToProcesser")) {
                mOAMessages.add(messageTypeInfo);
            } else if (code.equals("yzw_zzzchtx") || code.equals("yzw_hyjlgxtx") || code.equals("yzw_hytx")
                    || code.equals("yzw_hyjltx") || code.equals("yzw_chtx")) {
                mMeetingMessages.add(messageTypeInfo);
            } else if (code.equals("yzw_shtxxgr") || code.equals("yzw_taskbhtx") || code.equals("yzw_shtxpfr")
                    || code.equals("yzw_taskqrwctx") || code.equals("yzw_taskshtx") || code.equals("yzw_taskdbthtx")
                    || code.equals("yzw_tasksctx") || code.equals("yzw_taskthtx") || code.equals("yzw_taskdqrtx")
                    || code.equals("yzw_taskfptx") || code.equals("yzw_tasklqtx") || code.equals("yzw_taskdqtx")) {
                mTaskMessages.add(messageTypeInfo);
            } else if (code.equals("yzw_bytx")) {
                mMsgAssistantData.add(messageTypeInfo);
            } else if (code.equals("yzw_yhjhtx")) {
                mMsgAssistantData.add(messageTypeInfo);
            } else if (code.equals("yzw_sbtx")) {
                mMsgAssistantData.add(messageTypeInfo);
            }else if (code.equals("yzw_gjjtx")){
                mMsgAssistantData.add(messageTypeInfo);
            } else if (code.equals("yzw_ggtx")){
                mMsgAssistantData.add(messageTypeInfo);
            }else if (code.equals("通知提醒")) {
                mMsgAssistantData.add(messageTypeInfo);
            }

        }
        // A group row gets "1" as soon as one member's subTag is "1" and the scan stops there;
        // members "0","1","0" give "1", and only all-"0" members give "0".
        if (!mOAMessages.isEmpty()) {
            String isCheck = "0";
            for (MessageTypeInfo messageTypeInfo : mOAMessages) {
                if (messageTypeInfo == null) {
                    continue;
                }
                if (messageTypeInfo.getSubTag().equals("1")) {
                    isCheck = "1";
                    break;
                }
            }
            MessageTypeInfo messageTypeInfo = new MessageTypeInfo();
            messageTypeInfo.setMsgTypeName("公文");
            messageTypeInfo.setMsgTypeCode(TYPE_CODE_OA);
            messageTypeInfo.setSubTag(isCheck);
            // Index 0 puts the OA group row above every single-code row.
            mMsgAssistantData.add(0, messageTypeInfo);
        }

        if (!mMeetingMessages.isEmpty()) {
            String isCheck = "0";
            for (MessageTypeInfo messageTypeInfo : mMeetingMessages) {
                if (messageTypeInfo == null) {
                    continue;
                }
                if (messageTypeInfo.getSubTag().equals("1")) {
                    isCheck = "1";
                    break;
                }
            }
            MessageTypeInfo messageTypeInfo = new MessageTypeInfo();
            messageTypeInfo.setMsgTypeName("会议");
            messageTypeInfo.setMsgTypeCode(TYPE_CODE_MEETING);
            messageTypeInfo.setSubTag(isCheck);
            // Goes right after the OA row when that exists, otherwise to the top. Math.min caps
            // the index at the list size; with only the OA row present (size 1), index 1 simply
            // appends.
            mMsgAssistantData.add(Math.min(mOAMessages.isEmpty() ? 0 : 1, mMsgAssistantData.size()), messageTypeInfo);
        }

        if (!mTaskMessages.isEmpty()) {
            String isCheck = "0";
            for (MessageTypeInfo messageTypeInfo : mTaskMessages) {
                if (messageTypeInfo == null) {
                    continue;
                }
                if (messageTypeInfo.getSubTag().equals("1")) {
                    isCheck = "1";
                    break;
                }
            }
            MessageTypeInfo messageTypeInfo = new MessageTypeInfo();
            messageTypeInfo.setMsgTypeName("任务");
            messageTypeInfo.setMsgTypeCode(TYPE_CODE_TASK);
            messageTypeInfo.setSubTag(isCheck);
            // Follows whichever group rows exist: with OA and meeting both present the index is 2,
            // giving the order OA, meeting, task, then the single-code rows.
            mMsgAssistantData.add(Math.min((mOAMessages.isEmpty() ? 0 : 1) + (mMeetingMessages.isEmpty() ? 0 : 1),
                    mMsgAssistantData.size()), messageTypeInfo);
        }


        mMsgAssistantAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMsgCheckClick(MessageTypeInfo messageTypeInfo) {
        if (messageTypeInfo == null) {
            return;
        }
        // The first toggle of any row enables saving; it is never disabled again afterwards.
        if (!mRightText.isEnabled()) {
            mRightText.setEnabled(true);
        }
        // Any value other than "1" becomes "1", so a row toggled twice returns to "1" even if it
        // started with another value.
        if (messageTypeInfo.getSubTag().equals("1")) {
            messageTypeInfo.setSubTag("0");
        } else {
            messageTypeInfo.setSubTag("1");
        }
        // indexOf finds the same object the adapter passed in, so only that row is redrawn.
        this.mMsgAssistantAdapter.notifyItemChanged(this.mMsgAssistantData.indexOf(messageTypeInfo));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_function_text_1) {
            saveMsg();
        }
    }

    private void saveMsg() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", app.getUserId_2());
        // belongSystem is always sent as "3".
        params.put("belongSystem", "3");
        StringBuilder typeCodes = new StringBuilder();
        for (int i = 0; i < mMsgAssistantData.size(); i++) {
            MessageTypeInfo messageTypeInfo = mMsgAssistantData.get(i);
            if (messageTypeInfo != null) {
                // A row marked "1" adds nothing. A group row that is not "1" adds all its member
                // codes, while a group row of "1" adds none of them, even members whose own subTag
                // from the server was "0".
                if (messageTypeInfo.getMsgTypeCode().equals(TYPE_CODE_OA)) {
                    if (!messageTypeInfo.getSubTag().equals("1")) {
                        for (MessageTypeInfo info : mOAMessages) {
                            if (info == null) {
                                continue;
                            }
                            typeCodes.append(info.getMsgTypeCode());
                            typeCodes.append(",");
                        }
                    }
                } else if (messageTypeInfo.getMsgTypeCode().equals(TYPE_CODE_MEETING)) {
                    if (!messageTypeInfo.getSubTag().equals("1")) {
                        for (MessageTypeInfo info : mMeetingMessages) {
                            if (info == null) {
                                continue;
                            }
                            typeCodes.append(info.getMsgTypeCode());
                            typeCodes.append(",");
                        }
                    }
                } else if (messageTypeInfo.getMsgTypeCode().equals(TYPE_CODE_TASK)) {
                    if (!messageTypeInfo.getSubTag().equals("1")) {
                        for (MessageTypeInfo info : mTaskMessages) {
                            if (info == null) {
                                continue;
                            }
                            typeCodes.append(info.getMsgTypeCode());
                            typeCodes.append(",");
                        }
                    }
                } else {
                    if (!messageTypeInfo.getSubTag().equals("1")) {
                        typeCodes.append(messageTypeInfo.getMsgTypeCode());
                        typeCodes.append(",");
                    }
                }
            }
        }
        // Every code is followed by a comma, so the last character is cut off: "a,b," becomes
        // "a,b". When every row is "1", an empty string is sent instead.
        if (!typeCodes.toString().isEmpty()) {
            params.put("unSubTypeCodes", typeCodes.toString().substring(0, typeCodes.toString().length() - 1));
        } else {
            params.put("unSubTypeCodes", "");
        }
        // Saved with service code "Yzw036"; on success a toast is shown and the activity finishes.
        // No failure branch is handled here, so the screen stays open if saving does not succeed.
        new HttpRequest<JSONObject>(mContext, "Yzw036", params, true) {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                AlertUtil.showToast(MessageSettingActivity.this.mContext, "保存成功");
                MessageSettingActivity.this.finish();
            }
        };
    }
}
