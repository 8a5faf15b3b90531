/*
 * Hosts two pages, a card page at index 0 and a record page at index 1, in a ViewPager tied to a
 * TabLayout with custom tab views. onCreate sets the status color and layout, registers with
 * EventBus and builds the pages. The registration lasts until onDestroy. Each fragment calls back
 * through FragmentFunctionListener, where only onJumpClick changes anything. A SignSuccessEvent
 * switches the pager to the record page.
 */
package com.telvivo.yzw.ui.activity.signin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.interfaces.FragmentFunctionListener;
import com.telvivo.yzw.ui.activity.search.AllSearchActivity;
import com.telvivo.yzw.ui.activity.signin.event.SignSuccessEvent;
import com.telvivo.yzw.ui.adapter.signhealth.SignHealthPagerAdapter;
import com.telvivo.yzw.ui.fragment.signhealth.SignBaseFragment;
import com.telvivo.yzw.ui.fragment.signhealth.SignCardFragment;
import com.telvivo.yzw.ui.fragment.signhealth.SignRecordFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 签到打卡，健康打卡
 */
public class SignHealthActivity extends BaseActivity implements FragmentFunctionListener
, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener{

    /**
     * fragments and titles are parallel lists: the entry at each index is one page and its tab
     * title.
     */
    List<SignBaseFragment> fragments = new ArrayList<SignBaseFragment>();
    List<String> titles = new ArrayList<String>();

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Filled with each fragment during initFragments.
     */
    private List<AllSearchActivity.SearchValueChangeListener> listeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusColor(0xFF1175EF);
        setContentView(R.layout.activity_sign_health);
        EventBus.getDefault().register(this);
        isBackEnable = false;
        initFragments();
    }

    private void initFragments(){
        tabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        viewPager = (ViewPager) findViewById(R.id.vp_content);

        fragments.add(SignCardFragment.newInstance("1"));
        fragments.add(SignRecordFragment.newInstance("2"));

        // Each fragment gets this activity as its function listener and is also added to
        // listeners.
        for (SignBaseFragment fragment : fragments){
            fragment.setOnFragmentFunctionListener(this);
            listeners.add(fragment);
        }

        titles.add("打卡");
        titles.add("记录");

        SignHealthPagerAdapter pagerAdapter = new SignHealthPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's titles. The custom views below can
        // only be set after this, when getTabAt has tabs to return.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        tabLayout.addOnTabSelectedListener(this);

        tabLayout.getTabAt(0).setCustomView(getTabView("打卡", R.drawable.sign_card_selector));
        tabLayout.getTabAt(1).setCustomView(getTabView("记录", R.drawable.sign_recorder_selector));

        viewPager.setCurrentItem(0);
        // The limit equals the page count, so both fragments stay alive when not shown.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Inflates sign_tab_item with the application context and fills its text and image from the
     * arguments.
     */
    public View getTabView(String title, int drawable) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sign_tab_item, null);
        TextView tv = (TextView) view.findViewById(R.id.textview);
        tv.setText(title);
        ImageView img = (ImageView) view.findViewById(R.id.imageview);
        img.setImageResource(drawable);
        return view;
    }
    @Override
    public void onDataRequest(String queryText, int fuzzyQuery, int type, int pageNum, boolean resetPageNum, boolean drawerOpen) {

    }
    @Override
    public void checkPhoneCall(String callTitle, String permissionHint) {

    }

    @Override
    public void onPhoneClick(final String telNumber, String deptId, String moduleName) {

    }

    @Override
    public void onMessageClick(String telNumber, String empName) {

    }

    @Override
    public void onMoreClick(int position) {

    }

    @Override
    public void onJumpClick(int position) {
        // Only positions 0 and 1 are accepted, matching the two pages. Calls made before viewPager
        // exists are ignored.
        if(viewPager != null && position>=0&&position<2){
            viewPager.setCurrentItem(position);
        }
    }
    @Subscribe
    public void onEvent(SignSuccessEvent event) {
        // A sign-in success moves the pager to the record page at index 1.
        viewPager.setCurrentItem(1);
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

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, ending the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
