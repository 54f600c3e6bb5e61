/*
 * Shows a list of the user's information in one of two variants chosen by the "isFund" extra. The
 * flag picks the request URL and which part of the response fills the list. It is also passed to
 * the adapter, so all three must agree. The list is filled once, when the request succeeds; the
 * only other action is the back button.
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
import com.bravetra.ss.view.adapter.OrderedUserInfoAdapter;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.UserInfoResponse;
import com.bravetra.ss.view.request.UserInfoRequest2;
import com.bravetra.ss.view.ui.BaseActivity;

/**
 * 用户信息详情
 */
public class UserInfoDetailActivity extends BaseActivity {
    @ViewInject(R.id.title_back)
    private TextView backButton;
    @ViewInject(R.id.title_bar)
    private TextView titleText;
    @ViewInject(R.id.user_info_lv)
    private ListView userInfoList;

    private boolean isFund;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_list);
        ViewUtils.inject(this);
        initArgs();
        loadUserInfo();
    }

    private void loadUserInfo() {
        String url;
        // When isFund is true this uses hfUserApi and later reads getHfUserInfo; when false it
        // uses ssUserInfoApi and getSsUserInfo.
        if (isFund) {
            url = UrlConstants.hfUserApi;
        } else {
            url = UrlConstants.ssUserInfoApi;
        }
        new UserInfoRequest2(this, null, true, url) {
            @Override
            public void onBackSuccess(Data response, String msg) {
                handleResponse((UserInfoResponse) response, msg);
            }

            @Override
            public void handleResponse(UserInfoResponse response, String msg) {
                if (isFund) {
                    userInfoList.setAdapter(new OrderedUserInfoAdapter(UserInfoDetailActivity.this, response.getHfUserInfo(), isFund));
                } else {
                    userInfoList.setAdapter(new OrderedUserInfoAdapter(UserInfoDetailActivity.this, response.getSsUserInfo(), isFund));
                }
            }
        }.execute();
    }


    /**
     * 初始化数据
     */
    private void initArgs() {
        // Must run before loadUserInfo, which reads isFund to choose the URL; onCreate keeps that
        // order.
        isFund = getIntent().getBooleanExtra("isFund", false);

        backButton.setVisibility(View.VISIBLE);
        titleText.setText(this.getString(R.string.user_info_detail));
    }

    @OnClick({R.id.title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back://返回
                finish();
                break;
        }
    }
}
