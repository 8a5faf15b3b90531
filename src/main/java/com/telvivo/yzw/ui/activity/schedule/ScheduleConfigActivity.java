/*
 * Screen for configuring which participants belong to a leader's schedule: it loads the saved
 * participant list for the current leader, lets the user edit that list and, for admin roles, pick
 * another leader, then submits the result. On start, initAppView builds the grid over
 * mReceiverList, sets the leader to the logged-in user and requests that leader's saved list.
 * Network replies return through mHttpHandler into handleMessage, keyed by what code 16 (load) or
 * 17 (submit). Picker screens return JSON user arrays to onActivityResult, and parseJsonArray
 * turns them into GroupUserInfo while dropping the current leader. mReceiverList is shared by the
 * grid, the count label, submit and the recent-list save, and each place that changes it then
 * calls notifyDataSetChanged.
 */
package com.telvivo.yzw.ui.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.bean.CommonReceiveUserInfo;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.CommonReceiverActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.adapter.CommonReceiverAdapter;
import com.telvivo.yzw.ui.widget.CommonNextView;
import com.telvivo.yzw.ui.widget.NoScrollGridView;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：服务人员中心行程配置页
 * <p>
 */
public class ScheduleConfigActivity
        extends AppCommonActivity
        implements
        Handler.Callback,
        CommonReceiverAdapter.OnAddReceiverClickListener,
        View.OnClickListener {

    /** 选择领导请求码 */
    private static final int ADD_GROUP_USER = 0x66;

    /** 当前领导字段 */
    private GroupUserInfo mCurrentLeader;

    // =========================== 控件
    /** 当前领导 */
    private CommonNextView mViewCurrentLeader;
    /** 参与人数 */
    private TextView mViewJoinerCount;
    /** 参与者列表 */
    private NoScrollGridView mViewReceiver;
    /** 参与者列表适配器 */
    private CommonReceiverAdapter mReceiverAdapter;
    /** 参与者列表 */
    private List<GroupUserInfo> mReceiverList;
    /** 提交 */
    private Button mSubmit;

    /** 网络请求结果回调 */
    private Handler mHttpHandler;

    /** 获取网络结果 */
    @Override
    public boolean handleMessage(Message msg) {
        // The reply object may be null; both handled cases check for that before using it.
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            // Code 16 is the one passed by getConfigedData.
            case 16:// 获取配置数据
                updateViewByData(result);
                break;

            case 17:// 提交配置
                // With no result, the flag and button are restored before returning so the screen
                // does not stay locked.
                if (result == null) {
                    mIsSubmitting = false;
                    mSubmit.setEnabled(true);
                    return false;
                }
                // Only result code "0000" counts as success; only then is the recent list saved
                // and the screen closed.
                if ("0000".equals(result.getResultCode())) {
                    // Sent before finish(); its reply arrives as what 18, which falls to the
                    // default branch.
                    saveRecenterGroupList();
                    AlertUtil.showToast(mContext, "配置成功");
                    finish();
                } else {
                    AlertUtil.showToast(mContext, result.getResultMsg());
                }

                // Reached after both success and a server error, so a failed submit can be
                // retried.
                mIsSubmitting = false;
                mSubmit.setEnabled(true);

                break;
            // Code 18, from saveRecenterGroupList, and any other code are left unhandled.
            default:
                return false;
        }
        return true;
    }

    /**
     * 根据返回的数据更新界面
     *
     * @param soapResult
     */
    private void updateViewByData(SoapResult soapResult) {
        // No reply leaves the current list and count untouched.
        if (soapResult == null) {
            return;
        }
        // A non-success code shows the server message and keeps the existing list.
        if (!soapResult.getResultCode().equals("0000")) {
            AlertUtil.showToast(mContext, soapResult.getResultMsg());
            return;
        }

        JSONArray dataArray = JsonUtil.parseArray(JSONUtils.getString(soapResult.getResult(), "list", ""));
        // The list is cleared before the array is checked, so a missing or empty "list" field
        // leaves no participants.
        mReceiverList.clear();
        if (dataArray != null && !dataArray.isEmpty()) {

            int dataArraySize = dataArray.size();
            for (int i = 0; i < dataArraySize; i++) {
                JSONObject object = dataArray.getJSONObject(i);
                // Null entries in the array are skipped rather than added as empty users.
                if (object == null) {
                    continue;
                }
                // 解析对象
                GroupUserInfo item = new GroupUserInfo();

                item.setUserId(object.getString("userId"));
                item.setUserName(object.getString("userName"));
                item.setUserImg(object.getString("userImg"));
                // The load reply names the department field deptId, while picker results use
                // departmentId (see parseJsonArray).
                item.setDepartmentId(object.getString("deptId"));
                item.setDeptName(object.getString("deptName"));

                mReceiverList.add(item);
            }
        }
        showJoinerCount();
        mReceiverAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the count through the meeting_label_people_amount format string, or blank text for an
     * empty list. For example, three participants pass "3" as the format argument.
     */
    private void showJoinerCount() {
        if (mReceiverList.isEmpty()) {
            mViewJoinerCount.setText("");
        } else {
            mViewJoinerCount.setText(String.format(
                    mContext.getString(R.string.meeting_label_people_amount),
                    String.valueOf(mReceiverList.size())));
        }
    }

    /** 是否正在提交状态 */
    private boolean mIsSubmitting = false;

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        isBackEnable = false;
        // The handler uses this activity as its callback, so replies reach handleMessage on the
        // thread that runs initAppView.
        mHttpHandler = new Handler(this);
        // region 初始化中部列表
        // 领导
        mViewCurrentLeader = (CommonNextView) findViewById(R.id.cnv_current);
        // 参与人数
        mViewJoinerCount = (TextView) findViewById(R.id.tv_joiner_count);
        // 列表
        mViewReceiver = (NoScrollGridView) findViewById(R.id.gv_receiver);
        // 初始化列表
        mReceiverList = new ArrayList<>();
        // 适配器
        mReceiverAdapter = new CommonReceiverAdapter(mContext, mReceiverList, true);
        // 绑定适配器
        mReceiverAdapter.setOnAddReceiverClickListener(this);
        // Later edits to mReceiverList are followed by notifyDataSetChanged so this grid redraws
        // them.
        mViewReceiver.setAdapter(mReceiverAdapter);
        // endregion

        // 底部 提交
        mSubmit = (Button) findViewById(R.id.btn_submit);
        mSubmit.setOnClickListener(this);

        // The leader must be set first: getConfigedData returns early when mCurrentLeader is null,
        // and it sends the leader's id as leaderId.
        initLeaderChoose();

        getConfigedData();

    }

    /**
     * 初始化领导选择， 只有管理员才可以修改
     */
    private void initLeaderChoose() {
        // Only system, county or institutional admins get the arrow and the click listener that
        // opens the leader picker; everyone else sees the leader read-only.
        String role = YzwApplication.getInstance().getSysRole();
        if (role.equals(ScheduleConfig.ROLE_SYSTEM_ADMIN)
                || role.equals(ScheduleConfig.ROLE_CONUTY_ADMIN)
                || role.equals(ScheduleConfig.ROLE_INSTITUTIONAL_ADMIN)) {
            mViewCurrentLeader.showNext(true);
            mViewCurrentLeader.setOnClickListener(this);
        } else {
            mViewCurrentLeader.showNext(false);
            mViewCurrentLeader.setOnClickListener(null);
        }

        // The leader starts as the logged-in user, with getUserId_2 as the id, so the first load
        // fetches that user's own configuration.
        GroupUserInfo leaderInfo = new GroupUserInfo();
        leaderInfo.setUserId(YzwApplication.getInstance().getUserId_2());
        leaderInfo.setUserName(YzwApplication.getInstance().getName());
        mCurrentLeader = leaderInfo;
        updateUserDisplay();
    }

    /**
     * 更新用户显示
     */
    private void updateUserDisplay() {

        if (mCurrentLeader == null) {
            return;
        }

        // 领导
        if (mCurrentLeader.getUserId().equals(YzwApplication.getInstance().getUserId_2())) {
            // Shown when the leader's id equals the logged-in user's getUserId_2; otherwise the
            // leader's name is shown.
            mViewCurrentLeader.setMessage("我");
        } else {
            mViewCurrentLeader.setMessage(mCurrentLeader.getUserName());
        }
    }

    /**
     * 获取配置好的数据
     */
    private void getConfigedData() {
        if (mCurrentLeader == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // The configuration is keyed by leader id, and the reply comes back as what 16.
        params.put("leaderId", mCurrentLeader.getUserId());

        HttpUtil.requestWithArgs(mContext, "Yzw1145",
                params, mHttpHandler, 16,
                SysCode.REQUEST_POST, true, "正在加载");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedule_config_secretary;
    }

    /**
     * 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Code 27 is the participant picker opened by onAddReceiverClick; ADD_GROUP_USER is the
        // leader picker opened from onClick.
        switch (requestCode) {
            // 选择接收人
            case 27: {
                // 获取结果
                String userListInfo = data.getStringExtra("value");
                // 解析属性
                List<GroupUserInfo> receiverInfoList = parseJsonArray(userListInfo);
                // The picker result replaces the whole list instead of merging into it; a null or
                // empty result clears it.
                mReceiverList.clear();
                if (receiverInfoList != null && !receiverInfoList.isEmpty()) {
                    mReceiverList.addAll(receiverInfoList);
                }
                showJoinerCount();

                mReceiverAdapter.notifyDataSetChanged();
            }
            break;

            case ADD_GROUP_USER: {
                String userListInfo = data.getStringExtra("value");
                // 解析属性
                List<GroupUserInfo> currentUserInfoList = parseJsonArray(userListInfo);

                // An empty selection keeps the current leader and list. Picking the current leader
                // again also ends here, because parseJsonArray drops that user.
                if (currentUserInfoList == null || currentUserInfoList.isEmpty()) {
                    return;
                }
                // Only the first user is used; the leader picker was opened with limit 1.
                mCurrentLeader = currentUserInfoList.get(0);
                updateUserDisplay();

                // Participants belong to one leader, so the old list and count are cleared before
                // loading for the new leader.
                mReceiverList.clear();
                mViewJoinerCount.setText("");
                mReceiverAdapter.notifyDataSetChanged();
                // Reloads using the new leaderId, and updateViewByData fills the list from the
                // reply.
                getConfigedData();

            }
            break;

            default:
                break;
        }

    }

    /**
     * 解析json数据
     *
     * @param userListInfo
     */
    private List<GroupUserInfo> parseJsonArray(String userListInfo) {
        // 解析属性
        JSONArray jsonArray = JsonUtil.parseArray(userListInfo);
        // Returns null, not an empty list, when no array or an empty array is parsed; both callers
        // check for both cases.
        if (jsonArray == null || jsonArray.isEmpty()) {
            return null;
        }
        List<GroupUserInfo> receiverInfoList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject userObject = jsonArray.getJSONObject(i);
            if (userObject == null) {
                continue;
            }
            // 获取用户ID
            String sUserId = userObject.getString("userId");
            // An entry with the current leader's id is skipped with a toast, so the leader never
            // appears among the participants. For example, choosing user A and the leader keeps
            // only A.
            if (mCurrentLeader != null && sUserId.equals(mCurrentLeader.getUserId())) {
                AlertUtil.showToast(mContext, "不能重复选择");
                continue;
            }
            // 创建数据
            GroupUserInfo receiverInfo = new GroupUserInfo();

            // 解析属性
            receiverInfo.setUserId(sUserId);
            // Picker JSON uses departmentId, unlike the deptId of the load reply.
            receiverInfo.setDepartmentId(userObject.getString("departmentId"));
            receiverInfo.setDeptName(userObject.getString("deptName"));
            // userInitial is filled only here, not from the load reply.
            receiverInfo.setUserInitial(userObject.getString("userInitial"));
            receiverInfo.setUserImg(userObject.getString("userImg"));
            receiverInfo.setUserName(userObject.getString("userName"));

            receiverInfoList.add(receiverInfo);
        }
        return receiverInfoList;
    }

    /**
     * 添加接收人点击
     */
    @Override
    public void onAddReceiverClick() {
        Intent intent = new Intent(mContext,
                CommonReceiverActivity.class);
        // The current list goes to the picker as JSON under userList; type "5" is the same type
        // that saveRecenterGroupList sends.
        intent.putExtra("userList", JsonUtil.toJsonString(mReceiverList));
        intent.putExtra("type", "5");
        // 27 must match the case in onActivityResult.
        startActivityForResult(intent, 27);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.btn_submit:
                submit();
                break;

            // This click listener is registered only for admin roles (see initLeaderChoose); the
            // chosen user comes back under ADD_GROUP_USER.
            case R.id.cnv_current: {
                JSONObject json = new JSONObject();
                // limit 1 restricts the picker to one user, which matches the leader case reading
                // only the first entry.
                json.put("limit", 1);
                json.put("enterType", "meetGroup,leaderSchedule");
                json.put("type", "14");

                // 构建Intent
                Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
                intent.putExtra("groupMeeting_add", "order_meeting");
                intent.putExtra("jumpUrl", "structure");
                intent.putExtra("jumpData", JsonUtil.toJsonString(json));
                startActivityForResult(intent, ADD_GROUP_USER);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // A missing leader is rejected before the submitting flag is set, so the button stays
        // enabled.
        if (mCurrentLeader == null) {
            AlertUtil.showToast(mContext, "请选择领导");
            return;
        }
        // The flag and the disabled button block a second request until handleMessage restores
        // them on what 17.
        if (mIsSubmitting) {
            return;
        }
        mIsSubmitting = true;

        mSubmit.setEnabled(false);

        List<CommonReceiveUserInfo> requestNames = new ArrayList<>();

        // Each participant is mapped to CommonReceiveUserInfo with only the dept id, dept name,
        // user id and name; the image and initial are not sent.
        for (GroupUserInfo item : mReceiverList) {

            CommonReceiveUserInfo requestInfo = new CommonReceiveUserInfo();
            requestInfo.setDeptId(item.getDepartmentId());
            requestInfo.setDeptName(item.getDeptName());
            requestInfo.setUserId(item.getUserId());
            requestInfo.setUserName(item.getUserName());

            requestNames.add(requestInfo);
        }

        Map<String, Object> params = new HashMap<>();

        params.put("leaderId", mCurrentLeader.getUserId());
        params.put("leaderName", mCurrentLeader.getUserName());
        // An empty participant list is still submitted.
        params.put("userList", requestNames);

        // The reply is handled under what 17.
        HttpUtil.requestWithArgs(mContext, "Yzw1144",
                params, mHttpHandler,
                17,
                SysCode.REQUEST_POST, true, "正在提交");
    }


    /**
     * 保存最近组织架构列表
     */
    private void saveRecenterGroupList() {
        // There is nothing to record when there are no participants.
        if (mReceiverList == null || mReceiverList.isEmpty()) {
            return;
        }

        List<CommonReceiveUserInfo> comList = new ArrayList<>();

        // Same field mapping as in submit.
        for (GroupUserInfo item : mReceiverList) {

            CommonReceiveUserInfo requestInfo = new CommonReceiveUserInfo();
            requestInfo.setDeptId(item.getDepartmentId());
            requestInfo.setDeptName(item.getDeptName());
            requestInfo.setUserId(item.getUserId());
            requestInfo.setUserName(item.getUserName());

            comList.add(requestInfo);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("type", "5");
        params.put("list", comList);

        // Sent with what 18, which handleMessage does not handle, and with false where the other
        // requests pass true.
        HttpUtil.requestWithArgs(mContext, "Yzw1530",
                params, mHttpHandler,
                18,
                SysCode.REQUEST_POST, false, "加载中");

    }

}
