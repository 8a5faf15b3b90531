/*
 * Tab pager for the sign detail pages that lets a tab title be replaced after creation.
 */
package com.telvivo.yzw.ui.adapter.signhealth;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 部门打卡详情的页签（已打卡/未打卡）
 */
public class SignDetailPagerAdapter extends SignHealthPagerAdapter {

    public SignDetailPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }

    /**
     * 页签标题随人数更新，如"已打卡(12)"
     */
    public void setPageTitle(int index, String title) {
        // Writes into the titles list shared with the base class, so index must be within that
        // list.
        titles.set(index, title);
        notifyDataSetChanged();
    }
}
