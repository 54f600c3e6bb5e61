/*
 * Shows the rights image for one rights level, plus a button that sends the user onward.
 * newInstance packs the rights code and city id into the argument bundle, and onCreate unpacks
 * them. The first onCreateView inflates the layout and starts a request; the image id in the
 * response is loaded into the logo view. The login button opens the login screen when no user id
 * is stored, and the social query screen otherwise.
 */
package com.bravetra.ss.view.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.RightsDetailResponse;
import com.bravetra.ss.view.request.RightsDetailApi;
import com.bravetra.ss.view.ui.StatisticsFragment;
import com.bravetra.ss.view.ui.activity.QueryLoginActivity;
import com.bravetra.ss.view.ui.activity.QuerySocialMainActivity;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.ImageLoader;
import com.bravetra.ss.view.utils.PrefsHelper;

/**
 * 我的权益下不同等级权益提示视图
 */
public class RightsFragment extends StatisticsFragment {


    @ViewInject(R.id.logo_iv)
    private ImageView logoView;
    @ViewInject(R.id.loginBtn)
    private Button loginButton;

    private View rootView;

    private String rightsCode;
    private float scale;

    private int cityId;

    /**
     * The values travel in the argument bundle rather than in fields, so they are read back in
     * onCreate and are restored with the fragment when it is recreated.
     */
    public static RightsFragment newInstance(int cityId, String code) {
        RightsFragment rightsFragment = new RightsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("rightsCode", code);
        arguments.putInt("cityId", cityId);
        rightsFragment.setArguments(arguments);
        return rightsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: a null code and city 0.
        if (getArguments() != null) {
            //得到参数
            scale = DeviceInfo.getInstance(getActivity()).getDensity();
            rightsCode = getArguments().getString("rightsCode");
            cityId = getArguments().getInt("cityId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so a later onCreateView on the same instance returns the same view
        // without injecting or requesting again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.right_pic_item, container, false);
            ViewUtils.inject(this, rootView);
            loadRights();
        }
        return rootView;
    }

    /**
     * 加载当前等级权益介绍
     */
    private void loadRights() {
        // The city id is sent as a string, e.g. 310 becomes "310".
        RightsDetailApi api = new RightsDetailApi(getActivity(), null, true, rightsCode, "" + cityId) {
            @Override
            public void onBackSuccess(Data response, String msg) {
                // The generic success callback casts the response and forwards it to
                // handleResponse, which only sets the logo image.
                handleResponse((RightsDetailResponse) response, msg);
            }

            @Override
            public void handleResponse(RightsDetailResponse response, String msg) {
                ImageLoader.loadImage(getActivity(), response.getRights().getImageId(), logoView);
            }
        };
        api.startRequest();
    }

    /**
     * 事件响应
     */
    @OnClick(R.id.loginBtn)
    public void onLoginClick(View view) {
        switch (view.getId()) {
            case R.id.loginBtn:

                // An empty or absent "ss_user_id" preference counts as not logged in.
                if (TextUtils.isEmpty(PrefsHelper.getString("ss_user_id", ""))) {
                    Intent intent = new Intent(getActivity(), QueryLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), QuerySocialMainActivity.class);
                    // Request code 300 identifies this launch when a result comes back to the
                    // fragment.
                    startActivityForResult(intent, 300);
                }
                break;
        }
    }
}
