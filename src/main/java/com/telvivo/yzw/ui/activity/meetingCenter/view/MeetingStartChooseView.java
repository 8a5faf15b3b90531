/*
 * Bottom sheet that offers "start now" or "book" for a phone or video meeting, chosen with setType
 * before the sheet is shown. A tap dismisses the sheet and then branches. When setStartAgain(true)
 * was called and addList is non-empty, startNowAgain creates the meeting through a request, stores
 * the group id and member map on the application object, connects to the IM service if needed,
 * posts an attendance-change event, starts a multi-party call and finishes the host activity. In
 * the same mode bookMeetingAgain opens the booking screen with the members. Otherwise startNow
 * opens the HTML member picker, and bookMeeting opens the booking screen with no members. Only
 * mType is written to saved state.
 */
package com.telvivo.yzw.ui.activity.meetingCenter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonMeetingEntity;
import com.telvivo.yzw.bean.GroupMemberInfo;
import com.telvivo.yzw.bean.GroupUserBean;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.commonMeeting.event.CommonMeetingAttendChangeEvent;
import com.telvivo.yzw.ui.activity.meeting.MeetingOrderActivity;
import com.telvivo.yzw.ui.activity.meetingCenter.MeetingCenterConfig;
import com.telvivo.yzw.ui.widget.AppBottomSheetDialogFragment;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @Filename MeetingStartChooseView.java
 * @Description 启动会议选择页面
 *
 */
public class MeetingStartChooseView extends AppBottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Set by newInstance; onAttach fills it only when it is still null, for example after the
     * system recreates the fragment through its no-argument constructor.
     */
    private Context mContext;
    private TextView mViewLabel1, mViewLabel2;
    /**
     * Rebuilt from addList in startNowAgain without the current user, then passed to the call as
     * the invitee ids.
     */
    private ArrayList<String> meetingUserIds = new ArrayList<>();
    /**
     * Together with a non-empty addList this flag selects the "again" paths in onClick;
     * onSaveInstanceState does not store it or addList.
     */
    private boolean isStartAgain;
    private List<GroupUserInfo> addList = new ArrayList<>();

    /**
     * mContext is cast to Activity in startNowAgain and bookMeetingAgain, so the context passed here must
     * be an Activity.
     */
    public static MeetingStartChooseView newInstance(Context context) {
        MeetingStartChooseView fragment = new MeetingStartChooseView();
        // The context goes into a field, not into fragment arguments, which is why onAttach
        // supplies one when it is missing.
        fragment.mContext = context;
        return fragment;
    }

    private String mType;

    /**
     * Compared against MEETING_TYPE_PHONE and MEETING_TYPE_VIDEO throughout; any other value
     * leaves the labels, extras and call type unset.
     */
    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context already given by newInstance is kept, not replaced by the attach context.
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onViewCreated when setType has not supplied a value again.
        outState.putString("type", mType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_meeting_start_choose, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        mViewLabel1 = (TextView) view.findViewById(R.id.label1);
        mViewLabel2 = (TextView) view.findViewById(R.id.label2);

        mViewLabel1.setOnClickListener(this);
        mViewLabel2.setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        if (mType == null && savedInstanceState != null) {
            mType = savedInstanceState.getString("type");
        }

        // Requires mType to be non-null by this point, either from setType or from the saved
        // state.
        if (mType.equals(MeetingCenterConfig.MEETING_TYPE_PHONE)) {
            mViewLabel1.setText("立即召开电话会议");
            mViewLabel2.setText("预约电话会议");
        } else if (mType.equals(MeetingCenterConfig.MEETING_TYPE_VIDEO)) {
            mViewLabel1.setText("立即召开视频会议");
            mViewLabel2.setText("预约视频会议");
        }

    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed before the action runs; the AllowingStateLoss variant does not
        // throw if the host state is already saved. The actions use mContext, not the fragment's
        // views.
        dismissAllowingStateLoss();

        switch (v.getId()) {
        // Both labels take the plain path unless start-again mode is on and the list has at least
        // one entry. For example, isStartAgain true with an empty list still goes to startNow or
        // bookMeeting.
        case R.id.label1:
            // 立即召开
            if (isStartAgain && addList != null && addList.size() > 0) {
                // 从人员选择返回的再次召开单独处理
                startNowAgain();
            } else {
                startNow();
            }
            break;
        case R.id.label2:
            // 预约会议
            if (isStartAgain && addList != null && addList.size() > 0) {
                bookMeetingAgain();
            } else {
                bookMeeting();
            }
            break;
        }
    }

    /**
     * Builds jumpData for the HTML "structure" page, with the picker limit at 19 for phone and 8
     * for video. The current user, built from the application profile, is the only readList entry.
     */
    private void startNow() {
        Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
        JSONObject json = new JSONObject();
        json.put("userId", YzwApplication.getInstance().getUserId_2());

        // 普通会议起会
        if (mType.equals(MeetingCenterConfig.MEETING_TYPE_PHONE)) {
            intent.putExtra("groupMeeting", "audio");
            // 选人页面展示的人数
            json.put("limit", "19");
        } else if (mType.equals(MeetingCenterConfig.MEETING_TYPE_VIDEO)) {
            intent.putExtra("groupMeeting", "video");
            json.put("limit", "8");
        }

        // meetGroup 普通会议 notice 通告会议
        json.put("enterType", "meetGroup");
        List list = new ArrayList();
        GroupMemberInfo create = new GroupMemberInfo();
        create.setDeptId(YzwApplication.getInstance().getDeptId());
        create.setUserInitial(YzwApplication.getInstance().getUserInitial());
        create.setUserId(YzwApplication.getInstance().getUserId_2());
        create.setUserImage(YzwApplication.getInstance().getUserImg());
        create.setUserName(YzwApplication.getInstance().getName());
        list.add(create);
        // The list is serialised and parsed back so it nests in jumpData as a JSON array, not as a
        // string.
        json.put("readList", JsonUtil.parseArray(JsonUtil.toJsonString(list)));

        intent.putExtra("jumpUrl", "structure");
        intent.putExtra("jumpData", json.toString());
        AppUtils.startActivity(mContext, intent);
    }

    /**
     * Same launch as startNow, but it sends the addList members (copied into GroupMemberInfo) as
     * "selectList" instead of sending the creator as "readList". meetingUserIds is cleared but not
     * refilled.
     */
    private void startNowAgainSecond() {
        // 参会人员ID
        meetingUserIds.clear();
        // 已选人员
        List<GroupMemberInfo> users = new ArrayList<GroupMemberInfo>();
        for (int i = 0; i < addList.size(); i++) {
            GroupMemberInfo bean = new GroupMemberInfo();
            bean.setDeptId(addList.get(i).getDeptId());
            bean.setUserInitial(addList.get(i).getUserInitial());
            bean.setUserName(addList.get(i).getUserName());
            bean.setUserId(addList.get(i).getUserId());
            bean.setUserImage(addList.get(i).getUserImg());
            users.add(bean);
        }

        Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
        JSONObject json = new JSONObject();
        json.put("userId", YzwApplication.getInstance().getUserId_2());
        // 普通会议起会
        if (mType.equals(MeetingCenterConfig.MEETING_TYPE_PHONE)) {
            intent.putExtra("groupMeeting", "audio");
            // 选人页面展示的人数
            json.put("limit", "19");
        } else if (mType.equals(MeetingCenterConfig.MEETING_TYPE_VIDEO)) {
            intent.putExtra("groupMeeting", "video");
            json.put("limit", "8");
        }

        // meetGroup 普通会议 notice 通告会议
        json.put("enterType", "meetGroup");
        json.put("selectList", JsonUtil.parseArray(JsonUtil.toJsonString(users)));
        intent.putExtra("jumpUrl", "structure");
        intent.putExtra("jumpData", json.toString());
        AppUtils.startActivity(mContext, intent);
    }

    /**
     * Builds the member list from addList, rejects fewer than two members, then posts the create
     * request and starts the call from its success callback.
     */
    private void startNowAgain() {
        // 把对象存入到map中
        Map<String, Object> map = new HashMap<>();
        // 参会人员ID(不包含创建人)
        meetingUserIds.clear();
        // 已选人员(包含创建人)
        HashMap<String, String> mapUserInfo = new HashMap<>();
        List<GroupUserBean> users = new ArrayList<>();
        for (int i = 0; i < addList.size(); i++) {
            GroupUserBean bean = new GroupUserBean();
            bean.setUserName(addList.get(i).getUserName());
            bean.setUserId(addList.get(i).getUserId());

            // 自己不加这个里面
            if (!YzwApplication.getInstance().getUserId_2().equals(bean.getUserId())) {
                meetingUserIds.add(bean.getUserId());
            }
            mapUserInfo.put(addList.get(i).getUserId(), "");
            users.add(bean);
        }

        // 至少两人
        if (users.size() < 2) {
            CommUtils.showShortToast(mContext, "请添加会议成员！");
            return;
        }
        // 已选人员(包含创建人)
        mapUserInfo.put(YzwApplication.getInstance().getUserId_2(), "");

        // Stored before the request is sent, so it is set even if creation fails.
        YzwApplication.getInstance().setMeetingUsers(mapUserInfo);

        if (mType.equals(MeetingCenterConfig.MEETING_TYPE_PHONE)) {
            map.put("type", "1");
        } else if (mType.equals(MeetingCenterConfig.MEETING_TYPE_VIDEO)) {
            map.put("type", "2");

        }
        // 会议计划开始时间
        map.put("planStartTime", "");
        // 会议计划持续时间
        map.put("planDuration", "");

        // The id and plan fields are sent empty, with status "1".
        map.put("id", "");
        // 创建人ID;
        map.put("createUserId", YzwApplication.getInstance().getUserId_2());
        // 创建人名称;
        map.put("createUserName", YzwApplication.getInstance().getName());
        // 会议状态;
        map.put("status", "1");
        // 会议成员列表
        map.put("userList", users.toArray(new GroupUserBean[users.size()]));

        // 会议话题
        map.put("title", YzwApplication.getInstance().getName() + "召开的会议");

        // No method is called on the anonymous instance. The reply string is used as the call's
        // group id, and an empty reply ends the flow silently.
        new HttpRequestWithArgs<String>(true, mContext, "Yzw1602", map, true, true) {
            @Override
            protected void onSuccess(String groupId) {
                if (TextUtils.isEmpty(groupId)) {
                    return;
                }
                // The group id is stored on the application object before any call starts.
                YzwApplication.getInstance().setMeetingId(groupId);

                // When the IM client is not connected, the call starts only inside the connect
                // success callback. onError and onTokenIncorrect do nothing, so on failure no call
                // starts and the host stays open.
                if (!RongIMClient.getInstance().getCurrentConnectionStatus()
                    .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                    RongIM.connect(YzwApplication.getInstance().getImToken(), new RongIMClient.ConnectCallback() {
                        @Override
                        public void onSuccess(String s) {
                            // Posted before the call starts, so subscribers such as
                            // MeetingSearchActivity rerun their searches.
                            EventBus.getDefault().post(new CommonMeetingAttendChangeEvent(new CommonMeetingEntity()));
                            if (mType.equals(MeetingCenterConfig.MEETING_TYPE_PHONE)) {

                                RongCallKit.startMultiCall(mContext, Conversation.ConversationType.GROUP, groupId,
                                    RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO, meetingUserIds);
                            } else if (mType.equals(MeetingCenterConfig.MEETING_TYPE_VIDEO)) {

                                RongCallKit.startMultiCall(mContext, Conversation.ConversationType.GROUP, groupId,
                                    RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, meetingUserIds);
                            }
                            ((Activity) mContext).finish();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }

                        @Override
                        public void onTokenIncorrect() {

                        }
                    });
                } else {
                    // Already connected: the same event, call start and host finish run
                    // immediately.
                    EventBus.getDefault().post(new CommonMeetingAttendChangeEvent(new CommonMeetingEntity()));
                    if (mType.equals(MeetingCenterConfig.MEETING_TYPE_PHONE)) {

                        RongCallKit.startMultiCall(mContext, Conversation.ConversationType.GROUP, groupId,
                            RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO, meetingUserIds);
                    } else if (mType.equals(MeetingCenterConfig.MEETING_TYPE_VIDEO)) {

                        RongCallKit.startMultiCall(mContext, Conversation.ConversationType.GROUP, groupId,
                            RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, meetingUserIds);
                    }
                    ((Activity) mContext).finish();
                }
            }
        };
    }

    /**
     * Opens the booking screen with the "from_commonJump" action and an audio or video type,
     * passing no members and leaving the host open.
     */
    private void bookMeeting() {
        Intent intent = new Intent(mContext, MeetingOrderActivity.class);
        intent.setAction("from_commonJump");

        if (mType.equals(MeetingCenterConfig.MEETING_TYPE_PHONE)) {
            intent.putExtra("type", "audio");
        } else if (mType.equals(MeetingCenterConfig.MEETING_TYPE_VIDEO)) {
            intent.putExtra("type", "video");
        }
        AppUtils.startActivity(mContext, intent);
    }

    /**
     * Unlike bookMeeting, this passes addList as readList and finishes the host before starting the
     * booking screen.
     */
    private void bookMeetingAgain() {
        Intent intent = new Intent(mContext, MeetingOrderActivity.class);
        intent.setAction("from_commonJump");

        if (mType.equals(MeetingCenterConfig.MEETING_TYPE_PHONE)) {
            intent.putExtra("type", "audio");
        } else if (mType.equals(MeetingCenterConfig.MEETING_TYPE_VIDEO)) {
            intent.putExtra("type", "video");
        }

        JSONObject json = new JSONObject();
        // addList is serialised and parsed back into a JSON array under "readList".
        json.put("readList", JsonUtil.parseArray(JsonUtil.toJsonString(addList)));
        intent.putExtra("jumpData", json.toString());
        ((Activity) mContext).finish();
        AppUtils.startActivity(mContext, intent);
    }

    public boolean isStartAgain() {
        return isStartAgain;
    }

    public void setStartAgain(boolean startAgain) {
        isStartAgain = startAgain;
    }

    public List<GroupUserInfo> getAddList() {
        // Returns the stored list itself, so changes by the caller affect what onClick later
        // checks.
        return addList;
    }

    /**
     * The list is kept by reference, not copied. Null is accepted because onClick checks it before
     * startNowAgain or bookMeetingAgain read it.
     */
    public void setAddList(List<GroupUserInfo> addList) {
        this.addList = addList;
    }
}
