/*
 * Hosts VerifyPhoneFragment as the whole page under a title bar. Title back and system back both
 * set result code 100 before finishing, so the caller sees the same result however the user
 * leaves.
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
import com.bravetra.ss.view.ui.fragment.VerifyPhoneFragment;

/**
 * 验证手机
 */
public class VerifyPhoneActivity extends BaseActivity {

    @ViewInject(R.id.title_back)
    private TextView backButton;
    @ViewInject(R.id.title_bar)
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_phone_activity);
        ViewUtils.inject(this);
        showFragment();
        backButton.setVisibility(View.VISIBLE);
        titleText.setText(this.getString(R.string.fast_login));
    }

    private void showFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Uses replace rather than add, so the container holds only this fragment each time the
        // activity is created.
        ft.replace(R.id.fragment_container, new VerifyPhoneFragment());
        ft.commit();
    }

    @OnClick({R.id.title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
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
        finish();
    }
}
