/*
 * Lets the user pick receivers. The incoming userList is shown pre-selected, taps toggle selection
 * within the max limit, and the add row opens the structure page to pick more people. Three lists
 * share the state: mAllList holds every person shown, mSelectList the chosen ones, and mFixedList,
 * filled only when canCancel is false, the people who cannot be removed. People returned from the
 * structure page are merged into both lists up to max, and save returns mSelectList.
 */
package com.telvivo.yzw.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.ui.adapter.MarkReceiverListAdapter;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择接收人：传入userList(已选人员json)、type、max(最多人数)、canCancel(已选人员能否取消)、useHolder，
 * 从组织架构页面(structure)添加人员，保存时以"value"返回所选人员的json
 */
public class CommonReceiverActivity extends AppCommonActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code that matches the structure page's result in onActivityResult.
     */
    private static final int ADD_USER = 102;

    private String mType;
    private int mMax;
    private boolean mCanCancel;
    private boolean mUseHolder;
    private TextView mSaveView;
    private MarkReceiverListAdapter mAdapter;
    private List<GroupUserInfo> mAllList = new ArrayList<>();
    private List<GroupUserInfo> mSelectList = new ArrayList<>();
    private List<GroupUserInfo> mFixedList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_receiver;
    }

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        // Without a max extra the limit is 999.
        mMax = intent.getIntExtra("max", 999);
        mCanCancel = intent.getBooleanExtra("canCancel", true);
        mUseHolder = intent.getBooleanExtra("useHolder", false);
        String userList = intent.getStringExtra("userList");
        // The same parsed objects go into mAllList, mSelectList and mFixedList, so contains
        // matches them by identity; for people added later, contains depends on how GroupUserInfo
        // defines equals.
        if (!TextUtils.isEmpty(userList)) {
            List<GroupUserInfo> list = JsonUtil.parseArray(userList, GroupUserInfo.class);
            if (list != null) {
                mAllList.addAll(list);
                mSelectList.addAll(list);
                if (!mCanCancel) {
                    mFixedList.addAll(list);
                }
            }
        }

        mSaveView = findViewById(R.id.right_function_text_1);
        mSaveView.setVisibility(View.VISIBLE);
        mSaveView.setOnClickListener(this);
        findViewById(R.id.rl_add_receiver).setOnClickListener(this);
        ListView listView = findViewById(R.id.receiver_list_view);
        // The adapter gets the two lists themselves, not copies, so edits to them appear once
        // refreshStates calls notifyDataSetChanged.
        mAdapter = new MarkReceiverListAdapter(mContext, mAllList, mSelectList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        refreshStates();
    }

    private void refreshStates() {
        mAdapter.notifyDataSetChanged();
        // With 3 people selected the save button reads "保存(3)"; with none it reads just "保存".
        mSaveView.setText(mSelectList.isEmpty() ? "保存" : String.format("保存(%s)", mSelectList.size()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_add_receiver) {
            // The picker does not open once the limit is reached; limit is the remaining room, so
            // max 5 with 2 selected sends limit 3.
            if (mSelectList.size() >= mMax) {
                AlertUtil.showToast(mContext, String.format("最多选择%s人", mMax));
                return;
            }
            JSONObject obj = new JSONObject();
            obj.put("limit", mMax - mSelectList.size());
            obj.put("type", mType);
            obj.put("useHolder", mUseHolder);
            // The selection is turned into a JSON string and parsed back into a fastjson array, so
            // it is embedded as an array rather than as a string.
            obj.put("readList", JSON.parseArray(JsonUtil.toJsonString(mSelectList)));
            Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
            intent.putExtra("jumpUrl", "structure");
            intent.putExtra("jumpData", obj.toJSONString());
            startActivityForResult(intent, ADD_USER);
        } else if (v.getId() == R.id.right_function_text_1) {
            Intent result = new Intent();
            // Returns the whole selection, including pre-selected and fixed people, as a JSON
            // array string.
            result.putExtra("value", JsonUtil.toJsonString(mSelectList));
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /**
     * 点击切换是否选中，canCancel为false时传入的人员不能取消
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mAllList, the same list the adapter shows, so the tapped row and info
        // match.
        GroupUserInfo info = mAllList.get(position);
        if (mSelectList.contains(info)) {
            // mFixedList is empty when canCancel is true, so this guard applies only to people
            // passed in while canCancel is false.
            if (mFixedList.contains(info)) {
                AlertUtil.showToast(mContext, "该人员不可取消");
                return;
            }
            mSelectList.remove(info);
        } else {
            // Selecting is refused at the limit, while deselecting is always allowed, so the
            // selection never grows past max.
            if (mSelectList.size() >= mMax) {
                AlertUtil.showToast(mContext, String.format("最多选择%s人", mMax));
                return;
            }
            mSelectList.add(info);
        }
        refreshStates();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, other request codes and missing data are ignored.
        if (resultCode != RESULT_OK || requestCode != ADD_USER || data == null) {
            return;
        }
        // If "value" is missing or cannot be parsed and the list is null, nothing changes.
        List<GroupUserInfo> list = JsonUtil.parseArray(data.getStringExtra("value"), GroupUserInfo.class);
        if (list == null) {
            return;
        }
        // Adding stops once max is reached, so extra people are dropped: with max 5 and 4
        // selected, returning two new people selects only the first. People already selected are
        // not added twice.
        for (GroupUserInfo info : list) {
            if (mSelectList.size() >= mMax) {
                break;
            }
            // A person already listed but deselected is not listed again, only selected again.
            if (!mAllList.contains(info)) {
                mAllList.add(info);
            }
            if (!mSelectList.contains(info)) {
                mSelectList.add(info);
            }
        }
        refreshStates();
    }
}
