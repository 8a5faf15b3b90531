/*
 * Lets the user pick a meeting room from two tabs, all rooms and mine, each a fragment in one
 * container under the tags "all" and "mine". init sets up the tags, selects the all tab and calls
 * showFragment. On the first run showFragment adds both fragments and hides the second; after that
 * it hides every tagged fragment and shows the one at currIndex. currIndex is saved with the
 * instance state and applied again on restore. Both the back view and the system back ask the all
 * fragment to close its calendar view, and finish the activity only when that call returns false.
 */
package com.telvivo.yzw.ui.activity.commonMeeting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.fragment.meetingroom.AllMeetingRoomFragment;
import com.telvivo.yzw.ui.fragment.meetingroom.MineMeetingRoomFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 普通会议选择会议室
 *
 */
public class CommonMeetingRoomActivity extends BaseActivity implements View.OnClickListener {

    private static final String CURR_INDEX = "currIndex";//当前索引值Tag
    private TextView allTv, mineTv;//所有的和自己的TextView
    /**
     * Filled only when showFragment creates the fragments, in the same index order as
     * fragmentTags.
     */
    private List<Fragment> fragmentLists = new ArrayList<Fragment>();//存储Fragment集合
    /**
     * 0 means the all tab and 1 the mine tab; this is also the index into fragmentTags.
     */
    private int currIndex = 0;//当前显示页面
    private ArrayList<String> fragmentTags; //fragment标记
    private FragmentManager fragmentManager; //fragment manager

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_meeting_room);
        init();
        initClicks();
    }

    private void initClicks() {
        allTv.setOnClickListener(this);
        mineTv.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURR_INDEX, currIndex);//保存当前的索引值
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            // Any exception while applying the restored state is printed and ignored, leaving the
            // screen as onCreate built it.
            initData(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //初始化数据
    private void initData(Bundle savedInstanceState) {
        currIndex = 0;
        if (null != savedInstanceState) {
            currIndex = savedInstanceState.getInt(CURR_INDEX);
            allTv.setSelected(currIndex == 0);
            mineTv.setSelected(currIndex == 1);
            // showFragment runs only when the manager holds a fragment under the restored tab.
            Fragment fragment = fragmentManager
                    .findFragmentByTag(fragmentTags.get(currIndex));
            if (null != fragment) {// 在有内存回收的activity中很有用，回收时activity的
                // 会保存里面实例化的Fragment，用这个判断是否已经有Fragment
                // 获取过fragment
                showFragment();
            }
        }
    }

    //显示Fragment
    private void showFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fg = fragmentManager.findFragmentByTag(fragmentTags
                .get(currIndex));

        // A null fragment means nothing is registered under this tag yet, so both fragments are
        // created and added together; the executePendingTransactions below means later calls find
        // them.
        if (null == fg) {//为null说明没有初始化
            //实例化fragment
            fragmentLists.add(instantFragment(0));
            fragmentLists.add(instantFragment(1));

            transaction.add(R.id.fragment_container, fragmentLists.get(0),
                    fragmentTags.get(0));
            transaction.add(R.id.fragment_container, fragmentLists.get(1),
                    fragmentTags.get(1));

            transaction.hide(fragmentLists.get(1));

            // The lookup returned null, so the new instance at currIndex becomes the one to show.
            fg = fragmentLists.get(currIndex);
        }

        //隐藏所有fragment
        for (int i = 0; i < fragmentTags.size(); i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags
                    .get(i));
            if (null != fragment && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        //显示选择的fragment
        if (fg.isAdded()) {
            transaction.show(fg);
        }

        // Allowing state loss lets this commit even when it runs from onRestoreInstanceState;
        // executing at once makes the tags resolvable right away for the back handlers and the
        // next call.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * 实例化两个fragment
     */
    private Fragment instantFragment(int position) {
        // Returns null for any position other than 0 or 1; only those two are passed in.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new AllMeetingRoomFragment();
                break;
            case 1:
                fragment = new MineMeetingRoomFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * 初始化视图及操作栏
     */
    private void init() {
        isBackEnable = false;
        allTv = (TextView) findViewById(R.id.allTv);
        mineTv = (TextView) findViewById(R.id.mineTv);
        allTv.setSelected(true);
        mineTv.setSelected(false);

        fragmentManager = getSupportFragmentManager();
        // The order must match instantFragment's positions and the meaning of currIndex.
        fragmentTags = new ArrayList<String>(Arrays.asList("all", "mine"));
        findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the "all" fragment exists and is an AllMeetingRoomFragment; the
                // activity finishes only when closeCalendarView returns false.
                if (!((AllMeetingRoomFragment) fragmentManager.findFragmentByTag(fragmentTags.get(0))).closeCalendarView())
                    finish();
            }
        });
        showFragment();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back view; super is not called, so the calendar is closed before the
        // screen goes away.
        if (!((AllMeetingRoomFragment) fragmentManager.findFragmentByTag(fragmentTags.get(0))).closeCalendarView())
            finish();
    }


    /**
     * 全部fragment,我的 fragment
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allTv:
                allTv.setSelected(true);
                mineTv.setSelected(false);
                // Updating currIndex before showFragment matters, because showFragment reads it to
                // choose the fragment to show.
                currIndex = 0;
                showFragment();
                break;
            case R.id.mineTv:
                allTv.setSelected(false);
                mineTv.setSelected(true);
                currIndex = 1;
                // 我的
                showFragment();
                break;

            default:
                break;
        }

    }
}
