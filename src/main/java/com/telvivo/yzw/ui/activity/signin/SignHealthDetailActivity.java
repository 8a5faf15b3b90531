/*
 * Shows two pages for the department id passed in the intent: signed people at index 0 and
 * unsigned people at index 1. A ViewPager tied to a TabLayout holds them. Both fragments report
 * titles back through onTitleChange, which rewrites the adapter's tab title for the given index.
 */
package com.telvivo.yzw.ui.activity.signin;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.adapter.signhealth.SignDetailPagerAdapter;
import com.telvivo.yzw.ui.fragment.signhealth.SignDetailBaseFragment;
import com.telvivo.yzw.ui.fragment.signhealth.SignedFragment;
import com.telvivo.yzw.ui.fragment.signhealth.UnSignedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打卡人员，和未打卡人员
 */
public class SignHealthDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        TabLayout.BaseOnTabSelectedListener, SignDetailBaseFragment.FragmentFunctionListener{

    List<SignDetailBaseFragment> fragments = new ArrayList<SignDetailBaseFragment>();
    List<String> titles = new ArrayList<String>();

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int index;
    private String deptId;
    private SignDetailPagerAdapter myFragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_health_detail);
        isBackEnable = false;
        initFragments();
    }

    private void initFragments(){

        // getStringExtra gives null when the extra is missing, and that value goes to both
        // fragments unchanged.
        deptId = getIntent().getStringExtra("deptId");

        tabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        viewPager = (ViewPager) findViewById(R.id.vp_content);

        fragments.add(SignedFragment.newInstance(deptId));
        fragments.add(UnSignedFragment.newInstance(deptId));

        // Registers this activity with each fragment so they can call onTitleChange.
        for (SignDetailBaseFragment fragment : fragments){
            fragment.setOnFragmentFunctionListener(this);
        }

        titles.add("已打卡");
        titles.add("未打卡");

        myFragmentPagerAdapter = new SignDetailPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(myFragmentPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        tabLayout.addOnTabSelectedListener(this);

        viewPager.setCurrentItem(0);
        // The limit equals the page count, so both fragments stay alive when not shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        index = 0;
    }

    @Override
    public void onTitleChange(String title, int index) {
        // A null or empty title is ignored, so the tab keeps its previous title.
        if(TextUtils.isEmpty(title)){
            return;
        }

        if(myFragmentPagerAdapter != null) {
            // The index comes from the fragment and chooses which page's title the adapter
            // replaces.
            myFragmentPagerAdapter.setPageTitle(index, title);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
