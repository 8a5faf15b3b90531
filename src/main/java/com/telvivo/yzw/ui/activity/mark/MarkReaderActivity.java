package com.telvivo.yzw.ui.activity.mark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.TabEntity;
import com.telvivo.yzw.common.BaseFragmentActivity;
import com.telvivo.yzw.utils.CommUtils;

import java.util.ArrayList;

/**
 * 标灯对象
 */
public class MarkReaderActivity extends BaseFragmentActivity implements OnTabSelectListener {
    private Context mContext;

    //tabs
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonTabLayout mCommonTabLayout;
    private int mCurrentTab = 0;

    //fragments
    //Fragments的标记
    private static final String TAG_FRAGMENT_FIRST = "TAG_FRAGMENT_FIRST";
    private static final String TAG_FRAGMENT_SECOND = "TAG_FRAGMENT_SECOND";
    private MarkReaderFragment mUnReadFragment;
    private MarkReaderFragment mReadFragment;
    private FragmentManager mFragmentManager;

    //业务运行所需
    private String mId;


    //当前显示的Fragment状态
    private static final int STATUS_FIRST = 0;      //显示First Fragment
    private static final int STATUS_SECOND = 1;         //显示Second Fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_reader2);
        mContext = this;

        Intent intent = getIntent();
        mId = intent.getStringExtra("MARKID");

        if (TextUtils.isEmpty(mId)) {
            CommUtils.showShortToast(mContext, "参数异常");
            finish();
        } else {
            initView(savedInstanceState);
        }
    }

    private void initView(Bundle savedInstanceState) {
        mCommonTabLayout = findViewById(R.id.tab_layout);

        //Tabs
        mTabEntities.clear();
        addTabsEntities();
        mCommonTabLayout.setTabData(mTabEntities);
        mCommonTabLayout.setOnTabSelectListener(this);

        initFragment(savedInstanceState);
        mCommonTabLayout.setCurrentTab(STATUS_FIRST);
        showContent(STATUS_FIRST);
    }

    private void addTabsEntities() {
        int unread = getIntent().getIntExtra("MARK_UNREAD", 0);
        int total = getIntent().getIntExtra("MARK_TOTAL", 0);
        int readed = total - unread;

        if (unread > 0) {
            mTabEntities.add(new TabEntity("未读(" + unread + ")"));
        } else {
            mTabEntities.add(new TabEntity("未读"));
        }

        if (readed > 0) {
            mTabEntities.add(new TabEntity("已读(" + readed + ")"));
        } else {
            mTabEntities.add(new TabEntity("已读"));
        }
    }

    /**
     * 初始化Fragments
     */
    private void initFragment(Bundle savedInstanceState) {
        mFragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            //如果存在保存的数据,在用户销毁Activity之前,保存了Fragment的状态
            mUnReadFragment = (MarkReaderFragment) mFragmentManager.findFragmentByTag(TAG_FRAGMENT_FIRST);
            mReadFragment = (MarkReaderFragment) mFragmentManager.findFragmentByTag(TAG_FRAGMENT_SECOND);
        }
    }

    /**
     * 显示需要显示的Fragment
     */
    private void showContent(int which) {
        hideAllContent();

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (which == STATUS_FIRST) {
            if (mUnReadFragment == null) {
                mUnReadFragment = MarkReaderFragment.newInstance(mId, "0");
                fragmentTransaction.add(R.id.layout_main_content, mUnReadFragment, TAG_FRAGMENT_FIRST);
            }
            fragmentTransaction.show(mUnReadFragment);
        } else if (which == STATUS_SECOND) {
            if (mReadFragment == null) {
                mReadFragment = MarkReaderFragment.newInstance(mId, "1");
                fragmentTransaction.add(R.id.layout_main_content, mReadFragment, TAG_FRAGMENT_SECOND);
            }
            fragmentTransaction.show(mReadFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * 隐藏所有的Fragment，避免fragment混乱
     */
    private void hideAllContent() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mUnReadFragment != null) {
            transaction.hide(mUnReadFragment);
        }
        if (mReadFragment != null) {
            transaction.hide(mReadFragment);
        }

        transaction.commit();
    }

    @Override
    public void onTabSelect(int position) {
        mCurrentTab = position;

        showContent(position);
    }

    @Override
    public void onTabReselect(int position) {
        mCurrentTab = position;

        showContent(position);
    }

    /**
     * 更新标签数量
     *
     * @param type  更新哪种数量
     * @param count 列表上的数量
     */
    void updateTabCount(String type, int count) {
        if (TextUtils.isEmpty(type))
            return;

        int total = getIntent().getIntExtra("MARK_TOTAL", 0);
        if (type.equals("0")) {
            TabEntity unReadTab = (TabEntity) mTabEntities.get(0);
            if (unReadTab == null)
                return;

            if (count == 0) {
                unReadTab.setTitle("未读");
            } else {
                unReadTab.setTitle("未读（" + count + "）");
            }

            TabEntity readTab = (TabEntity) mTabEntities.get(1);
            int readCount = total - count;
            if (readTab == null)
                return;

            if (readCount <= 0) {
                readTab.setTitle("已读");
            } else {
                readTab.setTitle("已读（" + readCount + "）");
            }
            mCommonTabLayout.notifyDataSetChanged();
        } else if (type.equals("1")) {
            TabEntity readTab = (TabEntity) mTabEntities.get(1);
            if (readTab == null)
                return;

            if (count == 0) {
                readTab.setTitle("已读");
            } else {
                readTab.setTitle("已读（" + count + "）");
            }

            TabEntity unReadTab = (TabEntity) mTabEntities.get(0);
            int unReadCount = total - count;
            if (unReadTab == null)
                return;

            if (unReadCount <= 0) {
                unReadTab.setTitle("未读");
            } else {
                unReadTab.setTitle("未读（" + unReadCount + "）");
            }
            mCommonTabLayout.notifyDataSetChanged();
        }
    }
}
