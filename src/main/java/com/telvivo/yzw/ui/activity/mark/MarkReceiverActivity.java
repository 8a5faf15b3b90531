/*
 * Lets the user build a list of people to receive a mark, starting from the selection passed in
 * the launching intent, and returns the selection and the full shown list as JSON. The receiver
 * list is fed from two places: a picker screen started for a result, and a recent-groups list
 * fetched from the server, where tapping a group loads its members. Both server calls go through
 * VolleyUtils with mHandler, and handleMessage routes their replies by the codes 16 and 17. Each
 * selection change after a reply or a pick goes through refreshStates, which swaps from the group
 * list to the receiver list and keeps the save label and the select-all box in sync.
 */
package com.telvivo.yzw.ui.activity.mark;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.MarkRecenterInfo;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.ui.adapter.MarkReceiverListAdapter;
import com.telvivo.yzw.ui.adapter.MarkRecenterListAdapter;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;
import com.telvivo.yzw.utils.abcsort.ABCSortUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkReceiverActivity extends BaseActivity implements Handler.Callback, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.nodata)
    public View nodata;
    @BindView(R.id.rl_select_newer)
    public RelativeLayout rl_select_newer;
    @BindView(R.id.cb_all)
    public CheckBox cb_all;
    @BindView(R.id.receiver_list_view)
    public ListView receiver_list_view;
    @BindView(R.id.recenter_list_view)
    public ListView recenter_list_view;
    @BindView(R.id.rl_receiver)
    public RelativeLayout rl_receiver;
    @BindView(R.id.rl_recenter)
    public RelativeLayout rl_recenter;
    @BindView(R.id.right_function_text_1)
    public TextView right_function_text_1;
    /**
     * Created in onCreate with this activity as its callback, so network replies arrive in
     * handleMessage.
     */
    private Handler mHandler = null;
    private static final int ADD_GROUP_USER = 102;
    /**
     * Upper bound on selected people; the picker is told the remaining room, for example 99 - 30
     * selected = 69.
     */
    private static final int MAX_CHOOSE = 99;
    private MarkReceiverListAdapter markReceiverListAdapter;
    private MarkRecenterListAdapter markRecenterListAdapter;
    /**
     * Every person shown in the receiver list. It is handed to the adapter, so it is only changed
     * in place and followed by notifyDataSetChanged.
     */
    private List<GroupUserInfo> markReceiverInfoList = new ArrayList<>();
    /**
     * The checked subset of markReceiverInfoList, also passed to the adapter and likewise only
     * changed in place.
     */
    private List<GroupUserInfo> markReceiverSelecterInfoList = new ArrayList<>();
    /**
     * Recent groups shown in recenter_list_view, refilled from the reply to request 16.
     */
    private List<MarkRecenterInfo> markRecenterInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_receiver);
        ButterKnife.bind(this);

        // The handler must exist before requestRecenterGroupList runs, since VolleyUtils is given
        // it to post the reply.
        mHandler = new Handler(this);
        initView();
        String value = this.getIntent().getStringExtra("userList");
        String all = this.getIntent().getStringExtra("allList");
        // The lists are filled before the group request goes out, so when its reply arrives the
        // size of markReceiverInfoList decides whether the group list is shown.
        initReceiverList(all, value);
        requestRecenterGroupList();
    }


    /**
     * 初始化组件
     */
    private void initView() {
        right_function_text_1.setText("保存");

        markReceiverListAdapter = new MarkReceiverListAdapter(mContext, markReceiverInfoList, markReceiverSelecterInfoList);
        markRecenterListAdapter = new MarkRecenterListAdapter(mContext, markRecenterInfoList);
        receiver_list_view.setAdapter(markReceiverListAdapter);
        recenter_list_view.setAdapter(markRecenterListAdapter);
        receiver_list_view.setOnItemClickListener(this);
        recenter_list_view.setOnItemClickListener(this);
        cb_all.setOnCheckedChangeListener(this);
    }

    /**
     * 接收器列表设置值
     *
     * @param alllist 所有人员的json格式（未使用）
     * @param value   已选中人员的json格式
     */
    private void initReceiverList(String alllist, String value) {
        // The incoming selection seeds both lists, so at start every shown person is checked.
        List<GroupUserInfo> selectList = parseJsonArray(value);
        markReceiverSelecterInfoList.addAll(selectList);
        markReceiverInfoList.addAll(selectList);


        // With a prior selection the receiver list is shown at once; otherwise the save text stays
        // hidden until something is selected.
        if (markReceiverSelecterInfoList.size() > 0) {
            refreshStates();
            right_function_text_1.setVisibility(View.VISIBLE);
        } else {
            right_function_text_1.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新选择情况
     */
    private void refreshStates() {
        // Every refresh switches to the receiver list and hides the recent groups, which also lets
        // the save click through, since handleClick returns early while the group list is visible.
        rl_receiver.setVisibility(View.VISIBLE);
        receiver_list_view.setVisibility(View.VISIBLE);
        rl_recenter.setVisibility(View.GONE);
        recenter_list_view.setVisibility(View.GONE);
        markReceiverListAdapter.notifyDataSetChanged();
        if (markReceiverSelecterInfoList.size() > 0) {
            right_function_text_1.setVisibility(View.VISIBLE);
            // For example, three selected gives the label with "(3)"; at zero the count is dropped
            // but the visibility is left as it was.
            right_function_text_1.setText(String.format("保存(%s)", markReceiverSelecterInfoList.size()));
        } else {
            right_function_text_1.setText("保存");
        }
        // The listener is detached while the box is synced, because setChecked would otherwise
        // call onCheckedChanged and clear or refill the selection.
        cb_all.setOnCheckedChangeListener(null);
        // Checked when every shown person is selected; containsAll is also true when nothing is
        // shown.
        cb_all.setChecked(markReceiverSelecterInfoList.containsAll(markReceiverInfoList));
        cb_all.setOnCheckedChangeListener(this);
    }

    /**
     * 刷新列表数据
     *
     * @param value 新选择人员的json格式
     */
    private void refreshReceiverList(String value) {
        // Rebuilds the shown list as the current selection plus the new picks, so people who were
        // shown but unchecked leave the list and every new pick starts selected.
        markReceiverInfoList.clear();
        markReceiverInfoList.addAll(markReceiverSelecterInfoList);
        List<GroupUserInfo> selectList = parseJsonArray(value);
        markReceiverInfoList.addAll(selectList);
        markReceiverSelecterInfoList.addAll(selectList);
        refreshStates();
    }

    /**
     * Copies six string fields of each array element into a GroupUserInfo; a key that is missing
     * gives a null field, and an empty array gives an empty list.
     */
    private List<GroupUserInfo> parseJsonArray(String value) {
        List<GroupUserInfo> list = new ArrayList<GroupUserInfo>();
        JSONArray jsonarray = JSON.parseArray(value);
        if (jsonarray.size() > 0) {
            for (int i = 0; i < jsonarray.size(); i++) {
                JSONObject localJSONObject = jsonarray.getJSONObject(i);
                GroupUserInfo userInfo = new GroupUserInfo();
                userInfo.setDepartmentId(localJSONObject.getString("departmentId"));
                userInfo.setDeptName(localJSONObject.getString("deptName"));
                userInfo.setUserInitial(localJSONObject.getString("userInitial"));
                userInfo.setUserId(localJSONObject.getString("userId"));
                userInfo.setUserImg(localJSONObject.getString("userImg"));
                userInfo.setUserName(localJSONObject.getString("userName"));

                list.add(userInfo);
            }
        }
        return list;
    }

    /**
     * Sends request "Yzw1514" with an empty parameter map for the recent groups; the reply reaches
     * handleMessage as code 16.
     */
    private void requestRecenterGroupList() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        List<Map<String, String>> paramList = CommUtils.changeToList(paramsMap);
        RequestData data = CommUtils.sendRequestData("Yzw1514", new Gson().toJson(paramList));
        Map<String, String> map = new HashMap<String, String>();
        //添加到map集合
        map.put("key", "");
        map.put("data", new Gson().toJson(data));
        VolleyUtils volleyUtils = new VolleyUtils(this, "", map, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...");
        volleyUtils.sendRequest();
    }

    /**
     * 请求某一个群组的人员
     *
     * @param id 群组id
     */
    private void requestRecenterUserList(String id) {
        // The group id is wrapped in a JSON "args" string, and page 1 with size 9999 lets one
        // reply carry up to 9999 members.
        Map<String, String> paramsMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        paramsMap.put("args", jsonObject.toJSONString());
        paramsMap.put("pageNo", "1");
        paramsMap.put("pageSize", "9999");
        List<Map<String, String>> paramList = CommUtils.changeToList(paramsMap);
        RequestData data = CommUtils.sendRequestData("Yzw1505", new Gson().toJson(paramList));
        Map<String, String> map = new HashMap<>();
        //添加到map集合
        map.put("key", "");
        map.put("data", new Gson().toJson(data));
        // 17 routes the reply to the group-members branch of handleMessage.
        VolleyUtils volleyUtils = new VolleyUtils(this, "", map, mHandler, 17, SysCode.REQUEST_POST, true, "加载中...");
        volleyUtils.sendRequest();
    }

    @OnClick({R.id.rl_select_newer, R.id.right_function_text_1})
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_newer:
                // At 99 or more selected the picker is not opened.
                if (markReceiverSelecterInfoList.size() >= MAX_CHOOSE) {
                    AlertUtil.showToast(mContext, String.format("最多选择%s人", MAX_CHOOSE));
                    return;
                }
                Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
                JSONObject obj = new JSONObject();
                intent.putExtra("groupMeeting_add", "order_meeting");
                // The picker gets how many more people it may add and the current selection as
                // "readList"; the selection goes through Gson and fastjson so that it is put in as
                // a JSON array, not a string.
                obj.put("limit", MAX_CHOOSE - markReceiverSelecterInfoList.size());
                obj.put("enterType", "meetGroup");
                obj.put("type", "11");
                obj.put("readList", JSON.parseArray(new Gson().toJson(markReceiverSelecterInfoList)));
                intent.putExtra("jumpUrl", "structure");
                intent.putExtra("jumpData", obj.toString());
                startActivityForResult(intent, ADD_GROUP_USER);
                break;
            case R.id.right_function_text_1:
                // Saving is ignored while the recent-group list is showing, which lasts from the
                // group reply until the first refreshStates call.
                if (recenter_list_view.getVisibility() == View.VISIBLE) {
                    return;
                }
                // The selection is sorted in place before it is serialized, so "value" comes back
                // in the order ABCSortUtil gives, while "all" keeps the shown order.
                ABCSortUtil.sortABCList(markReceiverSelecterInfoList);
                Intent intent_common = new Intent();
                intent_common.putExtra("value", new Gson().toJson(markReceiverSelecterInfoList));
                intent_common.putExtra("all", new Gson().toJson(markReceiverInfoList));
                setResult(RESULT_OK, intent_common);
                finish();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both replies carry a SoapResult in msg.obj. Returning false at the end lets the
        // Handler's own handleMessage run as well.
        SoapResult soapResult = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16://群组列表
                // Only result code "0000" is read; any other code shows the server's message as a
                // toast and leaves the lists unchanged.
                if ("0000".equals(soapResult.getResultCode())) {
                    String jsonStr = soapResult.getResult();
                    List<MarkRecenterInfo> markRecenterInfos = JSONArray.parseArray(JSONUtils.getString(jsonStr, "list", ""), MarkRecenterInfo.class);
                    // The group list is shown only when groups exist and no receiver is shown yet;
                    // otherwise its current visibility is kept.
                    if (markRecenterInfos.size() <= 0) {//如果没有最近相关列表，隐藏该列表
                        rl_recenter.setVisibility(View.GONE);
                        recenter_list_view.setVisibility(View.GONE);
                    } else {
                        if (markReceiverInfoList.size() <= 0) {
                            rl_recenter.setVisibility(View.VISIBLE);
                            recenter_list_view.setVisibility(View.VISIBLE);
                        }
                    }
                    markRecenterInfoList.clear();
                    markRecenterInfoList.addAll(markRecenterInfos);
                    markRecenterListAdapter.notifyDataSetChanged();
                } else {
                    AlertUtil.showToast(mContext, soapResult.getResultMsg());
                }
                break;
            case 17://群组用户列表
                if ("0000".equals(soapResult.getResultCode())) {
                    String jsonStr = soapResult.getResult();
                    List<GroupUserInfo> list = new ArrayList<GroupUserInfo>();
                    // Unlike parseJsonArray, members sit under "markUserList" and the image key is
                    // "userImage"; duplicates within one reply are dropped using GroupUserInfo's
                    // equals.
                    JSONArray jsonArray = JSON.parseArray(JSONUtils.getString(jsonStr, "markUserList", ""));
                    if (jsonArray.size() > 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            GroupUserInfo userInfo = new GroupUserInfo();
                            JSONObject localJSONObject = jsonArray.getJSONObject(i);
                            userInfo.setDepartmentId(localJSONObject.getString("departmentId"));
                            userInfo.setDeptName(localJSONObject.getString("deptName"));
                            userInfo.setUserInitial(localJSONObject.getString("userInitial"));
                            userInfo.setUserId(localJSONObject.getString("userId"));
                            userInfo.setUserImg(localJSONObject.getString("userImage"));
                            userInfo.setUserName(localJSONObject.getString("userName"));
                            if (!list.contains(userInfo)) {
                                list.add(userInfo);
                            }

                        }
                    }
                    // Every member from the reply is added to both lists, so all of them start
                    // selected and the receiver list replaces the group list.
                    markReceiverInfoList.addAll(list);
                    markReceiverSelecterInfoList.addAll(list);
                    refreshStates();

                } else {
                    AlertUtil.showToast(mContext, soapResult.getResultMsg());
                }
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves both lists unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ADD_GROUP_USER:
                // The picker returns its new picks as a JSON array under "value".
                String value = data.getStringExtra("value");
                refreshReceiverList(value);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // One listener serves both lists, and the AdapterView's id tells them apart.
        switch (adapterView.getId()) {
            case R.id.receiver_list_view:
                GroupUserInfo receiverInfo = (GroupUserInfo) adapterView.getItemAtPosition(position);
                // Tapping a shown person toggles them in the selection; contains and remove depend
                // on GroupUserInfo's equals.
                if (!markReceiverSelecterInfoList.contains(receiverInfo)) {
                    markReceiverSelecterInfoList.add(receiverInfo);
                } else {
                    markReceiverSelecterInfoList.remove(receiverInfo);
                }
                refreshStates();
                break;
            case R.id.recenter_list_view:
                MarkRecenterInfo markRecenterInfo = (MarkRecenterInfo) adapterView.getItemAtPosition(position);
                // Tapping a group fetches its members, which arrive as code 17 and are then added
                // and selected.
                requestRecenterUserList(markRecenterInfo.getId());
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Runs only when the user toggles the box, because refreshStates detaches it while
        // syncing. Checked selects every shown person and unchecked clears the selection;
        // refreshStates is not called, so list visibility stays as it is.
        markReceiverSelecterInfoList.clear();
        if (isChecked) {
            markReceiverSelecterInfoList.addAll(markReceiverInfoList);
        }
        markReceiverListAdapter.notifyDataSetChanged();
        if (markReceiverSelecterInfoList.size() > 0) {
            right_function_text_1.setVisibility(View.VISIBLE);
            right_function_text_1.setText(String.format("保存(%s)", markReceiverSelecterInfoList.size()));
        } else {
            right_function_text_1.setText("保存");
        }
    }
}
