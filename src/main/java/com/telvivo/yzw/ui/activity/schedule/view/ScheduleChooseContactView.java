/*
 * Bottom sheet that shows the selected schedule user in a header and lists frequent contacts, so
 * the user can pick one. onViewCreated binds the views, fills the header and then requests the
 * contact list. The handler's reply rebuilds mData with the current user first, marks the selected
 * user and resizes the list. Tapping a row marks it, reports it through OnContactSelectedListener
 * and closes the sheet. The two footer buttons close the sheet and start activities for result on
 * the host activity, so those results return there rather than to this fragment.
 */
package com.telvivo.yzw.ui.activity.schedule.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.ScheduleUserInfoEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.CommonReceiverActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.adapter.ScheduleChooseContactAdapter;
import com.telvivo.yzw.ui.widget.AppBottomSheetDialogFragment;
import com.telvivo.yzw.ui.widget.AppCommonEmptyRecyclerView;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleChooseContactView extends AppBottomSheetDialogFragment implements View.OnClickListener, AppCommonAdapter.OnItemClickListener {
    private Activity mActivity;
    /**
     * The user given to newInstance; addCurrentUserEntity puts a row for them at the head of every
     * loaded list.
     */
    private ScheduleUserInfoEntity mCurrentScheduleUserInfoEntity;
    /**
     * Starts equal to the current user and drives both the header text and which row gets flagged
     * "1" when the list loads; the setter does not redraw, so a change shows only on the next
     * onViewCreated or data load.
     */
    private ScheduleUserInfoEntity mSelectedScheduleUserInfoEntity;
    private OnContactSelectedListener mOnContactSelectedListener;
    /**
     * Row chosen in the last onItemClick, handed to the listener.
     */
    private GroupUserInfo mSelectedUserInfo;

    private CircleImageView mViewIcon;
    private TextView mViewName;
    private TextView mViewDept;

    private AppCommonEmptyRecyclerView mRecyclerView;
    private ScheduleChooseContactAdapter mAdapter;
    /**
     * Passed to the adapter in onCreate; updates clear and refill it in place, then call
     * notifyDataSetChanged.
     */
    private List<GroupUserInfo> mData = new ArrayList<>();

    /**
     * Request code for the picker started by lookOthers; the manager screen uses 27 instead.
     */
    private static final int ADD_GROUP_USER = 102;

    public void setOnContactSelectedListener(OnContactSelectedListener onContactSelectedListener) {
        mOnContactSelectedListener = onContactSelectedListener;
    }

    public void setSelectedScheduleUserInfoEntity(ScheduleUserInfoEntity selectedScheduleUserInfoEntity) {
        mSelectedScheduleUserInfoEntity = selectedScheduleUserInfoEntity;
    }

    public interface OnContactSelectedListener {
        void onContactSelected(GroupUserInfo selectedScheduleUserInfoEntity);
    }

    /**
     * Sets fields directly rather than through arguments, so a fragment the system recreates
     * starts with all three null.
     */
    public static ScheduleChooseContactView newInstance(Activity activity,
                                                        ScheduleUserInfoEntity scheduleUserInfoEntity) {
        ScheduleChooseContactView scheduleChooseContactView = new ScheduleChooseContactView();
        scheduleChooseContactView.mActivity = activity;
        scheduleChooseContactView.mCurrentScheduleUserInfoEntity = scheduleUserInfoEntity;
        scheduleChooseContactView.mSelectedScheduleUserInfoEntity = scheduleUserInfoEntity;
        return scheduleChooseContactView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // Falls back to the attached activity when newInstance did not set it, as after
        // recreation.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        mAdapter = new ScheduleChooseContactAdapter(mActivity, mData);
        mAdapter.setOnItemClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_schedule_choose_contact, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewIcon = view.findViewById(R.id.civ_icon);
        mViewName = view.findViewById(R.id.tv_name);
        mViewDept = view.findViewById(R.id.tv_dept_name);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        View emptyView = view.findViewById(R.id.emptyview);
        mRecyclerView.setEmptyView(emptyView);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        view.findViewById(R.id.tv_manager).setOnClickListener(this);
        view.findViewById(R.id.tv_look_others).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        // Header first, then a height for the still-empty list, then the network request whose
        // reply refills and resizes the list.
        updateViews();
        updateContactsHeight();
        getFrequentContacts();
    }

    /**
     * Returns quietly until views are bound or while no selected user is set; the name goes into
     * an HTML string resource and is shown as "我" when the selected user is the logged-in user.
     */
    private void updateViews() {
        if (mSelectedScheduleUserInfoEntity == null || mViewIcon == null
                || mViewName == null || mViewDept == null){
            return;
        }

        ImageDisplay.displayImage(mActivity, mViewIcon,
                CommUtils.formatImageUrl(mSelectedScheduleUserInfoEntity.getUserImg()), R.mipmap.default_head);
        if (mSelectedScheduleUserInfoEntity.getUserId().equals(YzwApplication.getInstance().getUserId_2())) {
            // 当前登录人
            mViewName.setText(
                    Html.fromHtml(String.format(mActivity.getString(R.string.schedule_label_current_leader), "我"))
            );
        } else {
            mViewName.setText(
                    Html.fromHtml(String.format(mActivity.getString(R.string.schedule_label_current_leader),
                            mSelectedScheduleUserInfoEntity.getName()))
            );
        }
        mViewDept.setText(mSelectedScheduleUserInfoEntity.getDwNames());
    }

    /**
     * Up to four rows the list wraps its content; from five rows on it is capped at 260 dp, so the
     * current user plus four contacts scrolls inside a fixed box.
     */
    private void updateContactsHeight() {
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        if (mData.size() <= 4) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = AppUtils.dip2px(mActivity, 260);
        }
        mRecyclerView.setLayoutParams(layoutParams);
    }

    /**
     * 获取常用同事
     */
    private void getFrequentContacts() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Request code 16 must match the case in mHttpHandler; the params map is sent empty.
        HttpUtil.request(mActivity, "Yzw2004",
                params, mHttpHandler, 16, SysCode.REQUEST_POST);
    }

    /**
     * Built with the constructing thread's looper, so the reply message is handled there; codes
     * other than 16 return false and fall to the handler's default handling.
     */
    private Handler mHttpHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            SoapResult sr = (SoapResult) msg.obj;
            switch (msg.what) {
                case 16:
                    updateContactsByData(sr);
                    return true;
            }
            return false;
        }
    });

    /**
     * 更新列表
     */
    private void updateContactsByData(SoapResult sr) {
        if (sr == null) {
            return;
        }
        // "0000" is the success code; any other code shows the server message as a toast and
        // leaves the current list untouched.
        if (!sr.getResultCode().equals("0000")) {
            AlertUtil.showToast(mActivity, sr.getResultMsg());
        } else {
            String linkmanList = JsonUtil.getString(sr.getResult(), "linkmanList");
            List<GroupUserInfo> dataList = JsonUtil.parseArray(linkmanList, GroupUserInfo.class);
            // Example: current user A, server list [B, C] and selected B give rows [A, B, C] with
            // only B flagged "1". If the server also returns A, both A rows share the id and get
            // the same flag.
            mData.clear();
            addCurrentUserEntity();

            if (dataList != null && !dataList.isEmpty()) {
                mData.addAll(dataList);
            }

            // With no selected user, the flags and departmentId are left as parsed.
            if (mSelectedScheduleUserInfoEntity != null) {
                String selectedUserId = mSelectedScheduleUserInfoEntity.getUserId();
                for (GroupUserInfo groupUserInfo : mData) {
                    if (groupUserInfo == null) {
                        continue;
                    }
                    groupUserInfo.setDepartmentId(groupUserInfo.getDeptId());
                    if (groupUserInfo.getUserId().equals(selectedUserId)) {
                        groupUserInfo.setSelected("1");
                    } else {
                        groupUserInfo.setSelected("0");
                    }
                }
            }

            mAdapter.notifyDataSetChanged();
            // The row count changed, so the four-row height threshold is checked again.
            updateContactsHeight();
        }
    }

    // 在头部添加当前用户信息
    private void addCurrentUserEntity() {
        // Without a current user the list holds only server rows.
        if (mCurrentScheduleUserInfoEntity == null) {
            return;
        }

        GroupUserInfo info = new GroupUserInfo();
        info.setDeptId(mCurrentScheduleUserInfoEntity.getDeptId());
        info.setDeptName(mCurrentScheduleUserInfoEntity.getDwNames());
        info.setUserId(mCurrentScheduleUserInfoEntity.getUserId());
        info.setUserImg(mCurrentScheduleUserInfoEntity.getUserImg());
        info.setUserName(mCurrentScheduleUserInfoEntity.getName());
        // The head row is given canceled "1" here; server rows keep whatever they were parsed
        // with.
        info.setCanceled("1");

        mData.add(0, info);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast relies on the dialog being a BottomSheetDialog; its Material container is then
        // set to the expanded state so the whole sheet shows at once.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(com.telvivo.yzw.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onClick(View view) {
        // Every button, cancel included, closes the sheet first; allowing state loss lets this run
        // even after the host has saved its state.
        dismissAllowingStateLoss();
        int id = view.getId();
        if (id == R.id.tv_manager) {
            // 常用同事管理
            manager();
        } else if (id == R.id.tv_look_others) {
            // 查看他人
            lookOthers();
        }
    }

    // 常用同事管理
    private void manager() {
        // Sends the whole current list, head row included, to the picker with an 11-person cap and
        // canCancel false; the result goes to the host activity under request code 27.
        Intent intent = new Intent(mActivity, CommonReceiverActivity.class);
        intent.putExtra("userList", JsonUtil.toJsonString(mData));
        intent.putExtra("max", 11);  //最多只能选择11个
        intent.putExtra("type", "10");
        intent.putExtra("canCancel", false); //不可取消
        AppUtils.startActivityForResult(mActivity, intent, 27);
    }

    // 查看他人
    private void lookOthers() {
        Intent intent = new Intent(mActivity, CommonJumpHtmlActivity.class);
        // Opens the "structure" web page with a one-person limit; the result goes to the host
        // activity under ADD_GROUP_USER.
        JSONObject jsonObject = new JSONObject();
        intent.putExtra("groupMeeting_add", "order_meeting");
        jsonObject.put("limit", 1);  // 最多只选择1人
        jsonObject.put("enterType", "meetGroup");
        jsonObject.put("type", "11");
        intent.putExtra("jumpUrl", "structure");
        intent.putExtra("jumpData", JsonUtil.toJsonString(jsonObject));
        AppUtils.startActivityForResult(mActivity, intent, ADD_GROUP_USER);
    }

    @Override
    public void onItemClick(View view, Object itemGroupUserInfo, int position) {
        GroupUserInfo info = (GroupUserInfo) itemGroupUserInfo;
        if (info == null) {
            return;
        }
        // 已选中的不再处理
        if (info.getSelected().equals("1")) {
            dismiss();
            return;
        }
        // 其他人设为非选中
        String userId = info.getUserId();
        // A row with an empty id is ignored and the sheet stays open.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // Every row with a matching id is flagged, and the last such row becomes
        // mSelectedUserInfo.
        for (GroupUserInfo groupUserInfo : mData) {
            if (groupUserInfo.getUserId().equals(userId)) {
                groupUserInfo.setSelected("1");
                mSelectedUserInfo = groupUserInfo;
            } else {
                groupUserInfo.setSelected("0");
            }
        }
        mAdapter.notifyDataSetChanged();

        // Without a listener, the choice only changes the flags on this sheet's rows before it
        // closes.
        if (mOnContactSelectedListener != null) {
            mOnContactSelectedListener.onContactSelected(mSelectedUserInfo);
        }

        dismiss();
    }
}
