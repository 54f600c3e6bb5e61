/*
 * Hosts the housing-fund query login screen by placing a QueryLoginFragment in the layout's
 * fragment container, with a title bar and a back button around it. Leaving through the back
 * button or the system back key always sets result code 100 before the activity closes.
 */
package com.bravetra.ss.view.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.ui.fragment.QueryLoginFragment;

/**
 * 公积金登录页面
 */

public class FundLoginActivity extends BaseActivity {
    @ViewInject(R.id.title_back)
    private TextView titleBackTv;
    @ViewInject(R.id.title_bar)
    private TextView titleBarTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_phone_activity);
        ViewUtils.inject(this);
        initFragment();
        titleBackTv.setVisibility(View.VISIBLE);
        titleBarTv.setText(getString(R.string.query_fund));
    }

    private void initFragment() {
        // Replace puts a fresh QueryLoginFragment in the container each time onCreate runs.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, new QueryLoginFragment());
        transaction.commit();
    }

    @OnClick(value = {R.id.title_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // The same code 100 is set in onBackPressed, so the caller gets it however the
                // page is left.
                setResult(100);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(100);
        super.onBackPressed();
    }
}
