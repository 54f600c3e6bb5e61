/*
 * Hosts QueryLoginFragment2 in fragment_container under a title bar with a back button; leaving by
 * that button or by the system back key reports result code 100 to the caller.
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
import com.bravetra.ss.view.ui.fragment.QueryLoginFragment2;

public class QueryLoginActivity extends BaseActivity{
    @ViewInject(R.id.title_back)
    private TextView titleBackText;
    @ViewInject(R.id.title_bar)
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_phone_activity);
        ViewUtils.inject(this);
        showVerifyPhoneFragment();
        titleBackText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.home_bottom_bar_one));
    }

    private void showVerifyPhoneFragment(){
        // replace, not add, leaves only this one fragment in the container.
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        QueryLoginFragment2 loginFragment = new QueryLoginFragment2();
        trans.replace(R.id.fragment_container, loginFragment);
        trans.commit();
    }

    @OnClick(R.id.title_back)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.title_back:
                // The result is set before finish so the caller still receives it.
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
