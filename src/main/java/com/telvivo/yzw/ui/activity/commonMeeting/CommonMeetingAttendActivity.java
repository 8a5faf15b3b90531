/*
 * Shows a meeting's attendees in three tabs (no response, confirmed, not joining), each backed by
 * a CommonMeetingAttendFragment, and lets the user add attendees. On start it sends three one-row
 * "Yzw1617" queries, and handleMessage routes their replies by message code; each reply only
 * supplies the count shown in one tab title. The fragments later overwrite those titles through
 * updateTabCount with their own loaded row counts. Adding runs in a fixed order: fetch the full
 * attendee list, store it in GroupUserDataHolder, open the picker for a result, then drop users
 * already present and post the rest as "Yzw1616". A successful add reloads the no-response list
 * and posts a CommonMeetingPeopleChangeEvent.
 */
package com.telvivo.yzw.ui.activity.commonMeeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonMeetingAttendEntity;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.TabEntity;
import com.telvivo.yzw.common.BaseFragmentActivity;
import com.telvivo.yzw.common.CommonReceiverActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.common.data.GroupUserDataHolder;
import com.telvivo.yzw.ui.activity.commonMeeting.event.CommonMeetingPeopleChangeEvent;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 会议参会人员
 *
 */

public class CommonMeetingAttendActivity extends BaseFragmentActivity implements OnTabSelectListener, Handler.Callback, View.OnClickListener {

    private Context mContext;
    private Handler mHandler;
    private TitleBar mTitleBar;//标题栏
    private TextView mViewAdd; //添加人员按钮
    //Tab相关
    private CommonTabLayout mCommonTabLayout;
    /**
     * Tab titles in display order; indexes 0, 1 and 2 must match STATUS_FIRST to STATUS_THIRD,
     * because updateTabCount edits these entries in place by index.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private FragmentManager mFragmentManager;
    //三个Fragment
    private static final int STATUS_FIRST = 0;
    private static final int STATUS_SECOND = 1;
    private static final int STATUS_THIRD = 2;
    //Frament的TAG
    private static final String TAG_FRAGMENT_FIRST = "TAG_FRAGMENT_FIRST";
    /**
     * showContent adds each fragment under its tag, and initFragment uses the same tags to find
     * the fragments the FragmentManager restored after the activity is recreated.
     */
    private static final String TAG_FRAGMENT_SECOND = "TAG_FRAGMENT_SECOND";
    private static final String TAG_FRAGMENT_THIRD = "TAG_FRAGMENT_THIRD";
    private int mCurrentTab = STATUS_FIRST;

    /**
     * Each stays null until its tab is first shown, unless it was restored by tag, so
     * hideAllContent and updateMeetingPeopleData check it for null.
     */
    private CommonMeetingAttendFragment mUnResponseFragment;//未响应
    private CommonMeetingAttendFragment mConfirmFragment;//确认参加
    private CommonMeetingAttendFragment mNoJoinFragment;//不参加
    private String mId;//会议ID
    private String mMeetStatus;//会议状态，当为0时，可添加参会人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_meeting_attend_list);
        mContext = this;
        mId = getIntent().getStringExtra("id");
        mMeetStatus = getIntent().getStringExtra("meetStatus");
        // Without a meeting id no request can be scoped, so the activity closes before the handler
        // or the views are set up.
        if (TextUtils.isEmpty(mId)) {
            CommUtils.showShortToast(mContext, "参数异常");
            finish();
            return;
        }
        // The handler is created on the main thread and feeds every HttpUtil reply to
        // handleMessage; it must exist before initView issues the count requests.
        mHandler = new Handler(this);
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        mTitleBar = findViewById(R.id.title_bar);
        mViewAdd = findViewById(R.id.right_function_text_1);
        mCommonTabLayout = findViewById(R.id.tab_layout);
        mViewAdd.setOnClickListener(this);
        // The add button is enabled only when the status equals MEETING_STATUS_UNFINISHED; a null
        // or empty status disables it.
        if (!TextUtils.isEmpty(mMeetStatus) && mMeetStatus.equals(MeetingConfig.MEETING_STATUS_UNFINISHED)) {
            mTitleBar.setRightFunctionEnable(true);
        } else {
            mTitleBar.setRightFunctionEnable(false);
        }

        // Titles start at zero and are filled in as the three count replies arrive.
        mTabEntities.clear();
        mTabEntities.add(new TabEntity("未响应（0）"));
        mTabEntities.add(new TabEntity("确认参加（0）"));
        mTabEntities.add(new TabEntity("不参加（0）"));
        mCommonTabLayout.setTabData(mTabEntities);
        mCommonTabLayout.setOnTabSelectListener(this);
        initFragment(savedInstanceState);
        // showContent is called explicitly so that the confirmed list is created and shown as the
        // first page.
        mCommonTabLayout.setCurrentTab(STATUS_SECOND);//默认切换到第二页 确定参加
        showContent(STATUS_SECOND);

        //获取各Tab页面的计数
        requestData(MeetingConfig.ATTEND_STATUS_NO_RESPONSE, 16);
        requestData(MeetingConfig.ATTEND_STATUS_CONFIRMED, 17);
        requestData(MeetingConfig.ATTEND_STATUS_NO_JOIN, 18);
    }

    private void initFragment(Bundle savedInstanceState) {
        mFragmentManager = getSupportFragmentManager();
        // On a fresh start the fields stay null and showContent creates fragments on demand. After
        // recreation the manager has already re-added the old fragments, so they are looked up by
        // tag rather than created a second time.
        if (savedInstanceState != null) {
            mUnResponseFragment = (CommonMeetingAttendFragment) mFragmentManager.findFragmentByTag(TAG_FRAGMENT_FIRST);//未响应
            mConfirmFragment = (CommonMeetingAttendFragment) mFragmentManager.findFragmentByTag(TAG_FRAGMENT_SECOND);//确认参加
            mNoJoinFragment = (CommonMeetingAttendFragment) mFragmentManager.findFragmentByTag(TAG_FRAGMENT_THIRD);//不参加
        }
    }

    /**
     * Hides every existing fragment in its own committed transaction, then in a second transaction
     * creates the requested fragment on first use and shows it. Example: switching to position 0
     * when only the confirmed fragment exists hides that fragment, adds the no-response one under
     * TAG_FRAGMENT_FIRST and shows it. An unknown position only hides.
     */
    private void showContent(int position) {
        hideAllContent();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (position == STATUS_FIRST) {
            if (mUnResponseFragment == null) {
                mUnResponseFragment = CommonMeetingAttendFragment.newInstance(mId, MeetingConfig.ATTEND_STATUS_NO_RESPONSE);//未响应
                transaction.add(R.id.layout_main_content, mUnResponseFragment, TAG_FRAGMENT_FIRST);
            }
            transaction.show(mUnResponseFragment);
        } else if (position == STATUS_SECOND) {
            if (mConfirmFragment == null) {
                mConfirmFragment = CommonMeetingAttendFragment.newInstance(mId, MeetingConfig.ATTEND_STATUS_CONFIRMED);//确认参加
                transaction.add(R.id.layout_main_content, mConfirmFragment, TAG_FRAGMENT_SECOND);
            }
            transaction.show(mConfirmFragment);
        } else if (position == STATUS_THIRD) {
            if (mNoJoinFragment == null) {
                mNoJoinFragment = CommonMeetingAttendFragment.newInstance(mId, MeetingConfig.ATTEND_STATUS_NO_JOIN);//不参加
                transaction.add(R.id.layout_main_content, mNoJoinFragment, TAG_FRAGMENT_THIRD);
            }
            transaction.show(mNoJoinFragment);
        }
        transaction.commit();
    }

    private void hideAllContent() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mUnResponseFragment != null) transaction.hide(mUnResponseFragment);
        if (mConfirmFragment != null) transaction.hide(mConfirmFragment);
        if (mNoJoinFragment != null) transaction.hide(mNoJoinFragment);
        transaction.commit();
    }

    /**
     * Asks for attendees of one attend type with pageSize 1 and no loading dialog, because only
     * the reply's count is used; msgWhat routes the reply to the matching tab in handleMessage.
     */
    private void requestData(String attendType, int msgWhat) {
        Map<String, Object> params = new HashMap<>();
        JSONObject jo = new JSONObject();
        jo.put("id", mId);
        jo.put("attendType", attendType);
        params.put("args", jo.toJSONString());
        params.put("pageNo", "1");
        params.put("pageSize", "1");
        HttpUtil.request(mContext, "Yzw1617", params, mHandler, msgWhat, SysCode.REQUEST_POST,
                false, "加载中");
    }

    @Override
    public void onTabSelect(int position) {
        this.mCurrentTab = position;
        showContent(position);
    }

    /**
     * Reselecting takes the same path, which just hides and re-shows the current fragment.
     */
    @Override
    public void onTabReselect(int position) {
        this.mCurrentTab = position;
        showContent(position);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.right_function_text_1) {
            requestMeetingPeopleData();
        }
    }

    /**
     * An empty attendType with pageSize 999 requests attendees of every type in a single page, so
     * all current attendees can be excluded from the picker. The reply arrives as code 19.
     */
    private void requestMeetingPeopleData() {
        Map<String, Object> params = new HashMap<>();
        JSONObject jo = new JSONObject();
        jo.put("id", mId);
        jo.put("attendType", "");
        params.put("args", jo.toJSONString());
        params.put("pageNo", "1");
        params.put("pageSize", "999");
        // 获取参会人员后，跳转到选人页面
        HttpUtil.request(mContext, "Yzw1617", params, mHandler, 19,
                SysCode.REQUEST_POST, true, "加载中");
    }


    /**
     * msg.obj is cast to SoapResult for every code, and each handler returns early when it is
     * null. Codes not listed here return false, so the message is not consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        SoapResult rs = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:
                processData(rs, MeetingConfig.ATTEND_STATUS_NO_RESPONSE);
                return true;
            case 17:
                processData(rs, MeetingConfig.ATTEND_STATUS_CONFIRMED);
                return true;
            case 18:
                processData(rs, MeetingConfig.ATTEND_STATUS_NO_JOIN);
                return true;
            case 19:
                getMeetingPeopleData(rs);
                return true;
            case 34:
                updateMeetingPeopleData(rs);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * A successful reply's count string becomes the tab number, and a non-numeric count shows 0. A
     * failed result code leaves the title unchanged. Example: count "12" for the confirmed type
     * sets "确认参加（12）".
     */
    private void processData(SoapResult rs, String attendType) {
        if (rs == null) {
            return;
        }
        try {
            if (rs.getResultCode().equals("0000")) {
                String count = JSONUtils.getString(rs.getResult(), "count", "0");
                updateTabCount(attendType, Integer.valueOf(count));
            }
        } catch (NumberFormatException ne) {
            updateTabCount(attendType, 0);
        }
    }

    // 获取参会人员数据
    private void getMeetingPeopleData(SoapResult rs) {
        if (rs == null) {
            return;
        }
        if (rs.getResultCode().equals("0000")) {
            // A missing list yields "". If parsing gives null or an empty list, the holder is set
            // to null, so doAddMeetingPeople later filters nothing.
            final String json = JSONUtils.getString(rs.getResult(), "list", "");
            List<CommonMeetingAttendEntity> data = JsonUtil.parseArray(json, CommonMeetingAttendEntity.class);
            if (data != null && !data.isEmpty()) {
                List<GroupUserInfo> excludes = new ArrayList<>();
                for (CommonMeetingAttendEntity entity : data) {
                    GroupUserInfo selectedUser = new GroupUserInfo();
                    selectedUser.setDepartmentId(entity.getDeptId());
                    selectedUser.setDeptName(entity.getDeptName());
                    selectedUser.setUserId(entity.getUserId());
                    selectedUser.setUserName(entity.getUserName());
                    selectedUser.setUserImg(entity.getUserImage());
                    // Each current attendee is stored with canceled set to "1". doAddMeetingPeople
                    // reads this same holder list back to drop duplicates, so the holder must
                    // still hold it when the picker result arrives.
                    selectedUser.setCanceled("1");
                    excludes.add(selectedUser);
                }
                GroupUserDataHolder.getInstance().setUserInfoList(excludes);
            } else {
                GroupUserDataHolder.getInstance().setUserInfoList(null);
            }

            // The picker opens even when the meeting has no attendees yet; request code 111 is
            // matched in onActivityResult.
            Intent intent = new Intent(mContext, CommonReceiverActivity.class);
            intent.putExtra("max", 999);
            intent.putExtra("useHolder", true);
            intent.putExtra("canCancel", false);
            intent.putExtra("type", "4");
            AppUtils.startActivityForResult(this, intent, 111);//接收人
        } else {
            CommUtils.showShortToast(mContext, rs.getResultMsg());
        }
    }

    private void updateMeetingPeopleData(SoapResult rs) {
        if (rs == null) {
            return;
        }
        // Only the no-response fragment is reloaded directly, and only if it has been created;
        // other listeners learn of the change through the posted event.
        if (rs.getResultCode().equals("0000")) {
            AlertUtil.showToast(mContext, "添加成功");
            if (mUnResponseFragment != null) {
                mUnResponseFragment.queryData();
            }
            EventBus.getDefault().post(new CommonMeetingPeopleChangeEvent());
        } else {
            CommUtils.showShortToast(mContext, rs.getResultMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns its selection as a JSON array string in the "value" extra.
        if (resultCode == RESULT_OK && requestCode == 111) {
            final String jsonString = data.getStringExtra("value");
            List<GroupUserInfo> person = JsonUtil.parseArray(jsonString, GroupUserInfo.class);
            doAddMeetingPeople(person);
        }
    }

    /**
     * Returns without a request when nothing was picked or when every picked user is already an
     * attendee. Example: picking users A and B when the holder already has B sends only A. User
     * ids are compared by exact string equality.
     */
    private void doAddMeetingPeople(List<GroupUserInfo> person) {
        if (person == null || person.isEmpty()) {
            return;
        }
        // 排除重复
        final List<GroupUserInfo> excludes = GroupUserDataHolder.getInstance().getUserInfoList();
        if (excludes != null && !excludes.isEmpty()) {
            List<GroupUserInfo> delete = new ArrayList<>();
            for (GroupUserInfo userInfo : person) {
                final String userId = userInfo.getUserId();
                for (GroupUserInfo exclude : excludes) {
                    if (userId.equals(exclude.getUserId())) {
                        delete.add(userInfo);
                    }
                }
            }
            // Matches are collected first and removed afterwards, because removing from person
            // while iterating it would throw ConcurrentModificationException.
            person.removeAll(delete);
        }
        if (person.isEmpty()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        JSONObject jo = new JSONObject();
        jo.put("id", mId);
        JSONArray ja = formatUserData(person);// 拼接数据
        jo.put("userList", ja);
        jo.put("currentUserName", YzwApplication.getInstance().getName());
        params.put("args", jo.toJSONString());
        HttpUtil.request(mContext, "Yzw1616", params, mHandler,
                34,
                SysCode.REQUEST_POST, true, "正在添加参会人");
    }

    // 处理人员数据
    private JSONArray formatUserData(List<GroupUserInfo> person) {
        // Builds one JSON object per user, holding its id, name, department id and department
        // name, in the order given.
        JSONArray ja = new JSONArray();
        for (GroupUserInfo obj : person) {
            JSONObject jo = new JSONObject();
            jo.put("userId", obj.getUserId());//用户id
            jo.put("userName", obj.getUserName());//用户name
            jo.put("deptId", obj.getDepartmentId());

            String deptName = obj.getDeptName();
            // A department name that contains commas is cut to its second part, so "A,B,C" becomes
            // "B". "A," splits to just ["A"] because trailing empty parts are dropped, so it is
            // kept unchanged as "A,".
            if (!TextUtils.isEmpty(deptName) && deptName.contains(",")) {
                String[] split = deptName.split(",");
                if (split != null && split.length > 1) {
                    deptName = split[1];
                }
            }
            jo.put("deptName", deptName);
            ja.add(jo);
        }
        return ja;
    }

    /**
     * Rewrites the title of the tab matching type and redraws the tab layout; an empty or unknown
     * type changes nothing. Both the activity's count replies and the fragments' loaded row counts
     * come through here, so the last caller sets the number shown.
     */
    void updateTabCount(String type, int count) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (type.equals(MeetingConfig.ATTEND_STATUS_NO_RESPONSE)) {
            TabEntity entity = (TabEntity) mTabEntities.get(0);
            if (entity == null) {
                return;
            }
            entity.setTitle("未响应（" + count + "）");
            mCommonTabLayout.notifyDataSetChanged();
        } else if (type.equals(MeetingConfig.ATTEND_STATUS_CONFIRMED)) {
            TabEntity entity = (TabEntity) mTabEntities.get(1);
            if (entity == null) {
                return;
            }
            entity.setTitle("确认参加（" + count + "）");
            mCommonTabLayout.notifyDataSetChanged();
        } else if (type.equals(MeetingConfig.ATTEND_STATUS_NO_JOIN)) {
            TabEntity entity = (TabEntity) mTabEntities.get(2);
            if (entity == null) {
                return;
            }
            entity.setTitle("不参加（" + count + "）");
            mCommonTabLayout.notifyDataSetChanged();
        }
    }

}
