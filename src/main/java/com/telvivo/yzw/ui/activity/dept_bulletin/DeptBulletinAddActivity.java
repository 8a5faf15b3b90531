/*
 * Composes a new bulletin from text, attachments and a receiver list, posts it, then offers to
 * open the created bulletin. initView seeds userList from the stored "dept_receive" string. The
 * grid's add action opens a receiver picker whose result onActivityResult merges into userList. On
 * submit, handleClick validates the input and sends two requests: a type "1" receiver save under
 * what-code 18 and the bulletin itself under 17. Only the 17 reply is handled. On success it
 * stores userList back under "dept_receive" and shows a dialog to view the bulletin or leave.
 */
package com.telvivo.yzw.ui.activity.dept_bulletin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonReceiveUserInfo;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.CommonReceiverActivity;
import com.telvivo.yzw.ui.activity.attachChoose.CommonAttachChooseProcessedActivity;
import com.telvivo.yzw.ui.adapter.CommonReceiverAdapter;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.ui.widget.NoScrollGridView;
import com.telvivo.yzw.ui.widget.NoScrollRecyclerView;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeptBulletinAddActivity extends CommonAttachChooseProcessedActivity implements Handler.Callback, CommonReceiverAdapter.OnAddReceiverClickListener {

    public NoScrollGridView gv_receiver;
    public NoScrollRecyclerView mViewAttaList;

    public TextView tv_joiner_count;

    public TitleBar titleBar;

    public RelativeLayout rl_add;
    public LinearLayout btn_submit;
    public MyEditText et_content;
    public TextView back_tv;

    private Handler mHandler;
    /**
     * Dialog shown after a successful post; it is built with cancelable off.
     */
    private SweetAlertDialog viewDialog;
    /**
     * Built over userList. onActivityResult edits userList in place and then calls
     * notifyDataSetChanged.
     */
    private CommonReceiverAdapter gridAdapter;
    private List<GroupUserInfo> userList;
    /**
     * Set on a submit tap and cleared on a validation failure or by the what-code 17 reply.
     */
    private boolean mIsSubmitting = false;

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        super.initAppView(savedInstanceState);
        // Both request replies arrive here, and handleMessage tells them apart by what.
        mHandler = new Handler(this);
        titleBar.setTitle("新建 信息简报");
        initView();
    }

    @Override
    protected void initAttaUpload() {
        mIsHaveMax = false;
        super.initAttaUpload();
    }

    private void initView() {
        // An empty stored value starts with no receivers. Otherwise the stored JSON array is
        // parsed into GroupUserInfo entries.
        if (app.getString("dept_receive", "").equals("")) {
            userList = new ArrayList<>();
        } else {
            userList = JSON.parseArray(app.getString("dept_receive", ""), GroupUserInfo.class);
        }
        gridAdapter = new CommonReceiverAdapter(mContext, userList,true);
        // With this activity as the listener, tapping add in the grid calls onAddReceiverClick.
        gridAdapter.setOnAddReceiverClickListener(this);
        gv_receiver.setAdapter(gridAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mViewAttaList.setLayoutManager(manager);
        mViewAttaList.setItemAnimator(new DefaultItemAnimator());
        mViewAttaList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mViewAttaList.setNestedScrollingEnabled(false);
        mViewAttaList.setAdapter(mAdapterAttaUpload);
    }

    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.rl_add:
                AppUtils.hideInputMethod(mContext, this);
                doActionWithCheckPermissions();
                break;
            case R.id.btn_submit:
                if (mIsSubmitting){
                    AlertUtil.showToast(mContext, "正在提交中");
                    return;
                }else {
                    mIsSubmitting = true;
                }
                if (et_content.getText().toString().length() == 0) {
                    AlertUtil.showToast(mContext, "内容不能为空");
                    mIsSubmitting = false;
                    return;
                }
                // A submission needs at least one receiver.
                if (userList.size() == 0) {
                    AlertUtil.showToast(mContext, "接收人不能为空");
                    mIsSubmitting = false;
                    return;
                }
                // Copies each receiver's department and user fields into a CommonReceiveUserInfo,
                // and both requests below send this list.
                ArrayList<CommonReceiveUserInfo> selectUserList = new ArrayList<>();
                for (int i = 0; i < userList.size(); i++) {
                    CommonReceiveUserInfo userInfo = new CommonReceiveUserInfo();
                    userInfo.setDeptId(userList.get(i).getDepartmentId());
                    userInfo.setDeptName(userList.get(i).getDeptName());
                    userInfo.setUserId(userList.get(i).getUserId());
                    userInfo.setUserName(userList.get(i).getUserName());
                    selectUserList.add(userInfo);
                }
                // Both requests go out together. The first reports under what-code 18, which
                // handleMessage returns false for, so only the 17 reply clears mIsSubmitting.
                saveRecenterGroupList(selectUserList);
                saveDailyAndDept(selectUserList);
                break;
            case R.id.back_tv:
                // Only the confirm button has a listener, and it closes the screen without saving.
                AppUtils.hideInputMethod(mContext, this);
                //是否放弃当前编辑
                new SweetAlertDialog(DeptBulletinAddActivity.this)
                        .setConfirmText("确定")
                        .setTitleText("是否放弃当前编辑内容？")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                finish();
                            }
                        })
                        .show();
                break;
        }
    }


    /**
     * 保存最近群组列表
     */
    private void saveRecenterGroupList(ArrayList<CommonReceiveUserInfo> selectUserList) {
        Map<String, Object> argsMap = new HashMap<>();
        argsMap.put("type", "1");
        argsMap.put("list", JsonUtil.parseArray(JsonUtil.toJsonString(selectUserList)));
        HttpUtil.requestWithArgs(mContext, "Yzw1530", argsMap, mHandler, 18, SysCode.REQUEST_POST);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast before the switch, so every message sent to this handler must carry a
        // SoapResult.
        SoapResult sr = (SoapResult) msg.obj;
        switch (msg.what) {
            case 17:
                if ("0000".equals(sr.getResultCode())) {
                    //保存选人
                    app.setString("dept_receive", JSON.toJSONString(userList));
                    // The reply's result is passed to the detail screen as "daily_id".
                    final String daily_id = sr.getResult();

                    //是否查看提交的信息简报
                    viewDialog = new SweetAlertDialog(DeptBulletinAddActivity.this)
                            .setContentText("是否查看我提交的信息简报？")
                            .setTitleText("提交成功")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();

                                    Intent intent = new Intent(DeptBulletinAddActivity.this, DeptBullentinDetailActivity.class);
                                    intent.putExtra("daily_id", daily_id);
                                    startActivity(intent);

                                    setResult(RESULT_OK);
                                    finish();
                                }
                            })
                            .setConfirmText("确定")
                            .setCancelText("取消")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                    // With cancelable off the user must pick a button. Both buttons set RESULT_OK
                    // and finish, and confirm also opens the detail screen first.
                    viewDialog.setCancelable(false);
                    viewDialog.show();
                } else {
                    AlertUtil.showToast(mContext, sr.getResultMsg());
                }
                // Cleared after both success and failure.
                mIsSubmitting = false;
                return true;
        }
        return false;
    }


    //解析json
    private List<GroupUserInfo> parseJsonArray(String json_array) {
        // Reads six named keys from each object into a GroupUserInfo; an empty array gives an
        // empty list.
        List<GroupUserInfo> users = new ArrayList<>();
        JSONArray jsonArray = JSON.parseArray(json_array);
        if (jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                GroupUserInfo user = new GroupUserInfo();
                user.setDepartmentId(obj.getString("departmentId"));
                user.setDeptName(obj.getString("deptName"));
                user.setUserInitial(obj.getString("userInitial"));
                user.setUserId(obj.getString("userId"));
                user.setUserImg(obj.getString("userImg"));
                user.setUserName(obj.getString("userName"));
                users.add(user);
            }
        }
        return users;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request code 27, the picker started in onAddReceiverClick, is handled
        // here. Every result still goes on to super.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode){
                    case 27:
                        // The picker returns its selection as a JSON array string under "value".
                        String value = data.getStringExtra("value");
                        List<GroupUserInfo> temp = parseJsonArray(value);
                        filterMyself(temp);
                        // Syncs userList with the picker's selection using GroupUserInfo.equals.
                        // Entries that were not reselected are removed, with i stepped back after
                        // each removal so the next entry is not skipped. Entries already present
                        // are dropped from temp, and the rest are prepended. For example, userList
                        // [A, B] and temp [B, C] leave userList [B] and temp [C], and the result
                        // is [C, B].
                        for (int i = 0; i < userList.size(); i++) {
                            GroupUserInfo tempUser = userList.get(i);
                            if (!temp.contains(tempUser)) {
                                userList.remove(tempUser);
                                i--;
                            } else {
                                temp.remove(tempUser);
                            }
                        }
                        userList.addAll(0,temp);
                        // The count label is visible only when at least one receiver remains.
                        tv_joiner_count.setText(userList.size() + "人");
                        if (userList.size() > 0) {
                            tv_joiner_count.setVisibility(View.VISIBLE);
                        } else {
                            tv_joiner_count.setVisibility(View.INVISIBLE);
                        }
                        gridAdapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void filterMyself(List<GroupUserInfo> temp) {
        String currentId = app.getUserId_2();
        // When no current user id is available, nothing is filtered.
        if (TextUtils.isEmpty(currentId)) {
            return;
        }
        int size = temp.size();
        // Removes only the first entry matching the current user and shows a toast. The loop
        // breaks right after that removal, so size, read beforehand, is never used on the
        // shortened list.
        for (int i=0;i<size;i++) {
            GroupUserInfo it = temp.get(i);
            if (it.getUserId().equals(currentId)) {
                temp.remove(it);
                AlertUtil.showToast(mContext,"不可重复选择");
                break;
            }
        }
    }

    /**
     * Posts the bulletin under what-code 17 with blank location fields and "toChatFlag" set to
     * "0". Attachment ids are comma-joined with the trailing comma cut, so 3 and 7 become "3,7",
     * and no attachments send "".
     */
    private void saveDailyAndDept(ArrayList<CommonReceiveUserInfo> selectUserList) {
        Map<String, Object> argsMap = new HashMap<>();
        argsMap.put("content", et_content.getText().toString());
        argsMap.put("longitude", "");
        argsMap.put("latitude", "");
        argsMap.put("address", "");
        argsMap.put("toChatFlag", "0");
        argsMap.put("userList", JsonUtil.parseArray(JsonUtil.toJsonString(selectUserList)));
        StringBuilder buffer = new StringBuilder();
        if(!mDataUpload.isEmpty()) {
            for (int i = 0; i < mDataUpload.size(); i++) {
                buffer.append(mDataUpload.get(i).getId()).append(",");
            }
            argsMap.put("attachmentIds", buffer.toString().substring(0, buffer.toString().length() - 1));
        }else {
            argsMap.put("attachmentIds", "");
        }
        argsMap.put("currentUserName", app.getName());

        HttpUtil.requestWithArgs(mContext, "Yzw1548", argsMap, mHandler, 17, SysCode.REQUEST_POST,true,"正在保存");
    }

    @Override
    public void onAddReceiverClick() {
        Intent intent = new Intent(mContext, CommonReceiverActivity.class);
        // The current receivers go to the picker as JSON, and its answer comes back to
        // onActivityResult under request code 27.
        intent.putExtra("userList", JsonUtil.toJsonString(userList));
        intent.putExtra("type", "1");
        startActivityForResult(intent, 27);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_add;
    }
}
