/*
 * Screen for composing and submitting a daily report: the user types content, picks receivers and
 * attaches files, then submits. Receivers start from the list cached under "daily_receive", are
 * changed through the receiver picker whose reply returns to onActivityResult with request code
 * 27, and are shown by a grid adapter that shares the userList instance. Submitting sends two
 * requests through HttpUtil whose replies arrive on mHandler as messages 18 and 17; only 17 is
 * handled, where success caches the receivers and offers to open the new report. mIsSubmitting
 * blocks another submit from the first click until message 17 arrives.
 */
package com.telvivo.yzw.ui.activity.daily_paper;

import android.app.Activity;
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

/**
 * 类描述：发布日报
 */
public class DailyAddActivity extends CommonAttachChooseProcessedActivity implements Handler.Callback, CommonReceiverAdapter.OnAddReceiverClickListener {

    public NoScrollGridView gv_receiver;

    public NoScrollRecyclerView mViewAttaList;

    public TextView tv_joiner_count;// 显示参与人数

    public TitleBar titleBar;

    public RelativeLayout rl_add;

    public LinearLayout btn_submit;

    public MyEditText et_content;

    public TextView back_tv;

    /**
     * Created in initAppView with this activity as its callback, so replies HttpUtil posts to it
     * run handleMessage.
     */
    private Handler mHandler;

    private CommonReceiverAdapter gridAdapter;//九宫格适配器

    /**
     * The same list instance is given to gridAdapter and is changed in place in onActivityResult,
     * so notifyDataSetChanged is enough to show the change.
     */
    private List<GroupUserInfo> userList;//接收者列表

    private SweetAlertDialog viewDialog;//提示框
    // 按钮标识符，保证不重复点击
    private boolean mIsSubmitting = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_add;
    }

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        // Binding comes first so the view fields are set before titleBar and initView use them.
        ButterKnife.bind(this);
        super.initAppView(savedInstanceState);
        mHandler = new Handler(this);
        titleBar.setTitle("新建 日报");
        initView();
    }

    @Override
    protected void initAttaUpload() {
        // Set before calling the parent so the flag is already in place when the parent's
        // initAttaUpload runs.
        super.mIsHaveMax = false;// 附件数量不设上限
        super.initAttaUpload();
    }

    /**
     * 展示报送人列表
     */
    private void initView() {
        // An empty or absent cache entry starts an empty list; otherwise the stored JSON array is
        // parsed back into GroupUserInfo objects.
        if (app.getString("daily_receive", "").equals("")) {
            userList = new ArrayList<>();
        } else {
            userList = JSON.parseArray(app.getString("daily_receive", ""), GroupUserInfo.class); //上次选择的日报接收人
        }
        gridAdapter = new CommonReceiverAdapter(mContext, userList, true);
        gridAdapter.setOnAddReceiverClickListener(DailyAddActivity.this);
        gv_receiver.setAdapter(gridAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mViewAttaList.setLayoutManager(layoutManager);
        mViewAttaList.setItemAnimator(new DefaultItemAnimator());
        mViewAttaList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mViewAttaList.setNestedScrollingEnabled(false);
        // mAdapterAttaUpload comes from the parent class, so this list shows the attachments the
        // parent manages.
        mViewAttaList.setAdapter(mAdapterAttaUpload);
    }

    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The flag is raised before validation and lowered on each failed check; once both
                // requests are sent it stays up until handleMessage handles message 17.
                if (mIsSubmitting) {
                    AlertUtil.showToast(mContext, "正在提交中");
                    return;
                }
                mIsSubmitting = true;
                if (et_content.getText().toString().length() == 0) {
                    AlertUtil.showToast(mContext, "内容不能为空");
                    mIsSubmitting = false;
                    return;
                }
                if (userList.size() == 0) {
                    AlertUtil.showToast(mContext, "接收人不能为空");
                    mIsSubmitting = false;
                    return;
                }
                // Each GroupUserInfo is copied into a CommonReceiveUserInfo carrying only the
                // department id and name and the user id and name; both requests send this list.
                ArrayList<CommonReceiveUserInfo> list = new ArrayList<>();
                for (int i = 0; i < userList.size(); i++) {
                    CommonReceiveUserInfo commonReceiveUserInfo = new CommonReceiveUserInfo();
                    commonReceiveUserInfo.setDeptId(userList.get(i).getDepartmentId());
                    commonReceiveUserInfo.setDeptName(userList.get(i).getDeptName());
                    commonReceiveUserInfo.setUserId(userList.get(i).getUserId());
                    commonReceiveUserInfo.setUserName(userList.get(i).getUserName());
                    list.add(commonReceiveUserInfo);
                }
                // Both requests are started without waiting for each other; the first replies as
                // message 18, which handleMessage does not handle.
                saveRecenterGroupList(list);//存储最近一次填写的接收人
                saveDailyAndDept(list);//保存人员列表和部门信息
                break;
            case R.id.rl_add://添加接收人
                AppUtils.hideInputMethod(mContext, this);
                doActionWithCheckPermissions();//检查权限
                break;
            case R.id.back_tv:
                AppUtils.hideInputMethod(mContext, this);
                // Leaving always asks first; confirming dismisses the dialog and finishes without
                // calling setResult, so the caller receives RESULT_CANCELED.
                new SweetAlertDialog(this)
                        .setConfirmText("确定")
                        .setTitleText("是否放弃当前编辑内容？")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                finish();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * 存储最近一次填写的接收人
     **/
    private void saveRecenterGroupList(ArrayList<CommonReceiveUserInfo> list) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("type", "1");//日报
        // The receiver list is turned into a JSON string and parsed back by JsonUtil before it
        // goes into the map, so the map holds a JSON value rather than the bean objects.
        requestMap.put("list", JsonUtil.parseArray(JsonUtil.toJsonString(list)));
        HttpUtil.requestWithArgs(mContext, "Yzw1530",
                requestMap, mHandler, 18, SysCode.REQUEST_POST);
    }

    // 回调函数
    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast before the switch, so every message sent to this handler must carry a
        // SoapResult, including ones that fall to default.
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 17:
                // Only result code "0000" takes the success path; any other code shows the
                // server's message as a toast and leaves the form open for another attempt.
                if ("0000".equals(result.getResultCode())) {
                    // Receivers are cached only after a successful save, so the next report starts
                    // with this list.
                    app.setString("daily_receive", JSON.toJSONString(userList)); //缓存上次选择的日报接收人
                    // The result string is passed to DailyDetailActivity as its daily_id extra.
                    final String daily_id = result.getResult();
                    viewDialog = new SweetAlertDialog(DailyAddActivity.this).setContentText("是否查看我提交的日报？")
                            .setTitleText("提交成功")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    Intent intent_regular = new Intent(DailyAddActivity.this, DailyDetailActivity.class);
                                    intent_regular.putExtra("daily_id", daily_id);
                                    startActivity(intent_regular);
                                    DailyAddActivity.this.setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            })
                            .setConfirmText("确定").setCancelText("取消")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    DailyAddActivity.this.setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            });
                    // Not cancelable, so the dialog closes only through its buttons, and both of
                    // them set RESULT_OK before finishing.
                    viewDialog.setCancelable(false);
                    viewDialog.show();
                } else {
                    AlertUtil.showToast(mContext, result.getResultMsg());
                }
                // Reset on success and failure alike, so a new submit is allowed again once the
                // reply is handled.
                mIsSubmitting = false;
                return true;
            default:
                // Message 18 from saveRecenterGroupList and any other code are left unhandled
                // here.
                return false;
        }
    }

    /**
     * Builds GroupUserInfo objects field by field from the picker's JSON by reading six named
     * keys; a key missing from an object leaves that field null, and an empty array gives an empty
     * list.
     */
    private List<GroupUserInfo> parseJsonArray(String jsonArrayStr) {
        List<GroupUserInfo> groupUserInfoList = new ArrayList<>();
        JSONArray jsonArray = JSON.parseArray(jsonArrayStr);
        if (jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                GroupUserInfo groupUserInfo = new GroupUserInfo();
                groupUserInfo.setDepartmentId(jsonObject.getString("departmentId"));
                groupUserInfo.setDeptName(jsonObject.getString("deptName"));
                groupUserInfo.setUserInitial(jsonObject.getString("userInitial"));
                groupUserInfo.setUserId(jsonObject.getString("userId"));
                groupUserInfo.setUserImg(jsonObject.getString("userImg"));
                groupUserInfo.setUserName(jsonObject.getString("userName"));
                groupUserInfoList.add(groupUserInfo);
            }
        }
        return groupUserInfoList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((resultCode == Activity.RESULT_OK)) {
            // 27 matches the request code used in onAddReceiverClick; results for other codes go
            // only to the parent.
            if (requestCode == 27) {
                String userJsonStr = data.getStringExtra("value");
                List<GroupUserInfo> groupUserInfoList = parseJsonArray(userJsonStr);
                // The current user is dropped from the new selection before it is merged.
                filterMyself(groupUserInfoList);
                // Receivers still selected keep their place, deselected ones are removed, and
                // newcomers go to the front; i-- re-reads the same index after a removal shifts
                // the list. Example: userList [A, B] and selection [B, C]: A is removed, B stays
                // and is taken out of the selection, then C is inserted at index 0, giving [C, B].
                // Membership uses contains, so it follows GroupUserInfo's equals.
                for (int i = 0; i < userList.size(); i++) {
                    GroupUserInfo groupUserInfo = userList.get(i);
                    if (!groupUserInfoList.contains(groupUserInfo)) {
                        userList.remove(groupUserInfo);
                        i--;
                    } else {
                        // 如果新选列表中包含这个人，则从新选列表中删除这个人，添加到userList中
                        groupUserInfoList.remove(groupUserInfo);
                    }
                }
                userList.addAll(0, groupUserInfoList);
                // The count label is visible only when there is at least one receiver; INVISIBLE
                // keeps its space in the layout.
                tv_joiner_count.setText(userList.size() + "人");
                if (userList.size() > 0) {
                    tv_joiner_count.setVisibility(View.VISIBLE);
                } else {
                    tv_joiner_count.setVisibility(View.INVISIBLE);
                }
                gridAdapter.notifyDataSetChanged();
            }
        }
        // The parent is called for every result, including code 27.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从选择结果中去掉当前用户自己
     */
    private void filterMyself(List<GroupUserInfo> groupUserInfoList) {
        String myId = app.getUserId_2();
        // With no known user id, nothing is filtered.
        if (TextUtils.isEmpty(myId)) {
            return;
        }
        int size = groupUserInfoList.size();
        // Only the first entry with a matching id is removed, then the method returns, which also
        // keeps the loop from indexing past the list's new size.
        for (int i = 0; i < size; i++) {
            GroupUserInfo groupUserInfo = groupUserInfoList.get(i);
            if (groupUserInfo.getUserId().equals(myId)) {
                groupUserInfoList.remove(groupUserInfo);
                AlertUtil.showToast(mContext, "不可重复选择");
                return;
            }
        }
    }

    /**
     * 保存人员列表和部门信息
     *
     * @param list 接收人
     **/
    private void saveDailyAndDept(ArrayList<CommonReceiveUserInfo> list) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("content", et_content.getText().toString());//正文内容
        requestMap.put("longitude", "");//位置坐标
        requestMap.put("latitude", "");
        requestMap.put("address", "");
        requestMap.put("toChatFlag", "0");
        // Receivers are sent as an array rather than as the ArrayList itself.
        requestMap.put("userList", list.toArray(new CommonReceiveUserInfo[list.size()]));//接收人
        // Ids are joined with commas and the trailing comma is cut off: ids 5 and 9 give "5,9,"
        // and then "5,9". With no attachments an empty string is sent.
        StringBuilder attachIds = new StringBuilder();
        if (!mDataUpload.isEmpty()) {
            for (int i = 0; i < mDataUpload.size(); i++) {
                attachIds.append(mDataUpload.get(i).getId()).append(",");
            }
            requestMap.put("attachmentIds", attachIds.toString().substring(0, attachIds.toString().length() - 1));
        } else {
            requestMap.put("attachmentIds", "");
        }
        requestMap.put("currentUserName", app.getName());
        // The reply arrives as message 17, which handleMessage handles.
        HttpUtil.requestWithArgs(mContext, "Yzw1542",
                requestMap, mHandler, 17, SysCode.REQUEST_POST, true, "正在保存");
    }

    /**
     * Opens the receiver picker with the current list as JSON and type "1"; the choice comes back
     * in onActivityResult under request code 27.
     */
    @Override
    public void onAddReceiverClick() {
        Intent intent = new Intent(mContext, CommonReceiverActivity.class);
        intent.putExtra("userList", JsonUtil.toJsonString(userList));
        intent.putExtra("type", "1");//日报
        startActivityForResult(intent, 27);
    }
}
