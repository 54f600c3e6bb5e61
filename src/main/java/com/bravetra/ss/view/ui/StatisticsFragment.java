package com.bravetra.ss.view.ui;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class StatisticsFragment extends Fragment {
    @Override
    public void onResume() {
        MobclickAgent.onPageStart(getClass().getName());
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(getClass().getName());
        super.onPause();
    }
}
