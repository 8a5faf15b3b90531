/*
 * Pages a caller-owned fragment list whose titles are matched by index. The page count is the
 * fragment count, so the titles list must be at least as long.
 */
package com.telvivo.yzw.ui.adapter.signhealth;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 健康打卡的页签：fragments 与 titles 一一对应
 */
public class SignHealthPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;
    /**
     * Protected so a subclass can rewrite titles in place; getPageTitle reads it on each call.
     */
    protected List<String> titles;

    public SignHealthPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
