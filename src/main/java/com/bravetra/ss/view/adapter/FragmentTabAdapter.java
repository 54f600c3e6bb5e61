package com.bravetra.ss.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * fragment tab适配器
 */
public class FragmentTabAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final List<String> titles;
    private List<Fragment> fragments;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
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
        return fragments == null? 0: fragments.size();
    }

    /**
     * Pages and titles are matched by index, so titles needs at least as many entries as
     * fragments; getCount follows fragments only.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
