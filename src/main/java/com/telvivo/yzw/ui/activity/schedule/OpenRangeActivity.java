/*
 * Lets the user choose who a schedule is open to (everyone, selected departments or selected
 * people) and returns that choice to the calling screen. The starting type and any earlier
 * department or user list arrive as Intent extras. updateViewStatus keeps mType, the three radio
 * buttons and the two setting hints in step, then calls updateSaveStatus, which enables the save
 * text only when the choice is complete. Tapping a hint opens a picker with request code 30 for
 * departments or 29 for people, and onActivityResult replaces the matching list.
 */
package com.telvivo.yzw.ui.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.bean.CommonDeptEntity;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.common.CommonChooseDeptActivity;
import com.telvivo.yzw.common.CommonReceiverActivity;
import com.telvivo.yzw.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class OpenRangeActivity extends AppCommonActivity implements View.OnClickListener {
    private TextView mViewSave;
    private View mViewAreaAll;
    private View mViewAreaDepart;
    private View mViewAreaPeople;
    private RadioButton mViewStatusAll;
    private RadioButton mViewStatusDepart;
    private RadioButton mViewStatusPeople;
    private TextView mViewSettingDepart;
    private TextView mViewSettingPeople;
    /**
     * Currently selected open type, null until initAppView calls updateViewStatus; the click
     * handlers, updateSaveStatus and saveData all check it before use.
     */
    private String mType;
    /**
     * Changing the type never clears either list, so a department list survives a switch to
     * people; saveData writes only the list that matches mType.
     */
    private List<CommonDeptEntity> mDepartList;
    private List<GroupUserInfo> mPeopleList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedule_open_range;
    }

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        mViewSave = (TextView) findViewById(R.id.right_function_text_1);
        mViewAreaAll = findViewById(R.id.rl_range_all_area);
        mViewAreaDepart = findViewById(R.id.rl_range_depart_area);
        mViewAreaPeople = findViewById(R.id.rl_range_people_area);

        mViewStatusAll = (RadioButton) findViewById(R.id.rb_range_all);
        mViewStatusDepart = (RadioButton) findViewById(R.id.rb_range_depart);
        mViewStatusPeople = (RadioButton) findViewById(R.id.rb_range_people);

        mViewSettingDepart = (TextView) findViewById(R.id.tv_range_depart_setting);
        mViewSettingPeople = (TextView) findViewById(R.id.tv_range_people_setting);

        mViewAreaAll.setOnClickListener(this);
        mViewAreaDepart.setOnClickListener(this);
        mViewAreaPeople.setOnClickListener(this);
        mViewSettingDepart.setOnClickListener(this);
        mViewSettingPeople.setOnClickListener(this);

        findViewById(R.id.right_function_text_1).setOnClickListener(this);

        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            //默认全部开放
            type = ScheduleConfig.TYPE_ALL;
        }
        // Only the list matching the incoming type is parsed; the other stays null, so switching
        // to that type later keeps save disabled until its picker returns.
        if (type.equals(ScheduleConfig.TYPE_DEPART)) {
            String deptStr = intent.getStringExtra("dept");
            mDepartList = JsonUtil.parseArray(deptStr, CommonDeptEntity.class);
        } else if (type.equals(ScheduleConfig.TYPE_PEOPLE)) {
            String userStr = intent.getStringExtra("user");
            mPeopleList = JsonUtil.parseArray(userStr, GroupUserInfo.class);
        }
        updateViewStatus(type);
    }

    private void updateViewStatus(String type) {
        // An empty type is ignored and the previous selection stays shown.
        if (TextUtils.isEmpty(type)) return;
        mType = type;
        // Each branch sets all three buttons and both hints, so only the chosen row is checked and
        // only it shows the setting hint; the other hint is blanked.
        if (mType.equals(ScheduleConfig.TYPE_ALL)) {
            mViewStatusAll.setChecked(true);
            mViewStatusDepart.setChecked(false);
            mViewSettingDepart.setText("");
            mViewStatusPeople.setChecked(false);
            mViewSettingPeople.setText("");
        } else if (mType.equals(ScheduleConfig.TYPE_DEPART)) {
            mViewStatusAll.setChecked(false);
            mViewStatusDepart.setChecked(true);
            mViewSettingDepart.setText("点击设置");
            mViewStatusPeople.setChecked(false);
            mViewSettingPeople.setText("");
        } else if (mType.equals(ScheduleConfig.TYPE_PEOPLE)) {
            mViewStatusAll.setChecked(false);
            mViewStatusDepart.setChecked(false);
            mViewSettingDepart.setText("");
            mViewStatusPeople.setChecked(true);
            mViewSettingPeople.setText("点击设置");
        }
        // Re-run so the save text follows the list belonging to the newly chosen type.
        updateSaveStatus();
    }

    private void updateSaveStatus() {
        // Example: type is department and mDepartList is null, so save is disabled; after the
        // picker returns one department, this runs again and enables it. A type matching no branch
        // leaves the enabled state unchanged.
        if (TextUtils.isEmpty(mType)) return;
        if (mType.equals(ScheduleConfig.TYPE_ALL)) {
            mViewSave.setEnabled(true);
        } else if (mType.equals(ScheduleConfig.TYPE_DEPART)) {
            if (mDepartList != null && !mDepartList.isEmpty()) {
                mViewSave.setEnabled(true);
            } else {
                mViewSave.setEnabled(false);
            }
        } else if (mType.equals(ScheduleConfig.TYPE_PEOPLE)) {
            if (mPeopleList != null && !mPeopleList.isEmpty()) {
                mViewSave.setEnabled(true);
            } else {
                mViewSave.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_function_text_1:
                saveData();
                break;
            case R.id.rl_range_all_area:
                updateViewStatus(ScheduleConfig.TYPE_ALL);
                break;
            case R.id.rl_range_depart_area:
                updateViewStatus(ScheduleConfig.TYPE_DEPART);
                break;
            case R.id.rl_range_people_area:
                updateViewStatus(ScheduleConfig.TYPE_PEOPLE);
                break;
            case R.id.tv_range_depart_setting:
                // The hint only reacts while its own row is selected; otherwise its text is empty
                // and the tap is dropped.
                if (TextUtils.isEmpty(mType) || !mType.equals(ScheduleConfig.TYPE_DEPART)) return;
                Intent intent = new Intent(mContext, CommonChooseDeptActivity.class);
                intent.putExtra("type", "8");
                startActivityForResult(intent, 30);
                break;
            case R.id.tv_range_people_setting:
                if (TextUtils.isEmpty(mType) || !mType.equals(ScheduleConfig.TYPE_PEOPLE)) return;
                Intent intent2 = new Intent(mContext, CommonReceiverActivity.class);
                intent2.putExtra("type", "6");
                // The current people are sent as JSON under userList only when there is at least
                // one; otherwise the picker starts without that extra.
                if (mPeopleList != null && !mPeopleList.isEmpty()) {
                    intent2.putExtra("userList", JsonUtil.toJsonString(mPeopleList));
                }
                startActivityForResult(intent2, 29);
                break;
        }
    }

    /**
     * Without a type the screen closes as cancelled. Otherwise the matching list is first turned
     * into a JSON string and stored as a string value inside the object, which is then serialized
     * again under data, so a reader must parse twice. The all type carries only the type key.
     */
    private void saveData() {
        if (TextUtils.isEmpty(mType)) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", mType);
            if (mType.equals(ScheduleConfig.TYPE_DEPART)) {
                jsonObject.put("dept", JsonUtil.toJsonString(mDepartList));
            } else if (mType.equals(ScheduleConfig.TYPE_PEOPLE)) {
                jsonObject.put("user", JsonUtil.toJsonString(mPeopleList));
            }
            Intent intent = new Intent();
            intent.putExtra("data", JsonUtil.toJsonString(jsonObject));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are dropped and the lists keep their values; data is
        // only read on RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 29:
                    // People come back as raw JSON and are rebuilt field by field through
                    // parseJsonArray, while departments are mapped straight to CommonDeptEntity.
                    String peopleStr = data.getStringExtra("value");
                    mPeopleList = parseJsonArray(peopleStr);
                    updateSaveStatus();
                    break;
                case 30:
                    String deptStr = data.getStringExtra("value");
                    mDepartList = JsonUtil.parseArray(deptStr, CommonDeptEntity.class);
                    updateSaveStatus();
                    break;
            }
        }
    }

    /**
     * Builds GroupUserInfo objects by copying six named string fields from each array element; any
     * other keys are ignored. It returns null when parsing yields no array and an empty list for
     * an empty array; either result makes updateSaveStatus disable save for the people type.
     */
    private List<GroupUserInfo> parseJsonArray(String jsonStr) {
        List<GroupUserInfo> userInfoList = null;
        JSONArray jsonArray = JsonUtil.parseArray(jsonStr);
        if (jsonArray == null) return null;
        userInfoList = new ArrayList<>();
        if (!jsonArray.isEmpty()) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject childObject = jsonArray.getJSONObject(i);
                GroupUserInfo userInfo = new GroupUserInfo();
                userInfo.setDepartmentId(childObject.getString("departmentId"));
                userInfo.setDeptName(childObject.getString("deptName"));
                userInfo.setUserInitial(childObject.getString("userInitial"));
                userInfo.setUserId(childObject.getString("userId"));
                userInfo.setUserImg(childObject.getString("userImg"));
                userInfo.setUserName(childObject.getString("userName"));
                userInfoList.add(userInfo);
            }
        }
        return userInfoList;
    }
}
