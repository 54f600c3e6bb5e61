/*
 * Shows a user's social insurance summary for the current calendar year. On creation it starts
 * three independent requests: user info (remark and city), a short recommendation list, and the
 * year's personal and company payments. Each callback fills only its own part of the screen. The
 * payment callback sums each side into personalTotal and companyTotal, which the tab clicks later
 * reread without a new request, and it animates their combined sum. Some failure codes and the
 * city tap lead to the login screen, and a result code 200 from that screen closes this activity.
 */
package com.bravetra.ss.view.ui.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.InsuranceListAdapter;
import com.bravetra.ss.view.adapter.PaysCompanyAdapter;
import com.bravetra.ss.view.adapter.PaysPersonAdapter;
import com.bravetra.ss.view.app.App;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.Insurancelist;
import com.bravetra.ss.view.bean.http.InsuranceListResponse;
import com.bravetra.ss.view.bean.http.PayOffInfoResponse;
import com.bravetra.ss.view.bean.http.QueryDetailResponse;
import com.bravetra.ss.view.bean.http.UserInfoResponse;
import com.bravetra.ss.view.custom.DisScrollListView;
import com.bravetra.ss.view.custom.MyListView;
import com.bravetra.ss.view.event.EventBus;
import com.bravetra.ss.view.request.InsuranceListPageRequest;
import com.bravetra.ss.view.request.PayOffInfoRequest;
import com.bravetra.ss.view.request.QueryDetailTask;
import com.bravetra.ss.view.request.UserInfoRequest2;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.ui.fragment.VerifyPhoneDialogFragment;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.utils.ShareHelper;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class QuerySocialMainActivity extends BaseActivity {

	@ViewInject(R.id.year_tv) 
	private TextView yearTv;
	@ViewInject(R.id.city_tv) 
	private TextView cityTv;
	@ViewInject(R.id.total_pay_tv) 
	private TextView totalPayTv;
	@ViewInject(R.id.year_personal_tv) 
	private TextView yearPersonalTv;
	@ViewInject(R.id.name_tv) 
	private TextView nameTv;

	@ViewInject(R.id.personal_tab_tv) 
	private TextView personalTabTv;
	@ViewInject(R.id.company_tab_tv) 
	private TextView companyTabTv;

	@ViewInject(R.id.more_person_tv) 
	private TextView morePersonTv;

	@ViewInject(R.id.select_type_title_tv) 
	private TextView selectTypeTitleTv;

	@ViewInject(R.id.person_data_bottom_ll) 
	private LinearLayout personDataBottomLl;
	@ViewInject(R.id.person_more_bottom_ll) 
	private LinearLayout personMoreBottomLl;
	@ViewInject(R.id.person_pay_detail_lv) 
	private MyListView personPayDetailLv;
	@ViewInject(R.id.query_social_main_person_ll) 
	private LinearLayout querySocialMainPersonLl;

	@ViewInject(R.id.more_company_tv) 
	private TextView moreCompanyTv;
	@ViewInject(R.id.company_data_bottom_ll) 
	private LinearLayout companyDataBottomLl;
	@ViewInject(R.id.company_more_bottom_ll) 
	private LinearLayout companyMoreBottomLl;
	@ViewInject(R.id.company_pay_detail_lv) 
	private MyListView companyPayDetailLv;
	@ViewInject(R.id.query_social_main_company_ll) 
	private LinearLayout querySocialMainCompanyLl;

	@ViewInject(R.id.recommend_lv)
	private DisScrollListView recommendLv;

	@ViewInject(R.id.person_data_warn_tv) 
	private TextView personDataWarnTv;
	@ViewInject(R.id.company_data_warn_tv) 
	private TextView companyDataWarnTv;

	/**
	 * Running sums of the current year's personal and company amounts, written only by
	 * updatePayDetails; until that response arrives they stay 0, so an early tab tap shows 0.00.
	 */
	private float personalTotal, companyTotal;
	/**
	 * Value of the first "remark" entry in the user info response, handed to the verification
	 * dialog or the detail screen; it stays null until that response arrives.
	 */
	private String remark;

	/**
	 * Created lazily by showDialog and reused on later failures; dialogView is inflated once in
	 * onCreate so its button can be bound before the dialog exists.
	 */
	private Dialog dialog;
	private View dialogView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_social_main);

		//dialog initial
		dialogView = LayoutInflater.from(QuerySocialMainActivity.this).inflate(R.layout.interrupt_analysis_start_dialog, null);
		// Injection must come after setContentView, or the ViewInject fields would find no views;
		// initTitleBar below relies on those fields being set.
		ViewUtils.inject(this);
		// A second injection against the inflated dialog layout binds sure_btn, which exists only
		// there, so its tap reaches onClick.
		ViewUtils.inject(this, dialogView);

		initTitleBar();

		loadData();
	}

	/**
	 * The three requests run side by side and their callbacks may arrive in any order; each one
	 * touches only its own views, although two of the failure handlers can finish the activity.
	 */
	private void loadData() {
		new UserInfoRequest2(QuerySocialMainActivity.this, null, true, UrlConstants.ssUserInfoApi) {
			@Override
			public void onBackSuccess(Data data, String msg) {
				UserInfoResponse infoResponse = (UserInfoResponse) data;
				handleResponse(infoResponse, msg);
			}

			@Override
			public void handleResponse(UserInfoResponse response, String msg) {
				updateUserInfo(response);
			}

			@Override
			public void onBackFailure(String responseCode) {
				// Only code "108" sends the user to the login screen and closes this one; any
				// other failure leaves the remark and city views unchanged.
				if ("108".equals(responseCode)) {
					Intent intent = new Intent(QuerySocialMainActivity.this, QueryLoginActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}.execute();

		// Unlike the other two requests, no failure handler is overridden here, so a failed load
		// only leaves recommendLv without an adapter.
		new InsuranceListPageRequest(QuerySocialMainActivity.this, null, false, "3", 0, 3, UrlConstants.defaultDomain + UrlConstants.insuranceListByParentTypeApi) {
			@Override
			public void onBackSuccess(Data data, String msg) {
				InsuranceListResponse response = (InsuranceListResponse) data;
				handleResponse(response, msg);
			}

			@Override
			public void handleResponse(InsuranceListResponse response, String msg) {
				List<Insurancelist> insurancelists = response.getInfoList();
				showRecommend(insurancelists);
			}
		}.execute();

		// The year is the current calendar year converted to a decimal string, and the user id is
		// read from preferences under "ss_user_id", defaulting to an empty string.
		QueryDetailTask queryDetailTask = new QueryDetailTask(QuerySocialMainActivity.this, null, true,
				"" + Calendar.getInstance().get(Calendar.YEAR), PrefsHelper.getString("ss_user_id", "")) {
			@Override
			public void onBackSuccess(Data data, String msg) {
				QueryDetailResponse detailResponse = (QueryDetailResponse) data;
				handleResponse(detailResponse, msg);
			}

			@Override
			public void handleResponse(QueryDetailResponse response, String msg) {
				updatePayDetails(response);
			}

			@Override
			public void onBackFailure(String responseCode) {
				if ("108".equals(responseCode)) {
					Intent intent = new Intent(QuerySocialMainActivity.this, QueryLoginActivity.class);
					startActivity(intent);
					finish();
				}
				// Codes "108" and "109" both lead to the login screen and finish this activity;
				// other codes are ignored.
				if ("109".equals(responseCode)) {
					Intent intent = new Intent(QuerySocialMainActivity.this, QueryLoginActivity.class);
					startActivity(intent);
					finish();
				}
			}
		};
		queryDetailTask.execute();
	}

	/**
	 * Two linear scans: the first entry keyed "remark" sets both warning texts, and the first
	 * entry keyed "city" sets the city text. Later duplicates are ignored, and a missing key
	 * leaves that view as it was.
	 */
	private void updateUserInfo(UserInfoResponse infoResponse) {
		int listSize = infoResponse.getSsUserInfo().size();
		for (int i = 0; i < listSize; i++) {
			if (infoResponse.getSsUserInfo().get(i).getKeyName().equals("remark")) {
				remark = infoResponse.getSsUserInfo().get(i).getValueName();
				personDataWarnTv.setText(remark);
				companyDataWarnTv.setText(remark);
				break;
			}
		}
		for (int i = 0; i < listSize; i++) {
			if (infoResponse.getSsUserInfo().get(i).getKeyName().equals("city")) {
				cityTv.setText(infoResponse.getSsUserInfo().get(i).getValueName());
				break;
			}
		}
	}

	/**
	 * A null response changes nothing, so the totals and views keep their previous state.
	 */
	private void updatePayDetails(QueryDetailResponse detailResponse) {
		if (detailResponse != null) {
			if (detailResponse.getPays() != null) {
				personalTotal = 0;
				int personalPaysSize = detailResponse.getPays().size();
				for (int i = 0; i < personalPaysSize; i++) {
					// Entries whose amount is the dash placeholder "—" are skipped; the rest are
					// parsed as doubles and added as floats. For example, "120.50", "—", "80"
					// gives a total of 200.5.
					if (!"—".equals(detailResponse.getPays().get(i).getAll()))
						personalTotal = (float) (personalTotal + Double.valueOf(detailResponse.getPays().get(i).getAll()));
				}

				PaysPersonAdapter adapter = new PaysPersonAdapter(QuerySocialMainActivity.this, detailResponse.getPays());
				personPayDetailLv.setAdapter(adapter, 0);

				// more than six rows: cap the list height and show the "more" footer
				if (detailResponse.getPays().size() > 6) {
					// 205 dp is converted to pixels through the screen density; at density 2.0 the
					// list is capped at 410 px.
					int height = (int) (205 * DeviceInfo.getInstance(QuerySocialMainActivity.this).getDensity());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

					personPayDetailLv.setLayoutParams(layoutParams);
					personDataBottomLl.setVisibility(View.GONE);
					personMoreBottomLl.setVisibility(View.VISIBLE);
				}
				else {
					// With six or fewer rows, the list takes its full height, the normal footer is
					// shown and the "more" footer is hidden.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					personPayDetailLv.setLayoutParams(layoutParams);
					personDataBottomLl.setVisibility(View.VISIBLE);
					personMoreBottomLl.setVisibility(View.GONE);
				}
				// The personal section is shown whenever pay data exists, which matches the
				// personal tab that initTitleBar marks as selected.
				querySocialMainPersonLl.setVisibility(View.VISIBLE);
			}
			else {
				querySocialMainPersonLl.setVisibility(View.GONE);
				personDataBottomLl.setVisibility(View.GONE);
				personMoreBottomLl.setVisibility(View.GONE);
			}
			// The company block mirrors the personal one, but when data exists it does not change
			// querySocialMainCompanyLl's visibility; the tab clicks decide that.
			if (detailResponse.getCompanyPays() != null) {
				companyTotal = 0;
				int companyPaysSize = detailResponse.getCompanyPays().size();
				for (int i = 0; i < companyPaysSize; i++) {
					if (!"—".equals(detailResponse.getCompanyPays().get(i).getAll()))
						companyTotal = (float) (companyTotal + Double.valueOf(detailResponse.getCompanyPays().get(i).getAll()));
				}

				PaysCompanyAdapter adapter = new PaysCompanyAdapter(QuerySocialMainActivity.this, detailResponse.getCompanyPays());
				companyPayDetailLv.setAdapter(adapter, 0);

				if (detailResponse.getCompanyPays().size() > 6) {
					int height = (int) (205 * DeviceInfo.getInstance(QuerySocialMainActivity.this).getDensity());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

					companyPayDetailLv.setLayoutParams(layoutParams);
					companyDataBottomLl.setVisibility(View.GONE);
					companyMoreBottomLl.setVisibility(View.VISIBLE);
				}
				else {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					companyPayDetailLv.setLayoutParams(layoutParams);
					companyDataBottomLl.setVisibility(View.VISIBLE);
					companyMoreBottomLl.setVisibility(View.GONE);
				}
			}
			else {
				querySocialMainCompanyLl.setVisibility(View.GONE);
				companyDataBottomLl.setVisibility(View.GONE);
				companyMoreBottomLl.setVisibility(View.GONE);
			}

			// Always shows the personal total here, whichever tab is selected at the time. The
			// amount is first formatted to two decimals (200.5 becomes "200.50") and then placed
			// into the yuan string resource.
			yearPersonalTv.setText(String.format(Locale.getDefault(), getString(R.string.yuan),
					String.format(Locale.getDefault(), "%.2f", personalTotal)));

			// The header figure is company plus personal; each total is 0 if its list is null or
			// was never loaded.
			animateTotal(companyTotal + personalTotal);
		}
	}

	/**
	 * Counts the header text up from 0 to total over 1000 ms, writing two decimals on each frame;
	 * with a total of 0 it simply shows 0.00.
	 */
	private void animateTotal(float total) {
		ValueAnimator an = ValueAnimator.ofFloat(0f, total);
		an.setDuration(1000);
		an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// getAnimatedValue returns a boxed Float here, which the %.2f format accepts.
				totalPayTv.setText(String.format(Locale.getDefault(), "%.2f", animation.getAnimatedValue()));
			}
		});
		an.start();
	}

	@ViewInject(R.id.title_bar_ll) private LinearLayout titleBarLl;
	@ViewInject(R.id.title_back) private TextView titleBack;
	@ViewInject(R.id.title_bar) private TextView titleBar;

	private void initTitleBar() {
		titleBack.setVisibility(View.VISIBLE);
		titleBar.setText(getString(R.string.ss_main));
		// Both labels start with the current calendar year; the second one is rewritten by the tab
		// clicks.
		yearTv.setText(Calendar.getInstance().get(Calendar.YEAR) + "社保总额（公司+个人）");
		selectTypeTitleTv.setText(Calendar.getInstance().get(Calendar.YEAR) + "个人缴费");
		personalTabTv.setSelected(true);

		// Below API level 19 the title bar height is forced to 50 dp and its padding is cleared;
		// on newer versions the layout's own values are kept.
		if (Build.VERSION.SDK_INT < 19) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBarLl.getLayoutParams();
			params.height = (int) (50 * DeviceInfo.getInstance(QuerySocialMainActivity.this).getDensity());
			titleBarLl.setPadding(0, 0, 0, 0);
			titleBarLl.setLayoutParams(params);
		}
	}

	/**
	 * Builds a new adapter on each call, replacing any earlier list.
	 */
	protected void showRecommend(List<Insurancelist> insurancelists) {
		InsuranceListAdapter adapter = new InsuranceListAdapter(QuerySocialMainActivity.this, insurancelists);
		recommendLv.setAdapter(adapter);
	}

	/**
	 * unused_click_3 names no view in any layout and has no case below, so it never fires.
	 */
	@OnClick({
					R.id.title_back, R.id.name_tv, R.id.unused_click_3, R.id.city_tv, R.id.buy_btn,
					R.id.history_detail_tv, R.id.personal_tab_tv, R.id.company_tab_tv,
					R.id.company_more_bottom_ll, R.id.person_more_bottom_ll, R.id.title_back2,
					R.id.interrupt_analysis_tv, R.id.sure_btn
		 })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sure_btn:
				// The field is null until showDialog has run once, hence the check.
				if (dialog != null) dialog.dismiss();
				break;
			case R.id.name_tv:
				startActivity(new Intent(QuerySocialMainActivity.this, UserInfoDetailActivity.class));
				break;
			case R.id.buy_btn:
				// Returns to the main tab activity, posts an event by its string name, then closes
				// this screen.
				App.manager.backTo(MainTabActivity.class);//返回首页
				EventBus.getInstance().post("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_GOTO_INSURANCE", null);
				finish();
				break;
			case R.id.city_tv:
				// Request code 200 is the one onActivityResult checks for.
				startActivityForResult(new Intent(QuerySocialMainActivity.this, QueryLoginActivity.class), 200);
				break;
			case R.id.title_back:
				finish();
				break;
			case R.id.title_back2:
				new ShareHelper().shareWithConfigFetch(QuerySocialMainActivity.this, 4);
				break;
			case R.id.personal_tab_tv:
				// Switching tabs swaps the visible section and rewrites the title and amount from
				// the stored totals; no request is made.
				querySocialMainPersonLl.setVisibility(View.VISIBLE);
				querySocialMainCompanyLl.setVisibility(View.GONE);

				personalTabTv.setSelected(true);
				companyTabTv.setSelected(false);

				selectTypeTitleTv.setText(Calendar.getInstance().get(Calendar.YEAR) + "个人缴费");
				yearPersonalTv.setText(String.format(Locale.getDefault(), getString(R.string.yuan), String.format(Locale.getDefault(), "%.2f", personalTotal)));

				break;
			case R.id.company_tab_tv:
				querySocialMainPersonLl.setVisibility(View.GONE);
				querySocialMainCompanyLl.setVisibility(View.VISIBLE);

				personalTabTv.setSelected(false);
				companyTabTv.setSelected(true);

				selectTypeTitleTv.setText(Calendar.getInstance().get(Calendar.YEAR) + "公司缴费");
				yearPersonalTv.setText(String.format(Locale.getDefault(), getString(R.string.yuan), String.format(Locale.getDefault(), "%.2f", companyTotal)));

				break;
			case R.id.history_detail_tv:

				// Without the "isLogin" flag, the phone verification dialog is shown with the
				// remark; otherwise the detail screen opens with the remark as an extra. The local
				// variable dialog hides the field of the same name.
				if (!PrefsHelper.getBoolean("isLogin", false)) {
					VerifyPhoneDialogFragment dialog = new VerifyPhoneDialogFragment();
					dialog.setRemark(remark);
					dialog.show(getSupportFragmentManager(), "dialog");
				}
				else {
					Intent intent = new Intent(QuerySocialMainActivity.this, QuerySocialDetailActivity.class);
					intent.putExtra("remark", remark);
					startActivity(intent);
				}
				break;
			case R.id.interrupt_analysis_tv:
				startInterruptAnalysis();
				break;

			// Each "more" footer undoes the 205 dp cap for its own list.
			case R.id.company_more_bottom_ll:
				expandDetailList(false);
				break;
			case R.id.person_more_bottom_ll:
				expandDetailList(true);
				break;
		}
	}

	/**
	 * On success, the pay-off response is passed as the "data" extra to the analysis screen; any
	 * failure code shows the dialog instead.
	 */
	private void startInterruptAnalysis() {
		PayOffInfoRequest request = new PayOffInfoRequest(QuerySocialMainActivity.this, null, true, UrlConstants.defaultDomain + UrlConstants.ssPayOffInfoApi) {
			@Override public void onBackSuccess(Data data, String msg) {
				handleResponse((PayOffInfoResponse) data, msg);
			}

			@Override public void handleResponse(PayOffInfoResponse data, String msg) {
				Intent toInterruptAnalysisIntent = new Intent(mContext, InterruptAnalysisActivity.class);
				toInterruptAnalysisIntent.putExtra("data", data);
				startActivity(toInterruptAnalysisIntent);
			}

			@Override public void onBackFailure(String responseCode) {
				showDialog();
			}
		};
		request.execute();
	}

	private void showDialog() {
		// The dialog is built once, at 90% of the screen's short side; a short side of 1080 px
		// gives a width of 972 px.
		if (dialog == null) {
			dialog = new Dialog(QuerySocialMainActivity.this, R.style.commonDialog);
			dialog.setContentView(dialogView);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
			layoutParams.width = (int) (DeviceInfo.getInstance(getApplicationContext()).getScreenShortSide() * 0.9);
			dialogWindow.setAttributes(layoutParams);
		}
		dialog.show();
	}

	/**
	 * Restores full height for one side's list and swaps the "more" footer for the normal one,
	 * just like the six-or-fewer branch of updatePayDetails.
	 */
	private void expandDetailList(boolean isPersonal) {
		if (isPersonal) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			personPayDetailLv.setLayoutParams(layoutParams);
			personDataBottomLl.setVisibility(View.VISIBLE);
			personMoreBottomLl.setVisibility(View.GONE);
		}
		else {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			companyPayDetailLv.setLayoutParams(layoutParams);
			companyDataBottomLl.setVisibility(View.VISIBLE);
			companyMoreBottomLl.setVisibility(View.GONE);
		}
	}

	/**
	 * 推荐列表点击
	 */
	@OnItemClick(R.id.recommend_lv)
	public void onRecommendItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		try {
			// Users who are not logged in go to phone verification; logged-in users open the
			// item's address in WebActivity.
			if (!PrefsHelper.getBoolean("isLogin", false)) {
				intent = new Intent(QuerySocialMainActivity.this, VerifyPhoneActivity.class);
				startActivity(intent);
			}
			else {
				Insurancelist insurancelist = (Insurancelist) recommendLv.getAdapter().getItem(position);
				String url = insurancelist.getPublishAddr();
				// userId is appended with "&" if the address already has a query, otherwise with
				// "?". For example, "page?a=1" becomes "page?a=1&userId=42", and "page" becomes
				// "page?userId=42".
				if (url.contains("?"))
					url += "&userId=" + PrefsHelper.getString("user_id", "");
				else
					url += "?userId=" + PrefsHelper.getString("user_id", "");

				intent = new Intent(QuerySocialMainActivity.this, WebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}
		catch (Exception e) {
			// Any exception, such as a null address, is only printed, so the tap does nothing.
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the city tap's request 200 is handled here; a result code of 200 closes this
		// screen, and any other result keeps it open.
		if (requestCode == 200) {
			switch (resultCode) {
				case 200:
					finish();
					break;
			}
		}
	}
}
