/*
 * Shows one schedule entry, fetched by the id passed in the intent, and lets a permitted user edit
 * or delete it. initAppView binds the views, shows the empty placeholder and calls getDetailData,
 * whose reply reaches handleMessage as what 16 and is turned by updateViewByData and refreshViews
 * into the on-screen detail. The title-bar image opens a popup menu. Its delete entry asks for
 * confirmation and sends a request answered as what 17, and its modify entry opens the editor with
 * the entity as JSON. While registered on the EventBus, from initAppView until onDestroy, a
 * ScheduleModifyEvent makes the screen refetch the detail.
 */
package com.telvivo.yzw.ui.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.bean.ScheduleDetailEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.mark.MarkFileDispActivity;
import com.telvivo.yzw.ui.activity.schedule.event.ScheduleDeleteEvent;
import com.telvivo.yzw.ui.activity.schedule.event.ScheduleModifyEvent;
import com.telvivo.yzw.ui.activity.schedule.view.ScheduleMenuDetailPopupWindow;
import com.telvivo.yzw.ui.adapter.CommonAttachmentAdapter;
import com.telvivo.yzw.ui.widget.CommonNextView;
import com.telvivo.yzw.ui.widget.EmptyView;
import com.telvivo.yzw.ui.widget.NoScrollListView;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 日程详情
 */
public class ScheduleDetailActivity extends AppCommonActivity implements Handler.Callback,
        View.OnClickListener {

    /**
     * mEmptyView and mContentView are toggled as a pair: the placeholder shows while loading or
     * for a deleted schedule, and the content shows once a detail has parsed.
     */
    private EmptyView mEmptyView;
    private View mContentView;
    /**
     * Anchor view for the popup menu in showMenu.
     */
    private View mMainView;
    private TitleBar mTitleBar;
    private CircleImageView mViewIcon;
    private TextView mViewName;
    private TextView mViewDept;
    private TextView mViewContent;
    private TextView mViewTime;
    private TextView mViewAddress;
    private CommonNextView mViewSchedulePeople;
    private View mViewAttachArea;
    private NoScrollListView mViewAttachList;

    /**
     * Schedule id from the "id" extra; it is used for fetching and deleting, and is passed to the
     * editor.
     */
    private String mId;
    /**
     * Built with this activity as callback, so both HTTP replies are delivered to handleMessage.
     */
    private Handler mHttpHandler;
    private CommonAttachmentAdapter mCommonAttachmentAdapter;
    /**
     * One list instance is created once, then cleared and refilled on each refresh; the adapter
     * holds this same list, so notifyDataSetChanged is enough and the click listener can index it
     * directly.
     */
    private List<MarkAtta> mMarkAttaList;
    private ScheduleMenuDetailPopupWindow mMenuView;
    /**
     * Last parsed detail; it stays null until the first successful load.
     */
    private ScheduleDetailEntity mScheduleDetailEntity;

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        // Must come before any ScheduleModifyEvent can arrive; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        mHttpHandler = new Handler(this);
        mEmptyView = (EmptyView) findViewById(R.id.emptyview);
        mContentView = findViewById(R.id.content_panel);
        mMainView = findViewById(R.id.mainView);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mViewIcon = (CircleImageView) findViewById(R.id.civ_icon);
        mViewName = (TextView) findViewById(R.id.tv_name);
        mViewDept = (TextView) findViewById(R.id.tv_department);
        mViewContent = (TextView) findViewById(R.id.tv_conent);
        mViewTime = (TextView) findViewById(R.id.tv_time);
        mViewAddress = (TextView) findViewById(R.id.tv_address);
        mViewSchedulePeople = (CommonNextView) findViewById(R.id.cnv_schedule_people);
        mViewAttachArea = findViewById(R.id.ll_attach_area);
        mViewAttachList = (NoScrollListView) findViewById(R.id.list_attach);

        // The menu stays disabled until the reply states the user's permission.
        mEmptyView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
        mTitleBar.setRightFunctionEnable(false);

        Intent data = getIntent();
        mId = data.getStringExtra("id");
        getDetailData();

    }

    /**
     * The id is wrapped in a JSON object and sent as one "args" string, unlike delete, which puts
     * the id into the map directly. An empty id shows a toast and closes the screen.
     */
    private void getDetailData() {
        if (TextUtils.isEmpty(mId)) {
            AlertUtil.showToast(mContext, "参数异常");
            finish();
            return;
        }
        Map<String, Object> args = new HashMap<>();
        JSONObject argsJson = new JSONObject();
        argsJson.put("id", mId);
        args.put("args", argsJson.toJSONString());
        HttpUtil.request(mContext, "Yzw1142", args, mHttpHandler,
                16, SysCode.REQUEST_POST, true, "正在加载");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The cast happens for every message before the switch. Only codes 16 and 17 return true;
        // any other code falls through to false.
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:
                updateViewByData(result);
                return true;
            case 17:
                // A null reply is ignored without any message.
                if (result == null) {
                    return true;
                }
                // Only "0000" counts as success: a ScheduleDeleteEvent is posted for subscribers
                // and the screen closes. Any other code shows the server message and keeps the
                // screen open.
                if (!result.getResultCode().equals("0000")) {
                    AlertUtil.showToast(mContext, result.getResultMsg());
                } else {
                    EventBus.getDefault().post(new ScheduleDeleteEvent());
                    finish();
                }
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * On "1003" the screen swaps to the placeholder with a deleted label and icon. Other failure
     * codes only show a toast, so a failed reload after an edit leaves the previous content on
     * screen.
     */
    private void updateViewByData(SoapResult result) {
        if (result == null) {
            return;
        }
        if (!result.getResultCode().equals("0000")) {
            if (result.getResultCode().equals("1003")) {
                mEmptyView.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);
                mEmptyView.setLabel("此日程已被删除");
                mEmptyView.setIcon(R.mipmap.gantanhao);
            } else {
                AlertUtil.showToast(mContext, result.getResultMsg());
            }
        } else {
            mScheduleDetailEntity = JsonUtil.parseObject(result.getResult(),
                    ScheduleDetailEntity.class);
            // If the result cannot be parsed into an entity, the screen closes instead of showing
            // empty fields.
            if (mScheduleDetailEntity == null) {
                finish();
                return;
            }
            mEmptyView.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
            // Hidden here first; refreshViews shows it again only when attachments exist.
            mViewAttachArea.setVisibility(View.GONE);
            refreshViews();
        }
    }

    private void refreshViews() {
        // The menu is enabled only when hasPermissions is exactly "1". Any other value disables
        // it, so a reload that drops the permission also removes the menu.
        if (!TextUtils.isEmpty(mScheduleDetailEntity.getHasPermissions())
                && mScheduleDetailEntity.getHasPermissions().equals("1")) {
            mTitleBar.setRightFunctionEnable(true);
            mTitleBar.setRightImage2(R.mipmap.contact);
            mTitleBar.setRightImage2ClickListener(this);
        } else {
            mTitleBar.setRightFunctionEnable(false);
        }

        ImageDisplay.displayImage(mContext, mViewIcon,
                CommUtils.formatImageUrl(mScheduleDetailEntity.getLeaderIcon()),
                R.mipmap.default_head);

        // TextUtils.equals is also true when both ids are null. The inner isEmpty check sends that
        // case, and the both-empty case, to the leader name instead of "我".
        if (TextUtils.equals(mScheduleDetailEntity.getLeaderId(),
                YzwApplication.getInstance().getUserId_2())) {
            if (!TextUtils.isEmpty(mScheduleDetailEntity.getLeaderId())) {
                mViewName.setText("我");
            } else {
                mViewName.setText(mScheduleDetailEntity.getLeaderName());
            }
        } else {
            mViewName.setText(mScheduleDetailEntity.getLeaderName());
        }
        mViewDept.setText(mScheduleDetailEntity.getLeaderDeptName());
        mViewContent.setText(mScheduleDetailEntity.getContent());
        // formatTimeDisplay yields "——" when either end is missing, so the template never shows a
        // half range.
        mViewTime.setText(String.format(mContext.getString(R.string.meeting_label_time),
                formatTimeDisplay(mScheduleDetailEntity.getStartTime(),
                        mScheduleDetailEntity.getEndTime())));
        if (TextUtils.isEmpty(mScheduleDetailEntity.getAddress())) {
            mViewAddress.setText(String.format(
                    mContext.getString(R.string.meeting_label_address), "——"));
        } else {
            mViewAddress.setText(String.format(
                    mContext.getString(R.string.meeting_label_address),
                    mScheduleDetailEntity.getAddress()));
        }
        if (mScheduleDetailEntity.getUserId().equals(YzwApplication.getInstance().getUserId_2())) {
            mViewSchedulePeople.setMessage("我");
        } else {
            mViewSchedulePeople.setMessage(mScheduleDetailEntity.getUserName());
        }

        List<MarkAtta> attachmentList = mScheduleDetailEntity.getAttachmentList();
        if (mMarkAttaList == null) {
            mMarkAttaList = new ArrayList<>();
        }
        mMarkAttaList.clear();
        // Each numeric size is rewritten in place to a readable form, for example "2048" becomes
        // something like "2.0 kB" (the exact text depends on platform and locale). A non-numeric
        // size is kept as is. The entity's own objects are changed, which is fine because each
        // refresh follows a fresh parse.
        if (null != attachmentList && !attachmentList.isEmpty()) {
            for (MarkAtta atta : attachmentList) {
                String size = atta.getSize();
                if (TextUtils.isEmpty(size) == false) {
                    try {
                        long iSize = Long.valueOf(size);
                        atta.setSize(Formatter.formatFileSize(mContext, iSize));
                    } catch (NumberFormatException e) {
                        atta.setSize(size);
                    }
                }
                mMarkAttaList.add(atta);
            }
        }

        if (mMarkAttaList.isEmpty()) {
            mViewAttachArea.setVisibility(View.GONE);
        } else {
            mViewAttachArea.setVisibility(View.VISIBLE);
            mViewAttachList.setVisibility(View.VISIBLE);
            // The adapter and click listener are created on the first non-empty refresh only;
            // later refreshes just notify the existing adapter.
            if (mCommonAttachmentAdapter == null) {
                mCommonAttachmentAdapter = new CommonAttachmentAdapter(mContext,
                        mMarkAttaList, false);
                mViewAttachList.setAdapter(mCommonAttachmentAdapter);
                mViewAttachList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The list position indexes mMarkAttaList, the same list the adapter
                        // displays.
                        MarkAtta atta = mMarkAttaList.get(position);
                        if (atta == null) {
                            return;
                        }
                        Intent intent = new Intent(mContext, MarkFileDispActivity.class);
                        intent.putExtra("fileId", atta.getAttachmentId());
                        intent.putExtra("fileName", atta.getOriginalfilename());
                        intent.putExtra("fileType", atta.getType());
                        AppUtils.startActivity(mContext, intent);
                    }
                });
            }
            mCommonAttachmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins the two times as "A - B" for start "A" and end "B", or returns "——" if either is
     * empty.
     */
    private String formatTimeDisplay(String start_time, String end_time) {
        if (TextUtils.isEmpty(start_time) || TextUtils.isEmpty(end_time)) {
            return "——";
        }
        return String.format("%s - %s", start_time, end_time);
    }

    @Override
    public void onClick(View v) {
        // Handles both the title-bar image and the popup's items, since the popup is built with
        // this activity as its listener.
        switch (v.getId()) {
            case R.id.menu_delete:
                // The popup is dismissed before acting, so it is not left open over the confirm
                // dialog or the editor.
                if (mMenuView != null && mMenuView.isShowing()) {
                    mMenuView.dismiss();
                }
                delete();
                break;
            case R.id.menu_modify:
                if (mMenuView != null && mMenuView.isShowing()) {
                    mMenuView.dismiss();
                }
                Intent intentModify = new Intent(mContext, ScheduleEditActivity.class);
                intentModify.putExtra("edit", true);
                intentModify.putExtra("id", mId);
                // The editor gets the current entity as JSON together with the edit flag and id.
                // The screen is refreshed later by ScheduleModifyEvent rather than by a result.
                intentModify.putExtra("data", JsonUtil.toJsonString(mScheduleDetailEntity));
                AppUtils.startActivity(mContext, intentModify);
                break;
            case R.id.right_function_image_2:
                showMenu();
                break;
            default:
                break;
        }
    }

    private void showMenu() {
        if (mMenuView == null) {
            // Created on first use and then reused for every later opening.
            mMenuView = new ScheduleMenuDetailPopupWindow(mContext, this);
        }
        mMenuView.showAtLocation(mMainView, Gravity.TOP, 0, 0);
    }

    private void delete() {
        if (TextUtils.isEmpty(mId)) {
            return;
        }
        // The delete request (reply what 17) is sent only after the user confirms in the dialog.
        AlertUtil.showAlertDialog(mContext, "确认要删除该日程吗？",
                new AlertUtil.AlertClickListener() {
                    @Override
                    public void onDialogClick() {
                        Map<String, Object> args = new HashMap<>();
                        args.put("id", mId);
                        HttpUtil.requestWithArgs(mContext, "Yzw1150", args,
                                mHttpHandler, 17, SysCode.REQUEST_POST,
                                true, "正在删除");
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedule_detail;
    }

    @Subscribe
    public void onEvent(ScheduleModifyEvent event) {
        // A full refetch, so every field reflects the edit, including the permission and the
        // attachments.
        getDetailData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
