/*
 * Lists the user's policy orders. After the views are injected and the title bar is set,
 * PolicyOrderListTask runs, and its success callback casts the returned data and hands its policy
 * list to PolicyOrderAdapter. The back button in the title bar closes the screen.
 */
package com.bravetra.ss.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.PolicyOrderAdapter;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.PolicyOrderListResponse;
import com.bravetra.ss.view.request.PolicyOrderListTask;
import com.bravetra.ss.view.ui.BaseActivity;

/**
 * 我的保单列表
 */
public class PolicyOrderListActivity extends BaseActivity {
    @ViewInject(R.id.empty_tv)
    private TextView emptyTv;
    @ViewInject(R.id.user_info_lv)
    private ListView userInfoLv;
    @ViewInject(R.id.title_back)
    private TextView titleBack;
    @ViewInject(R.id.title_bar)
    private TextView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_list);
        // Must come after setContentView and before setupTitleBar, because the annotated fields
        // are null until injection.
        ViewUtils.inject(this);
        setupTitleBar();
        loadPolicyOrders();
    }

    private void loadPolicyOrders() {
        new PolicyOrderListTask(this, null, true) {
            @Override
            public void onBackSuccess(Data data, String msg) {
                // Assumes the data returned for this task is a PolicyOrderListResponse.
                onPolicyOrderList((PolicyOrderListResponse) data, msg);
            }

            @Override
            public void onPolicyOrderList(PolicyOrderListResponse response, String msg) {
                userInfoLv.setAdapter(new PolicyOrderAdapter(PolicyOrderListActivity.this, response.getPolicyList()));
                // The empty view replaces the list whenever the adapter has no items.
                userInfoLv.setEmptyView(emptyTv);
            }
        }.execute();
    }


    private void setupTitleBar() {
        titleBack.setVisibility(View.VISIBLE);
        titleBar.setText(getString(R.string.my_policy_order_list));
    }

    @OnClick({R.id.title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
