/*
 * Serves search pages to a FragmentPagerAdapter from two caller-supplied lists matched by
 * position. getItem and getPageTitle read the same index, but getCount comes from the fragment
 * list alone, so titles must hold at least as many entries or getPageTitle throws
 * IndexOutOfBoundsException.
 */
package com.telvivo.yzw.ui.adapter.allsearch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvivo.yzw.ui.fragment.allsearch.SearchBaseFragment;

import java.util.List;

/**
 * 全局搜索的分页：每页一个搜索Fragment，标题按位置对应
 */
public class AllSearchPagerAdapter extends FragmentPagerAdapter {

    private List<SearchBaseFragment> fragments;
    private List<String> titles;

    public AllSearchPagerAdapter(FragmentManager fm, List<SearchBaseFragment> fragments, List<String> titles) {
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
