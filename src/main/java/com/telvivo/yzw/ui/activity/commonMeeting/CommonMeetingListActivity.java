/*
 * Shows meetings in three tabs (unfinished, finished, canceled), each a CommonMeetingFragment in
 * one container, and creates each fragment only the first time its tab is shown. After the
 * activity is recreated, it finds the restored fragments by tag. Selecting a tab stores the
 * position in mCurrentTab and swaps the visible fragment with two transactions: one hides all the
 * fragments, then one adds or shows the target. One title-bar image opens a filter popup built
 * from JSON, and confirming it hands the search params to the fragment of the current tab. The
 * other image opens the edit screen.
 */
package com.telvivo.yzw.ui.activity.commonMeeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.TabEntity;
import com.telvivo.yzw.common.BaseFragmentActivity;
import com.telvivo.yzw.ui.widget.FromJsonFilterWindow1;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

import java.util.ArrayList;

/**
 * @describe：会议主界面
 */
public class CommonMeetingListActivity extends BaseFragmentActivity implements
        OnTabSelectListener, FromJsonFilterWindow1.OnFilterConfirmListener, View.OnClickListener {

    /**
     * 状态
     */
    private static final int STATUS_FIRST = 0;
    /**
     * These values are also the CommonTabLayout positions, because onTabSelect passes the position
     * straight through, so their order must match the order in which initView adds the tabs.
     */
    private static final int STATUS_SECOND = 1;
    private static final int STATUS_THIRD = 2;

    /**
     * 片段标签
     */
    private static final String TAG_FRAGMENT_FIRST = "TAG_FRAGMENT_FIRST";
    /**
     * Each tag must be unique, because initFragment uses it to find the instance the
     * FragmentManager restored and showContent uses it when adding.
     */
    private static final String TAG_FRAGMENT_SECOND = "TAG_FRAGMENT_SECOND";
    private static final String TAG_FRAGMENT_THIRD = "TAG_FRAGMENT_THIRD";

    /**
     * 筛选json
     */
    private final static String sFilterJson = "[" +
            "{\"type\":\"text\",\"typeName\":\"关键字\",\"placeholder\":\"请输入会议主题内容\"}," +
            "{\"type\":\"radioBtn\",\"typeName\":\"会议类型\",\"buttons\":[{\"name\":\"全部\",\"value\":\"\",\"selStatus\":\"1\"},{\"name\":\"我发起的\",\"value\":\"0\",\"selStatus\":\"0\"},{\"name\":\"我收到的\",\"value\":\"1\",\"selStatus\":\"0\"}]}," +
            "{\"type\":\"radioBtn1\",\"typeName\":\"参与状态\",\"buttons\":[{\"name\":\"全部\",\"value\":\"\",\"selStatus\":\"1\"},{\"name\":\"已确认\",\"value\":\"0\",\"selStatus\":\"0\"},{\"name\":\"不参加\",\"value\":\"1\",\"selStatus\":\"0\"},{\"name\":\"未响应\",\"value\":\"2\",\"selStatus\":\"0\"}]}" +
            "]";

    private TitleBar mTitleBar;
    private CommonTabLayout mCommonTabLayout;
    /**
     * Stays null until the filter image is first clicked, so every use outside onClick checks for
     * null first.
     */
    private FromJsonFilterWindow1 mFromJsonFilterWindow;

    /**
     * A fragment stays null until its tab is first shown, unless initFragment restored it.
     */
    private CommonMeetingFragment mUnFinishedMeeting;
    private CommonMeetingFragment mFinishedMeeting;
    private CommonMeetingFragment mCanceledMeeting;
    private FragmentManager mFragmentManager;

    private Context mContext;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * onFilterConfirm reads this to choose which fragment gets the filter params.
     */
    private int mCurrentTab = STATUS_FIRST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_meeting_list);
        mContext = this;
        initView(savedInstanceState);
    }

    /**
     * 初始化view
     */
    private void initView(Bundle savedInstanceState) {
        mTitleBar = findViewById(R.id.title_bar);
        findViewById(R.id.right_function_image_2).setOnClickListener(this);
        findViewById(R.id.right_function_image_1).setOnClickListener(this);
        mCommonTabLayout = findViewById(R.id.tab_layout);

        mTitleBar.setTitle("普通会议");
        //标题
        mTabEntities.clear();
        // The add order fixes the positions: 0 is unfinished, 1 is finished, 2 is canceled.
        mTabEntities.add(new TabEntity("未结束"));
        mTabEntities.add(new TabEntity("已结束"));
        mTabEntities.add(new TabEntity("已取消"));
        mCommonTabLayout.setTabData(mTabEntities);
        mCommonTabLayout.setOnTabSelectListener(this);
        //片段
        initFragment(savedInstanceState);

        // The first tab is always shown at startup, even after recreation, which matches
        // mCurrentTab's initial value of 0.
        mCommonTabLayout.setCurrentTab(STATUS_FIRST);
        showContent(STATUS_FIRST);
    }

    private void initFragment(Bundle savedInstanceState) {
        mFragmentManager = getSupportFragmentManager();
        // Without this lookup after recreation, the fields would stay null and showContent would
        // add a second fragment under a tag already in use.
        if (savedInstanceState != null) {
            mUnFinishedMeeting = (CommonMeetingFragment) mFragmentManager.findFragmentByTag(TAG_FRAGMENT_FIRST);
            mFinishedMeeting = (CommonMeetingFragment) mFragmentManager.findFragmentByTag(TAG_FRAGMENT_SECOND);
            mCanceledMeeting = (CommonMeetingFragment) mFragmentManager.findFragmentByTag(TAG_FRAGMENT_THIRD);
        }
    }

    /**
     * 显示内容
     */
    private void showContent(int position) {
        //隐藏
        hideAllContent();

        //添加、显示
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // For example, the first switch to tab 1 hides the unfinished fragment, then creates the
        // finished one, adds it as TAG_FRAGMENT_SECOND and shows it; later switches only show it.
        if (position == STATUS_FIRST) {
            if (mUnFinishedMeeting == null) {
                mUnFinishedMeeting = CommonMeetingFragment.newInstance(MeetingConfig.MEETING_STATUS_UNFINISHED);
                transaction.add(R.id.layout_main_content, mUnFinishedMeeting, TAG_FRAGMENT_FIRST);
            }
            transaction.show(mUnFinishedMeeting);
        } else if (position == STATUS_SECOND) {
            if (mFinishedMeeting == null) {
                mFinishedMeeting = CommonMeetingFragment.newInstance(MeetingConfig.MEETING_STATUS_FINISHED);
                transaction.add(R.id.layout_main_content, mFinishedMeeting, TAG_FRAGMENT_SECOND);
            }
            transaction.show(mFinishedMeeting);
        } else if (position == STATUS_THIRD) {
            if (mCanceledMeeting == null) {
                mCanceledMeeting = CommonMeetingFragment.newInstance(MeetingConfig.MEETING_STATUS_CANCELED);
                transaction.add(R.id.layout_main_content, mCanceledMeeting, TAG_FRAGMENT_THIRD);
            }
            transaction.show(mCanceledMeeting);
        }
        // Committed transactions run in order, so the hide from hideAllContent applies before this
        // show.
        transaction.commit();
    }

    /**
     * 隐藏所有的片段
     */
    private void hideAllContent() {
        // Fragments not yet created are skipped. The fragment about to be shown is hidden too, and
        // showContent shows it again.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mUnFinishedMeeting != null) {
            transaction.hide(mUnFinishedMeeting);
        }
        if (mFinishedMeeting != null) {
            transaction.hide(mFinishedMeeting);
        }
        if (mCanceledMeeting != null) {
            transaction.hide(mCanceledMeeting);
        }
        transaction.commit();
    }

    /**
     * 标题
     */
    @Override
    public void onTabSelect(int position) {
        mCurrentTab = position;
        showContent(mCurrentTab);
        // The window is reset only when it exists and isn't on screen, so an open popup keeps its
        // inputs.
        if (mFromJsonFilterWindow != null && !mFromJsonFilterWindow.isShowing()) {
            mFromJsonFilterWindow.reset();
        }
    }

    @Override
    public void onTabReselect(int position) {
        // Reselecting only refreshes the visible fragment and leaves the filter window alone.
        mCurrentTab = position;
        showContent(mCurrentTab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_function_image_1:
                if (mFromJsonFilterWindow == null) {
                    // Built once and reused, so its state carries over between openings until a
                    // tab change calls reset.
                    mFromJsonFilterWindow = new FromJsonFilterWindow1(mContext, this, sFilterJson);
                }
                if (!mFromJsonFilterWindow.isShowing()) {
                    View view = LayoutInflater.from(mContext)
                            .inflate(R.layout.activity_common_meeting_list, null);
                    mFromJsonFilterWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.right_function_image_2:
                // Starts the edit screen for a result, with request code 123.
                startActivityForResult(new Intent(mContext, CommonMeetingEditActivity.class), 123);
                break;
            default:
                break;
        }
    }

    /**
     * 筛选数据变更
     */
    @Override
    public void onFilterConfirm(String searchParams) {
        // The fragment for mCurrentTab is never null here, because showContent created it when
        // that tab was shown.
        mFromJsonFilterWindow.startEndAnimation();
        if (mCurrentTab == STATUS_FIRST) {
            mUnFinishedMeeting.setFilterData(searchParams);
        } else if (mCurrentTab == STATUS_SECOND) {
            mFinishedMeeting.setFilterData(searchParams);
        } else if (mCurrentTab == STATUS_THIRD) {
            mCanceledMeeting.setFilterData(searchParams);
        }
    }
}
