package com.bravetra.ss.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    /**
     * This constructor leaves fragments null. getCount and getItem read it without a check, so the
     * two-argument form is needed.
     */
    public FragmentListAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
