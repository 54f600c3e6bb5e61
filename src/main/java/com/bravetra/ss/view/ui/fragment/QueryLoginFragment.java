/*
 * Drives a login screen for checking a housing-fund account in a chosen city. The city comes from
 * a saved preference or from a server location lookup, and it is turned into a FundCitys record.
 * Its publish state then picks one of two forms: a native field list built from a server config
 * (state "1"), or server-supplied HTML shown in the WebView (state "2"). Login posts the adapter's
 * collected field values, saves the returned user id and opens QueryFundMainActivity. Picking a
 * city in FundCitysActivity returns here through onActivityResult, which reloads the saved city.
 */
package com.bravetra.ss.view.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.FormFieldAdapter;
import com.bravetra.ss.view.app.App;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.CityConfig;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.FundCitys;
import com.bravetra.ss.view.bean.http.CityConfigResponse;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;
import com.bravetra.ss.view.bean.http.LocationCityResponse;
import com.bravetra.ss.view.bean.http.UserLoginResponse;
import com.bravetra.ss.view.custom.AndroidJsInterface;
import com.bravetra.ss.view.custom.MyListView;
import com.bravetra.ss.view.request.CityConfigRequest;
import com.bravetra.ss.view.request.CityDataApi;
import com.bravetra.ss.view.request.CityLocateRequest;
import com.bravetra.ss.view.request.LoginConfigRequest;
import com.bravetra.ss.view.service.ManageService;
import com.bravetra.ss.view.ui.StatisticsFragment;
import com.bravetra.ss.view.ui.activity.FindPasswordActivity;
import com.bravetra.ss.view.ui.activity.FundCitysActivity;
import com.bravetra.ss.view.ui.activity.QueryFundMainActivity;
import com.bravetra.ss.view.ui.activity.WebActivity;
import com.bravetra.ss.view.utils.GreenDaoUtils;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;

public class QueryLoginFragment extends StatisticsFragment {
    @ViewInject(R.id.login_name)
    private EditText nameInput;
    @ViewInject(R.id.login_pwd)
    private EditText pwdInput;
    @ViewInject(R.id.login_city)
    private TextView loginCity;
    @ViewInject(R.id.password_btn)
    private Button passwordButton;
    @ViewInject(R.id.fast_ll)
    private LinearLayout fastLayout;
    @ViewInject(R.id.default_ll)
    private LinearLayout defaultLayout;
    @ViewInject(R.id.normal_ll)
    private LinearLayout normalLayout;
    @ViewInject(R.id.webview)
    private WebView webView;
    @ViewInject(R.id.agree_content_tv)
    private TextView agreeContentTv;
    @ViewInject(R.id.agree_content_cb)
    private CheckBox agreeCheckBox;
    @ViewInject(R.id.loginBtn)
    private Button loginButton;
    @ViewInject(R.id.quik_form_lv)
    private MyListView formListView;

    /**
     * Kept as a string because it is read from and compared with the "fund_city_id" preference; an
     * empty value means no city is chosen yet.
     */
    private String cityId;
    private FundCitys city;
    /**
     * Raw form markup from the last loadFormHtml response, kept so the form can be redrawn after a
     * link opens elsewhere.
     */
    private String formHtml;
    private View rootView;
    /**
     * Filled only when the location lookup succeeds, and passed to FundCitysActivity as the
     * "location" extra.
     */
    private String locatedCityName;
    /**
     * Stays null until a state-"1" city config arrives, which is why login does nothing for
     * state-"2" cities.
     */
    private FormFieldAdapter configAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so injection, initViews and WebView setup run once per
        // fragment instance even if the view is requested again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.query_login_fragment, container, false);
            ViewUtils.inject(this, rootView);

            initViews();

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            // Page scripts can reach AndroidJsInterface under the global name "Android", which
            // needs the JavaScript switch set on the line before.
            webView.addJavascriptInterface(new AndroidJsInterface(getActivity()), "Android");
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean handled = false;
                    //外部浏览器
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        handled = true;
                    }
                    return handled;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Any http or https page start opens that page in WebActivity, and the form is
                    // then reloaded from formHtml, so this view always keeps showing the login
                    // form.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        //新建web浏览窗口
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        //重新显示登录表单
                        webView.loadDataWithBaseURL(null, getString(R.string.form_before) + formHtml + getString(R.string.form_after),
                                "text/html", "UTF-8", null);
                    }
                }
            });
        }
        return rootView;
    }

    private void initViews() {
        passwordButton.setText("公积金怎么查？");
        nameInput.setHint("请输入联名卡号/身份证号");
        pwdInput.setHint("请输入公积金官网查询密码");
        // Read here so locateCity's response handler can tell whether a saved city already exists.
        cityId = PrefsHelper.getString("fund_city_id", "");
        // A known device city name triggers the server lookup; otherwise the saved city is used
        // straight away.
        if (!TextUtils.isEmpty(ManageService.CITY_NAME)) {
            locateCity();
        } else {
            loadSavedCity();
        }
    }

    private void loadSavedCity() {
        // Read again because onActivityResult calls this after FundCitysActivity may have changed
        // the preference.
        cityId = PrefsHelper.getString("fund_city_id", "");
        // With no saved city, only the default and quick layouts show, so both forms stay hidden
        // until a city is chosen.
        if (TextUtils.isEmpty(cityId)) {
            defaultLayout.setVisibility(View.VISIBLE);
            fastLayout.setVisibility(View.VISIBLE);
            formListView.setVisibility(View.GONE);
            normalLayout.setVisibility(View.GONE);
        } else {
            try {
                // A non-numeric id or a database failure is caught and printed, and city then
                // keeps its earlier value, which may be null.
                city = GreenDaoUtils.getInstance().getDaoSession().getFundCitysDao().load(Long.valueOf(cityId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When city is null the layouts are left as they were.
            if (city != null) {
                refreshCityState();
            }
        }
    }

    /**
     * Requires city to be non-null. With state "3" only a toast appears and the layouts keep their
     * old visibility; with any other value just the default layout is hidden and the name is set.
     */
    private void refreshCityState() {
        defaultLayout.setVisibility(View.GONE);
        loginCity.setText(city.getCityName());
        if ("1".equals(city.getIsPublish())) {
            fastLayout.setVisibility(View.VISIBLE);
            formListView.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            loadCityConfig(cityId);//拉取城市配置表
        } else if ("2".equals(city.getIsPublish())) {
            fastLayout.setVisibility(View.GONE);
            formListView.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            loadFormHtml(cityId);//加载城市表单
        } else if ("3".equals(city.getIsPublish())) {
            ToastUtils.showToast(getActivity(), getString(R.string.city_offline));
        }
    }

    /**
     * 城市定位
     */
    private void locateCity() {
        new CityLocateRequest(getActivity(), null, true,
                UrlConstants.defaultDomain + UrlConstants.hfPositionCityApi) {

            @Override
            public void onBackSuccess(Data data, String msg) {
                handleResponse((LocationCityResponse) data, msg);
            }

            // A saved city wins over the located one: the location result only fills
            // locatedCityName for the city picker.
            @Override
            public void handleResponse(LocationCityResponse response, String msg) {
                locatedCityName = response.getCityName();
                if (TextUtils.isEmpty(cityId)) {
                    applyLocatedCity(response);
                } else {
                    loadSavedCity();
                }
            }

            @Override
            public void onBackFailure(String errorMsg) {
                // A failed lookup still falls back to the saved city, so the screen is never left
                // waiting.
                loadSavedCity();
            }
        }.execute();
    }

    /**
     * The FundCitys built here lives only in memory and is not written to the DAO or preferences,
     * so the next loadSavedCity will not find it.
     */
    private void applyLocatedCity(LocationCityResponse response) {
        // String concatenation turns the response id into the same string form used for the
        // preference value.
        cityId = response.getCityId() + "";
        city = new FundCitys();
        city.setCityId(Long.valueOf(response.getCityId()));
        city.setCityName(response.getCityName());
        city.setIsPublish(response.getIsPublish());
        city.setRegisterUrl(response.getRegisterUrl());
        city.setRetrievePwdUrl(response.getRetrievePwdUrl());
        refreshCityState();
    }

    @OnClick({R.id.login_city, R.id.loginBtn, R.id.password_btn, R.id.agree_content_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree_content_tv:
                Intent agreeIntent = new Intent(getActivity(), WebActivity.class);
                agreeIntent.putExtra("url", "file:///android_asset/agree.html");
                startActivity(agreeIntent);
                break;
            case R.id.password_btn:
                // The password page needs the city's register and retrieve URLs, so it can only
                // open once a city object exists.
                if (TextUtils.isEmpty(cityId)) {
                    ToastUtils.showToast(getActivity(), getString(R.string.not_select_city));
                    return;
                }
                if (city != null) {
                    Intent intent = new Intent(getActivity(), FindPasswordActivity.class);
                    intent.putExtra("registerUrl", city.getRegisterUrl());
                    intent.putExtra("retrievePwdUrl", city.getRetrievePwdUrl());
                    intent.putExtra("showBtn", false);//公积金查询界面的隐藏注册、立即登录按钮
                    intent.putExtra("city", city.getCityName());
                    startActivity(intent);
                }
                break;
            case R.id.loginBtn:
                login();
                break;
            case R.id.login_city:
                Intent intent = new Intent(getActivity(), FundCitysActivity.class);
                intent.putExtra("location", locatedCityName);
                // Request code 100 is matched in onActivityResult together with the result codes
                // 100 and 200.
                startActivityForResult(intent, 100);
                break;
        }
    }

    /**
     * login
     */
    private void login() {
        // Any runtime error while checking or building the request is printed and swallowed, so a
        // failed tap does nothing visible.
        try {
            if (!isCitySelected()) return;

            // Checks run in order: a city name is showing, a config form exists and is fully
            // filled, and the agreement box is ticked; each failure shows its own toast except a
            // missing adapter, which is silent.
            if (configAdapter != null && validateConfigs()) {
                if (agreeCheckBox.isChecked()) {
                    new LoginConfigRequest(getActivity(), null, true,
                            configAdapter.formValues, cityId, UrlConstants.hfLoginApi) {
                        @Override
                        public void onBackSuccess(Data data, String msg) {
                            handleResponse((UserLoginResponse) data, msg);
                        }

                        @Override
                        public void handleResponse(UserLoginResponse response, String msg) {
                            ToastUtils.showToast(mContext, msg);
                            PrefsHelper.putString("fund_user_id", response.getId());//用户ID
                            // Any open QueryFundMainActivity is finished before a new one starts,
                            // so only one instance stays on the stack.
                            App.manager.finishActivity(QueryFundMainActivity.class);
                            Intent intent = new Intent(getActivity(), QueryFundMainActivity.class);
                            startActivity(intent);
                            // Result 200 tells the activity that started the host that login
                            // succeeded, just before the host closes.
                            getActivity().setResult(200);
                            getActivity().finish();
                        }
                    }.execute();
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.please_agree_content));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the filled values from the start of formValues in its iteration order, stopping at
     * the first empty one. With three values where only the third is empty, i ends at 1, which is
     * not 2, so the toast uses item 1's message. An empty map gives i = -1 and size - 1 = -1, so
     * it passes.
     */
    private boolean validateConfigs() {
        //i为最后一个连续已填写字段的位置
        int i = -1;
        for (String val : configAdapter.formValues.values()) {
            if (TextUtils.isEmpty(val)) break;
            i++;
        }
        if (i == (configAdapter.formValues.size() - 1)) {
            return true;
        } else {
            ToastUtils.showToast(getActivity(), ((CityConfig) configAdapter.getItem(i)).getAttrMessage());
            return false;
        }
    }

    private boolean isCitySelected() {
        if (TextUtils.isEmpty(loginCity.getText().toString().trim())) {
            ToastUtils.showToast(getActivity(), getString(R.string.not_select_city));
            return false;
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to UMShareAPI so the sharing library sees activity results
        // that come back to this fragment.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Result 100 shows the quick layout and hides the WebView, result 200 does the
            // reverse; both then reload the city from the preference that FundCitysActivity left
            // behind.
            if (resultCode == 100) {
                fastLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                loadSavedCity();
            } else if (resultCode == 200) {
                fastLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                loadSavedCity();
            }
        }
    }

    /**
     * 加载城市登录表单
     */
    private void loadFormHtml(String cityId) {
        new CityDataApi(getActivity(), null, true, cityId,
                UrlConstants.defaultDomain + UrlConstants.hfCityFormApi) {
            @Override
            public void onBackSuccess(Data data, String msg) {
                handleResponse((CommonLittleResponse) data, msg);
            }

            @Override
            public void handleResponse(CommonLittleResponse response, String msg) {
                // Stored before loading so onPageStarted can rebuild the same page after a link is
                // opened elsewhere.
                formHtml = response.getForm();
                // The server returns only a fragment, so it is wrapped between the form_before and
                // form_after string resources to make a full page.
                String data = getString(R.string.form_before) + response.getForm() + getString(R.string.form_after);
                webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            }
        }.execute();
    }

    private void loadCityConfig(final String cityId) {
        new CityConfigRequest(getActivity(), null, true, cityId,
                UrlConstants.defaultDomain + UrlConstants.hfCityConfigApi) {
            @Override
            public void onBackSuccess(Data data, String msg) {
                handleResponse((CityConfigResponse) data, msg);
            }

            @Override
            public void handleResponse(CityConfigResponse response, String msg) {
                // Replaces any earlier adapter, so formValues read by validateConfigs and login
                // always belong to the latest city loaded.
                configAdapter = new FormFieldAdapter(getActivity(), response.getConfigList(), true, cityId);
                formListView.setAdapter(configAdapter, -1);
            }
        }.execute();
    }

}
