package com.bravetra.ss.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.af;
import android.support.v4.app.aj;

import java.util.ArrayList;

public class FragmentListAdapter extends aj {
    private ArrayList<Fragment> fragments;

    /**
     * This constructor leaves fragments null. getCount and a read it without a check, so the
     * two-argument form is needed.
     */
    public FragmentListAdapter(af fm) {
        super(fm);
    }

    public FragmentListAdapter(af fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int i) {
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
