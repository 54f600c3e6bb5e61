/*
 * Drives a login screen whose form depends on the chosen city. initCity calls locateCity when
 * ManageService.CITY_NAME is non-empty; otherwise it calls restoreCity, which loads the saved city
 * id from PrefsHelper and the matching Citys row from GreenDao. bindCity then switches on
 * isPublish: "1" loads a field list into FormFieldAdapter through loadCityConfig, "2" loads a
 * static HTML form into the WebView through loadForm, and "3" only shows a toast. The login button
 * checks the city, the adapter, the required fields and the agreement box, then sends
 * LoginConfigRequest. Picking a city returns through onActivityResult with request code 100.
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
import com.bravetra.ss.view.bean.Citys;
import com.bravetra.ss.view.bean.Data;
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
import com.bravetra.ss.view.ui.activity.CitysActivity;
import com.bravetra.ss.view.ui.activity.FindPasswordActivity;
import com.bravetra.ss.view.ui.activity.QuerySocialMainActivity;
import com.bravetra.ss.view.ui.activity.WebActivity;
import com.bravetra.ss.view.utils.GreenDaoUtils;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;

public class QueryLoginFragment2 extends StatisticsFragment {

	@ViewInject(R.id.login_city)
	private TextView cityTv;

	@ViewInject(R.id.loginBtn)
	private Button loginButton;

	@ViewInject(R.id.agree_content_tv)
	private TextView agreeContentTv;

	@ViewInject(R.id.fast_ll)
	private LinearLayout fastLl;

	@ViewInject(R.id.default_ll)
	private LinearLayout defaultLl;

	@ViewInject(R.id.normal_ll)
	private LinearLayout normalLl;

	@ViewInject(R.id.webview)
	private WebView webView;

	@ViewInject(R.id.agree_content_cb)
	private CheckBox agreeCheckBox;

	@ViewInject(R.id.quik_form_lv)
	private MyListView quickFormListView;

	/**
	 * Holds the city id as text, either from "city_id" in prefs or from the located city; empty
	 * means no city is chosen. restoreCity parses it with Long.valueOf.
	 */
	private String cityId;
	private View rootView;
	private Citys selectedCity;
	private FormFieldAdapter configAdapter;
	/**
	 * Holds the last HTML form from loadForm. onPageStarted reuses it to reload the form after
	 * handing an http page to WebActivity.
	 */
	private String formContent;
	/**
	 * Filled by the locate response and passed to CitysActivity as the "location" extra. It stays
	 * null if locating failed or never ran.
	 */
	private String locatedCityName;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.query_login_fragment,
					container, false);
			ViewUtils.inject(this, rootView);

			initCity();

			// JavaScript is enabled, and page scripts can reach AndroidJsInterface under the name
			// "Android".
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebChromeClient(new WebChromeClient());
			webView.addJavascriptInterface(
					new AndroidJsInterface(getActivity()), "Android");
			// A URL that is not http or https goes to the system through ACTION_VIEW, and
			// returning true stops the WebView from loading it. If no app can handle it, the
			// failure is only printed. http and https URLs return false, so the WebView loads them
			// itself.
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
                        String url){
					boolean isRedirect = false;
					if(url.startsWith("http:") || url.startsWith("https:") ){
						isRedirect = false;
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
						isRedirect = true;
					}
					return isRedirect;
				}
				@Override  
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// On any SSL error the load is cancelled and nothing else is shown.
					handler.cancel();
				}
				
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// An http or https page is opened in WebActivity instead, and the WebView
					// reloads the stored form wrapped in form_before and form_after.
					if(url.startsWith("http:") || url.startsWith("https:") ){
						Intent it = new Intent(getActivity(), WebActivity.class);
						it.putExtra("url", url);
						startActivity(it);
						webView.loadDataWithBaseURL(null, getString(R.string.form_before)+formContent+getString(R.string.form_after), "text/html", "UTF-8", null);
					}
				}
			});
		}
		return rootView;
	}

	private void initCity(){
        // cityId is read before locating so that locateCity's callback can tell whether a city was
        // already saved.
        cityId = PrefsHelper.getString("city_id", "");
		if(!TextUtils.isEmpty(ManageService.CITY_NAME)){
			locateCity();
		}else{
			restoreCity();
		}
	}
	
	private void restoreCity(){
		// Read again here because CitysActivity may have saved a new id before onActivityResult
		// calls this method.
		cityId = PrefsHelper.getString("city_id", "");
		if(TextUtils.isEmpty(cityId)){
			defaultLl.setVisibility(View.VISIBLE);
			fastLl.setVisibility(View.VISIBLE);
			quickFormListView.setVisibility(View.GONE);
			normalLl.setVisibility(View.GONE);
		}else{
			try {
				// A non-numeric id or a DAO failure is caught and printed, and bindCity runs only
				// when selectedCity is non-null.
				selectedCity = GreenDaoUtils.getInstance().getDaoSession().getCitysDao().load(Long.valueOf(cityId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(selectedCity!=null){
				bindCity();
			}
		}
	}
	
	/**
	 * Reads both selectedCity and cityId, so callers must set the two to the same city first.
	 */
	private void bindCity(){
		defaultLl.setVisibility(View.GONE);
		cityTv.setText(selectedCity.getCity());
		// isPublish "1" shows the quick field list, "2" shows the web form section, and "3" shows
		// only a toast without changing the layout.
		if("1".equals(selectedCity.getIsPublish())){
			fastLl.setVisibility(View.VISIBLE);
			quickFormListView.setVisibility(View.VISIBLE);
			normalLl.setVisibility(View.GONE);
			loadCityConfig(cityId);
		}else if("2".equals(selectedCity.getIsPublish())){
			fastLl.setVisibility(View.GONE);
			quickFormListView.setVisibility(View.GONE);
			normalLl.setVisibility(View.VISIBLE);
			loadForm(cityId);
		}else if("3".equals(selectedCity.getIsPublish())){
			ToastUtils.showToast(getActivity(), getString(R.string.city_offline));
		}
	}
	
	private void locateCity() {
		new CityLocateRequest(
				getActivity(),
				null,
				true,
				UrlConstants.defaultDomain + UrlConstants.ssPositionCityApi) {

			@Override
			public void onBackSuccess(Data data, String msg) {
				LocationCityResponse cityResponse = (LocationCityResponse) data;
				handleResponse(cityResponse, msg);
			}

			@Override
			public void handleResponse(LocationCityResponse cityResponse,
					String msg) {
				locatedCityName = cityResponse.getCityName();
				// A saved city takes priority over the located one, which is used only when
				// nothing is saved. locatedCityName is kept in both cases for the city picker.
				if(TextUtils.isEmpty(cityId)){
					saveLocatedCity(cityResponse);
				}else{
					restoreCity();
				}
			}

			@Override
			public void onBackFailure(String msg) {
				// When locating fails, the screen falls back to the saved city.
				restoreCity();
			}
		}.execute();

	}

	private void saveLocatedCity(LocationCityResponse cityResponse){
		// Example: a located city id of 12 becomes cityId "12". The Citys object is built in
		// memory from the response fields, and this method does not save it.
		cityId = cityResponse.getCityId()+"";
		selectedCity = new Citys();
		selectedCity.setId(Long.valueOf(cityResponse.getCityId()));
		selectedCity.setCity(cityResponse.getCityName());
		selectedCity.setIsPublish(cityResponse.getIsPublish());
		selectedCity.setRegisterUrl(cityResponse.getRegisterUrl());
		selectedCity.setRetrievePwdUrl(cityResponse.getRetrievePwdUrl());
		bindCity();
	}
	
	
	private void loadCityConfig(final String cityId) {
		new CityConfigRequest(getActivity(), null, true, cityId,
				UrlConstants.defaultDomain + UrlConstants.ssCityConfigApi) {

			@Override
			public void onBackSuccess(Data data, String msg) {
				CityConfigResponse cityConfigResponse = (CityConfigResponse) data;
				handleResponse(cityConfigResponse, msg);
			}

			@Override
			public void handleResponse(CityConfigResponse cityConfigResponse,
					String msg) {
				// configAdapter is created only here, and attemptLogin reads its formValues, so
				// the login button does nothing until this response arrives.
				configAdapter = new FormFieldAdapter(getActivity(),
						cityConfigResponse.getConfigList(), false, cityId);
				quickFormListView.setAdapter(configAdapter, -1);
			}

		}.execute();

	}

	/**
	 * Checks the displayed city text, not cityId.
	 */
	private boolean isCitySelected() {
		boolean result = true;
		if (TextUtils.isEmpty(cityTv.getText().toString().trim())) {
			ToastUtils.showToast(getActivity(),
					getString(R.string.not_select_city));
			result = false;
		}
		return result;
	}


	@OnClick({ R.id.loginBtn, R.id.login_city, R.id.agree_content_tv,
			R.id.password_btn })
	public void onLoginViewClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			attemptLogin();
			break;
		case R.id.agree_content_tv:
			Intent agreeintent = new Intent(getActivity(), WebActivity.class);
			agreeintent.putExtra("url", "file:///android_asset/agree.html");
			startActivity(agreeintent);
			break;
		case R.id.login_city:
			Intent i = new Intent(getActivity(), CitysActivity.class);
			i.putExtra("location", locatedCityName);
			// Request code 100 is the one handled in onActivityResult.
			startActivityForResult(i, 100);
			break;
			
		case R.id.password_btn:
			// The password screen needs both a city id and a loaded city, because its URLs come
			// from selectedCity.
			if(TextUtils.isEmpty(cityId)){
				ToastUtils.showToast(getActivity(), getString(R.string.not_select_city));
				return;
			}
			if(selectedCity!=null){
				Intent intent = new Intent(getActivity(),
						FindPasswordActivity.class);
				intent.putExtra("registerUrl", selectedCity.getRegisterUrl());
				intent.putExtra("retrievePwdUrl", selectedCity.getRetrievePwdUrl());
				intent.putExtra("city", selectedCity.getCity());
				intent.putExtra("showBtn", true);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private void attemptLogin() {
		try {
			// The checks run in order: city text, adapter present, required fields, agreement box.
			// Each failure returns before any request is sent. Cities that use the web form never
			// create configAdapter, so for them this method returns silently.
			if (!isCitySelected()) {
				return;
			}

			if (configAdapter == null) {
				return;
			}

			if (!areConfigFieldsValid()) {
				return;
			}

			if(agreeCheckBox.isChecked()){
				new LoginConfigRequest(getActivity(), null, true,
						configAdapter.formValues, cityId, UrlConstants.loginApi) {

					@Override
					public void onBackSuccess(Data data, String msg) {
						UserLoginResponse loginResponse = (UserLoginResponse) data;
						handleResponse(loginResponse, msg);
					}

					@Override
					public void handleResponse(UserLoginResponse loginResponse,
							String msg) {
						// On success the user id is saved under "ss_user_id" and any open
						// QuerySocialMainActivity is closed through App.manager. A new one is
						// started, this activity's result is set to 200, and the activity
						// finishes.
						ToastUtils.showToast(mContext, msg);
						PrefsHelper.putString("ss_user_id", loginResponse.getId());
						App.manager.finishActivity(QuerySocialMainActivity.class);
						Intent intent = new Intent(getActivity(),
								QuerySocialMainActivity.class);
						startActivityForResult(intent, 300);
						getActivity().setResult(200);
						getActivity().finish();
					}
				}.execute();
			}else{
				ToastUtils.showToast(getActivity(),
							getString(R.string.please_agree_content));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private boolean areConfigFieldsValid() {
		// invalidIndex is a counter that starts at -1 and rises once per value in formValues
		// iteration order. The loop breaks at an empty value whose config item has isUnique 1. The
		// form is valid only when the counter reaches size-1: for example, with three values and
		// no break, the counter goes -1 + 3 = 2, which equals 3 - 1. Otherwise the attrMessage of
		// the item at the counter is shown as a toast.
		int invalidIndex = -1;
		for (String fieldValue : configAdapter.formValues.values()) {
			if (TextUtils.isEmpty(fieldValue)
					&& 1 == (((CityConfig) configAdapter.getItem(invalidIndex))
							.getIsUnique())) {
				break;
			}
			invalidIndex++;
		}

		boolean result = false;
		if (invalidIndex == (configAdapter.formValues.size() - 1)) {
			result = true;
		} else {
			result = false;
			ToastUtils.showToast(
					getActivity(),
					((CityConfig) configAdapter.getItem(invalidIndex))
							.getAttrMessage());
		}

		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is passed to UMShareAPI before this fragment handles its own request code.
		UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
		// Result 100 shows the quick section and hides the WebView; result 200 does the reverse.
		// Both then re-read the saved city, and any other result is ignored.
		if (requestCode == 100) {
			if (resultCode == 100) {
				fastLl.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				restoreCity();
			} else if (resultCode == 200) {
				fastLl.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				restoreCity();
			}
		}
	}

	/**
	 * 加载城市静态表单
	 * @param cityId
	 */
	private void loadForm(final String cityId) {
		// This request runs through startRequest, not execute as the other requests here do.
		final String url = UrlConstants.defaultDomain+UrlConstants.ssCityFormApi;
		new CityDataApi(getActivity(), null, true, cityId, url) {
			
			@Override
			public void onBackSuccess(Data data, String msg) {
				CommonLittleResponse response = (CommonLittleResponse) data;
				handleResponse(response, msg);
			}
			
			@Override
			public void handleResponse(CommonLittleResponse response,
					String msg) {
				// The raw form is kept for the reload in onPageStarted. The displayed HTML wraps
				// it in form_before and form_after and is loaded with no base URL.
				formContent = response.getForm();
				String text = QueryLoginFragment2.this.getString(R.string.form_before) + response.getForm()+ QueryLoginFragment2.this.getString(R.string.form_after);
				webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
			}
			
		}.startRequest();
	}
}
