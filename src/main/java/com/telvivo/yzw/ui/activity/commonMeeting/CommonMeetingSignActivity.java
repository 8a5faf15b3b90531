/*
 * Shows the signed and unsigned attendee lists of one meeting as two tabs. Each tab is backed by a
 * CommonMeetingSignFragment that is created on first selection and afterwards only hidden or
 * shown. The activity itself sends two one-row requests, one per sign status, just to read each
 * list's total into the tab titles; handleMessage routes the replies by request id 16 or 17. The
 * fragments later overwrite a title through updateTabCount with the size of their loaded list. A
 * missing meeting id ends the activity before any view or handler is set up.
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

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.iflytek.android.framework.util.JSONUtils;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.TabEntity;
import com.telvivo.yzw.common.BaseFragmentActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @describe:    普通会议签到列表
 */

public class CommonMeetingSignActivity extends BaseFragmentActivity implements OnTabSelectListener,Handler.Callback, View.OnClickListener {
    private TitleBar mTitleBar;
    private TextView mViewAdd;
    private CommonTabLayout mCommonTabLayout;
    /**
     * Index 0 is the signed tab and index 1 the unsigned tab; updateTabCount and onTabSelect
     * depend on this order matching STATUS_FIRST and STATUS_SECOND.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private static final int STATUS_FIRST = 0;
    private static final int STATUS_SECOND = 1;
    private int mCurrentTab = STATUS_FIRST;
    private static final String TAG_FRAGMENT_FIRST = "TAG_FRAGMENT_FIRST";
    private static final String TAG_FRAGMENT_SECOND = "TAG_FRAGMENT_SECOND";
    private FragmentManager mFragmentManager;

    private CommonMeetingSignFragment mSignedFragment;
    private CommonMeetingSignFragment mUnSignFragment;

    private String mId;
    private String mMeetStatus;
    private String mCreateUserId;
    private String mSignStatus;
    private Context mContext;
    /**
     * Callback target for both count requests; it stays null when onCreate closes the activity
     * early.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_meeting_sign_list);
        mContext = this;
        mId = getIntent().getStringExtra("id");
        mMeetStatus = getIntent().getStringExtra("meetStatus");
        mSignStatus = getIntent().getStringExtra("status");
        mCreateUserId = getIntent().getStringExtra("createUserId");

        // Without an id, neither the requests nor the title-bar check can run, so the activity
        // shows a toast and finishes; initView is skipped and every view field stays null.
        if (TextUtils.isEmpty(mId)) {
            CommUtils.showShortToast(mContext, "参数异常");
            finish();
        } else {
            mHandler = new Handler(this);
            initView(savedInstanceState);
        }
    }

    private void initView(Bundle savedInstanceState){
        mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        mViewAdd = (TextView)findViewById(R.id.right_function_text_1);
        mCommonTabLayout = findViewById(R.id.tab_layout);
        mViewAdd.setOnClickListener(this);

        //会议状态为"0"且当前用户是创建人时，显示签到码按钮
        if(TextUtils.isEmpty(mMeetStatus) || !mMeetStatus.equals(MeetingConfig.MEETING_STATUS_UNFINISHED) || TextUtils.isEmpty(mCreateUserId) || !mCreateUserId.equals(YzwApplication.getInstance().getUserId_2())){
            mTitleBar.setRightFunctionEnable(false);
        }else {
            mTitleBar.setRightFunctionEnable(true);
        }

        // Both titles start at zero and are rewritten in place once the counts arrive.
        mTabEntities.clear();
        mTabEntities.add(new TabEntity("已签到（0）"));
        mTabEntities.add(new TabEntity("未签到（0）"));
        mCommonTabLayout.setTabData(mTabEntities);
        mCommonTabLayout.setOnTabSelectListener(this);
        // initFragment must run before showContent so that, after recreation, the fragments
        // restored by tag are reused instead of new ones being added on top of them.
        initFragment(savedInstanceState);
        mCommonTabLayout.setCurrentTab(STATUS_FIRST);
        showContent(STATUS_FIRST);

        //更新已签到和未签到的人数
        requestData(MeetingConfig.USER_SIGN_STATUS_SIGNED,16);
        // Each request id must match a case in handleMessage: 16 updates the signed tab and 17 the
        // unsigned tab.
        requestData(MeetingConfig.USER_SIGN_STATUS_NOSIGNED,17);
    }

    private void initFragment(Bundle savedInstanceState) {
        mFragmentManager = getSupportFragmentManager();
        // On a fresh start both fields stay null and showContent creates the fragments lazily.
        if (savedInstanceState != null) {
            mSignedFragment = (CommonMeetingSignFragment) mFragmentManager.findFragmentByTag(TAG_FRAGMENT_FIRST);
            mUnSignFragment = (CommonMeetingSignFragment) mFragmentManager.findFragmentByTag(TAG_FRAGMENT_SECOND);
        }
    }

    private void showContent(int status) {
        // Hiding is committed in its own transaction first, then the chosen fragment is added if
        // needed and shown in a second one; a status other than the two constants only hides.
        hideAllContent();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        switch (status) {
            //已签到
            case STATUS_FIRST:
                if (mSignedFragment == null) {
                    mSignedFragment = CommonMeetingSignFragment.newInstance(mId,MeetingConfig.USER_SIGN_STATUS_SIGNED);
                    // The tag lets initFragment find this same instance again after the activity
                    // is recreated.
                    transaction.add(R.id.layout_main_content, mSignedFragment, TAG_FRAGMENT_FIRST);
                }
                transaction.show(mSignedFragment);
                break;
            //未签到
            case STATUS_SECOND:
                if (mUnSignFragment == null) {
                    mUnSignFragment = CommonMeetingSignFragment.newInstance(mId,MeetingConfig.USER_SIGN_STATUS_NOSIGNED);
                    transaction.add(R.id.layout_main_content, mUnSignFragment, TAG_FRAGMENT_SECOND);
                }
                transaction.show(mUnSignFragment);
                break;
            default:
                break;
        }
        transaction.commit();
    }

    private void hideAllContent() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mSignedFragment != null) {
            transaction.hide(mSignedFragment);
        }
        if (mUnSignFragment != null) {
            transaction.hide(mUnSignFragment);
        }
        transaction.commit();
    }


    private void requestData(String type,int requestId){
        Map<String, Object> args = new HashMap<>();

        JSONObject param = new JSONObject();
        param.put("id", mId);
        param.put("signStatus", type);

        args.put("args", param.toJSONString());
        args.put("pageNo", "1");
        // Only the "count" field of the reply is read, so one row per page is enough to learn the
        // total.
        args.put("pageSize", "1");

        HttpUtil.request(mContext, "Yzw1618", args, mHandler, requestId, SysCode.REQUEST_POST, false, "加载中");
    }


    @Override
    public void onTabSelect(int position) {
        // The tab position is used directly as the status because the tab list was built in the
        // same order as STATUS_FIRST and STATUS_SECOND.
        mCurrentTab = position;
        showContent(mCurrentTab);
    }

    @Override
    public void onTabReselect(int position) {
        // Reselecting takes the same path, re-hiding and re-showing the current fragment without
        // reloading its data.
        mCurrentTab = position;
        showContent(mCurrentTab);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_function_text_1) {
            // Records an analytics event through FlowerCollector, then opens the sign-in code
            // screen with the meeting id, the launching intent's start value and the sign status.
            FlowerCollector.onEvent(mContext, "签到码");
            Intent intent = new Intent(mContext, CommonMeetingQrcodeActivity.class);
            intent.putExtra("id", mId);
            intent.putExtra("start", getIntent().getStringExtra("start"));
            intent.putExtra("status", mSignStatus);
            AppUtils.startActivity(mContext, intent);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The cast happens before the id is checked; a null object passes through to processData,
        // which ignores it.
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:
                processData(result, MeetingConfig.USER_SIGN_STATUS_SIGNED);
                return true;
            case 17:
                processData(result, MeetingConfig.USER_SIGN_STATUS_NOSIGNED);
                return true;
            default:
                break;
        }
        return false;
    }

    private void processData(SoapResult result, String type) {
        if (result == null) {
            return;
        }
        int count = 0;
        try {
            // Only a result code of "0000" updates a tab; any other code leaves the title as it
            // was. For a reply with "count":"12", the signed tab becomes 已签到（12）.
            if (result.getResultCode().equals("0000")) {
                String json = result.getResult();
                String strCount = JSONUtils.getString(json, "count", "0");
                count = Integer.valueOf(strCount);
                updateTabCount(type,count);
            }
        } catch(NumberFormatException ex) {
            count = 0;
            updateTabCount(type,count);
        }
    }

    /**
     * Package-private so CommonMeetingSignFragment can call it with its loaded list size. When
     * that call comes after the count reply, it replaces the server total: with 35 attendees and a
     * first page of 20 rows, the title reads 20.
     */
    void updateTabCount(String type,int count){
        // A type that matches neither status constant changes nothing.
        if(TextUtils.isEmpty(type)){
            return;
        }
        if(type.equals(MeetingConfig.USER_SIGN_STATUS_SIGNED)){
            TabEntity entity = (TabEntity)mTabEntities.get(0);
            if(entity == null) {
                return;
            }
            entity.setTitle("已签到（" + count + "）");
            // notifyDataSetChanged redraws the tab titles from the edited entities.
            mCommonTabLayout.notifyDataSetChanged();
        }else if(type.equals(MeetingConfig.USER_SIGN_STATUS_NOSIGNED)){
            TabEntity entity = (TabEntity)mTabEntities.get(1);
            if(entity == null) {
                return;
            }
            entity.setTitle("未签到（" + count + "）");
            mCommonTabLayout.notifyDataSetChanged();
        }
    }

}
