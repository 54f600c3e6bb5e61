/*
 * Estimates a monthly pension from a chosen city's average wage and the user's inputs. The city
 * table is parsed once from a raw JSON resource into pensionCitys. Tapping the city text opens a
 * dialog whose ViewPager has a province grid page and a city grid page, and one item-click handler
 * serves both grids. Choosing a city stores provinceIndex and cityIndex, loads that city's average
 * into wages and defaults the retirement age to 60. The confirm button validates every field, logs
 * an event, and calculate shows the result and the gap to the expected wage in a share dialog.
 * cityIndex of -1 means no city is chosen, which blocks calculation and the age defaults.
 */
package com.bravetra.ss.view.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.StringListAdapter;
import com.bravetra.ss.view.adapter.ViewListPagerAdapter;
import com.bravetra.ss.view.bean.CityDetail;
import com.bravetra.ss.view.bean.PensionCitys;
import com.bravetra.ss.view.custom.DecimalInputFilter;
import com.bravetra.ss.view.request.EventLogApi;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.PensionMonthUtils;
import com.bravetra.ss.view.utils.ShareHelper;
import com.bravetra.ss.view.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PensionSecurityActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	@ViewInject(value = R.id.title_back)
	private TextView titleBack;
	@ViewInject(value = R.id.title_bar)
	private TextView titleText;
	@ViewInject(value = R.id.city_tv)
	private TextView cityText;
	@ViewInject(value = R.id.city_average_tv)
	private TextView cityAverageText;
	@ViewInject(value = R.id.now_wages_et)
	private EditText nowWages;

	@ViewInject(value = R.id.personal_add_et)
	private EditText personalAdd;
	@ViewInject(value = R.id.now_age_et)
	private EditText nowAge;
	@ViewInject(value = R.id.quit_age_et)
	private EditText quitAge;
	@ViewInject(value = R.id.wash_et)
	private EditText washWages;
	@ViewInject(value = R.id.cancle_btn)
	private Button cancleBtn;
	@ViewInject(value = R.id.sure_btn)
	private Button sureBtn;
	@ViewInject(value = R.id.result_tv)
	private TextView resultText;
	@ViewInject(value = R.id.left_days_tv)
	private TextView leftDaysText;
	@ViewInject(value = R.id.share_text_tv)
	private TextView shareText;
	@ViewInject(value = R.id.share_btn)
	private Button shareBtn;

	@ViewInject(R.id.province_tab_tv)
	private TextView provinceTab;
	@ViewInject(R.id.city_tab_tv)
	private TextView cityTab;
	@ViewInject(R.id.show_city_vp)
	private ViewPager cityVp;
	private GridView provinceGrid;
	private GridView cityGrid;
	private View cityDialogView;
	private ArrayList<View> pageViews;
	private StringListAdapter provinceAdapter;
	private StringListAdapter cityAdapter;

	/**
	 * Average wage of the selected city, parsed from its JSON string; reset to 0 by resetInputs.
	 */
	private double wages;
	private int provinceIndex = -1;
	/**
	 * -1 means nothing chosen; cityIndex indexes the city list of the province at provinceIndex.
	 */
	private int cityIndex = -1;
	private ArrayList<PensionCitys> pensionCitys;
	private Dialog cityDialog;
	private Dialog shareDialog;
	private View shareView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pension_security);
		LayoutInflater inflater = LayoutInflater.from(this);
		cityDialogView = inflater.inflate(R.layout.city_select_dialog, null);
		provinceGrid = (GridView) inflater.inflate(R.layout.only_grid_view, null);
		cityGrid = (GridView) inflater.inflate(R.layout.only_grid_view, null);
		shareView = inflater.inflate(R.layout.share_pension_security_dialog, null);
		ViewUtils.inject(this);
		ViewUtils.inject(this, cityDialogView);
		ViewUtils.inject(this, provinceGrid);
		ViewUtils.inject(this, cityGrid);
		ViewUtils.inject(this, shareView);
		initViews();
		loadCityData();
	}

	private void initViews() {
		titleBack.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.pension_security));
		InputFilter[] wagesFilter = {new DecimalInputFilter(this, 1000000, 2, true)};
		nowWages.setFilters(wagesFilter);
		InputFilter[] addFilter = {new DecimalInputFilter(this, 100, 1, true)};
		personalAdd.setFilters(addFilter);
		InputFilter[] ageFilter = {new DecimalInputFilter(this, 65, 0, true)};
		nowAge.setFilters(ageFilter);
		InputFilter[] agesFilter = {new DecimalInputFilter(this, 65, 0, true)};
		quitAge.setFilters(agesFilter);
		InputFilter[] passFilter = {new DecimalInputFilter(this, 1000000, 2, true)};
		washWages.setFilters(passFilter);
		// Every edit to the current wage is copied into the expected wage field, so it follows the
		// current wage unless it is edited afterwards.
		nowWages.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				washWages.setText(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		// The province tab starts selected to match pager page 0.
		provinceTab.setSelected(true);
		cityVp.addOnPageChangeListener(this);
	}

	/**
	 * Once a city is chosen, leaving an age field empty fills in a default: 16 for the current
	 * age, and the current age's text for the retirement age.
	 */
	@OnFocusChange(value = {R.id.now_age_et, R.id.quit_age_et})
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.now_age_et:
			String nowA = nowAge.getText().toString();
			if (cityIndex >= 0) {
				if (!hasFocus && TextUtils.isEmpty(nowA)) {
					nowAge.setText("16");
				}
			}
			break;
		case R.id.quit_age_et:
			String quitA = quitAge.getText().toString();
			if (cityIndex >= 0) {
				if (!hasFocus && TextUtils.isEmpty(quitA)) {
					quitAge.setText(nowAge.getText().toString());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The JSON is read with ToastUtils.readStream and parsed by fastjson. On an IOException
	 * pensionCitys stays null.
	 */
	private void loadCityData() {
		InputStream is = getResources().openRawResource(R.raw.wages);
		String json;
		try {
			json = ToastUtils.readStream(is);
			pensionCitys = (ArrayList<PensionCitys>) JSON.parseArray(json, PensionCitys.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dialog, its size and the pager adapter are set up only on the first open. Every open
	 * rebuilds both grids from the current selection and returns to the province page.
	 */
	private void showCityDialog() {
		if (cityDialog == null) {
			cityDialog = new Dialog(this, R.style.commonDialog);
			cityDialog.setContentView(cityDialogView);
			Window dialogWindow = cityDialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The width is 90% of the screen's short side and the height is 70% of its long side.
			lp.width = (int) (DeviceInfo.getInstance(getApplicationContext()).getScreenShortSide() * 0.9);
			lp.height = (int) (DeviceInfo.getInstance(getApplicationContext()).getScreenLongSide() * 0.7);
			dialogWindow.setAttributes(lp);
			pageViews = new ArrayList<View>();
			pageViews.add(provinceGrid);
			pageViews.add(cityGrid);
			cityVp.setAdapter(new ViewListPagerAdapter(pageViews));
			cityVp.setCurrentItem(0);
		}
		fillProvinces();
		cityVp.setCurrentItem(0);
		cityDialog.show();
	}

	/**
	 * Builds one label per province, highlights provinceIndex, then refreshes the city grid to
	 * match.
	 */
	private void fillProvinces() {
		List<String> datum = new ArrayList<String>();
		for (int i = 0; i < pensionCitys.size(); i++) {
			datum.add(pensionCitys.get(i).getProvince());
		}
		provinceAdapter = new StringListAdapter(this, datum, provinceIndex);
		provinceGrid.setAdapter(provinceAdapter);
		fillCities();
	}

	/**
	 * The city grid stays empty until a province is chosen.
	 */
	private void fillCities() {
		List<String> datum = new ArrayList<String>();
		if (provinceIndex >= 0) {
			List<CityDetail> cities = pensionCitys.get(provinceIndex).getCity();
			for (int i = 0; i < cities.size(); i++) {
				datum.add(cities.get(i).getCity());
			}
		}
		cityAdapter = new StringListAdapter(this, datum, cityIndex);
		cityGrid.setAdapter(cityAdapter);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	/**
	 * Keeps the tab highlight in step with the page, whether the page changed by swipe or by a tab
	 * tap.
	 */
	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			provinceTab.setSelected(true);
			cityTab.setSelected(false);
		} else {
			provinceTab.setSelected(false);
			cityTab.setSelected(true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@OnClick(value = { R.id.province_tab_tv, R.id.city_tab_tv,
			R.id.sure_btn, R.id.city_tv, R.id.title_back, R.id.cancle_btn,
			R.id.share_btn })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.city_tv:
			showCityDialog();
			break;
		case R.id.province_tab_tv:
			cityVp.setCurrentItem(0);
			break;
		case R.id.city_tab_tv:
			cityVp.setCurrentItem(1);
			break;
		case R.id.cancle_btn:
			// Cancel clears the city and all inputs, but provinceIndex stays, so the dialog
			// reopens on the same province.
			cityIndex = -1;
			cityText.setText(getString(R.string.please_select));
			cityAverageText.setText("");
			resetInputs();
			break;
		case R.id.sure_btn:
			if (cityIndex < 0) {
				ToastUtils.showToast(this, getString(R.string.not_select_city));
				break;
			}
			if (TextUtils.isEmpty(nowWages.getText().toString())) {
				ToastUtils.showToast(this, getString(R.string.not_input_now_wages));
				break;
			}
			if (TextUtils.isEmpty(personalAdd.getText().toString())) {
				ToastUtils.showToast(this, getString(R.string.not_input_persion_add));
				break;
			}
			if (TextUtils.isEmpty(nowAge.getText().toString())) {
				ToastUtils.showToast(this, getString(R.string.not_input_now_ages));
				break;
			}
			if (TextUtils.isEmpty(quitAge.getText().toString())) {
				ToastUtils.showToast(this, getString(R.string.not_input_quit_ages));
				break;
			}
			if (TextUtils.isEmpty(washWages.getText().toString())) {
				ToastUtils.showToast(this, getString(R.string.not_input_wash_wages));
				break;
			}
			double nowWage = Double.valueOf(nowWages.getText().toString());
			double personalAd = Double.valueOf(personalAdd.getText().toString());
			int now = Integer.valueOf(nowAge.getText().toString());
			int quit = Integer.valueOf(quitAge.getText().toString());
			double wash = Double.valueOf(washWages.getText().toString());
			// A current age below 16 is raised to 16, and the field is updated to show it.
			if (now < 16) {
				nowAge.setText("16");
				now = 16;
			}
			// Retirement must come after the current age; otherwise no result is computed.
			if (quit <= now) {
				ToastUtils.showToast(this, getString(R.string.input_wash_ages_error));
				break;
			}

			String province = pensionCitys.get(provinceIndex).getProvince();
			String city = pensionCitys.get(provinceIndex).getCity()
					.get(cityIndex).getCity();
			// The logged value joins province, city, current wage, current age, retirement age and
			// expected wage with pipes.
			String logValue = province + "|" + city + "|" + nowWage;
			EventLogApi eventLogRequest = new EventLogApi(this, null, false, "penc", logValue + "|" + now + "|" + quit + "|" + wash);
			eventLogRequest.execute();

			calculate(nowWage, personalAd, now, quit, wash);
			break;
		case R.id.share_btn:
			// The result dialog is closed before sharing starts; this button lives in that
			// dialog's view.
			shareDialog.dismiss();
			ShareHelper shareHelper = new ShareHelper();
			shareHelper.shareWithConfigFetch(this, 3);
			break;
		default:
			break;
		}
	}

	// Base pension from the city average wage plus the personal account part
	private void calculate(double nowWage, double personalAdd, int now, int quit, double wash) {
		double baseResult;
		// Years to work is quit minus now. For example, wages 5000 from age 30 to 60 gives 30
		// years, 1 + 2.4 = 3.4, and 5000 × 3.4 × 0.2 = 3400.
		double basePay = wages * (1.0 + (quit - now) * 8 / 100.0) * 0.2;
		baseResult = basePay;

		double person;
		// person sums 0.96 per year, compounded at personalAdd percent per year as a geometric
		// series. A rate of 0 takes the plain product, 0.96 × years, which avoids dividing by
		// zero; 30 years gives 28.8.
		if (personalAdd == 0) {
			person = 0.96 * (quit - now);
		} else {
			person = (0.96 * (1 - Math.pow((1 + personalAdd / 100), quit - now)) / (1 - (1 + personalAdd / 100)));
		}
		// With a current wage of 8000 and person at 28.8, the personal part is 8000 × 28.8 / 120 =
		// 1920, for a total of 5320.
		baseResult += (nowWage * person) / 120;
		double left = baseResult - wash;
		boolean isBig;
		// When the estimate falls short of the expected amount, left becomes the extra current
		// wage that would close the gap. With an expected 6000: (6000 − 3400) × 120 / 28.8 − 8000
		// ≈ 2833.33.
		if (left < 0) {
			isBig = false;
			left = ((wash - basePay) * 120) / person - nowWage;
		} else {
			isBig = true;
		}
		showShareDialog(baseResult, left, PensionMonthUtils.getLeftDays(quit - now), isBig);
	}

	/**
	 * The dialog is built once at 80% of the screen's short side, and its text is refilled on
	 * every call.
	 */
	private void showShareDialog(double baseResult, double left, int leftDays,
			boolean isBig) {
		if (shareDialog == null) {
			shareDialog = new Dialog(this, R.style.commonDialog);
			shareDialog.setContentView(shareView);
			Window dialogWindow = shareDialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = (int) (DeviceInfo.getInstance(getApplicationContext()).getScreenShortSide() * 0.8);
			dialogWindow.setAttributes(lp);
		}
		fillShareDialog(baseResult, left, leftDays, isBig);
		shareDialog.show();
	}

	private void fillShareDialog(double baseResult, double left,
			int leftDays, boolean isBig) {
		// isBig picks which message template is used; left is formatted to two decimals and
		// inserted into the HTML text.
		if (isBig) {
			shareText.setText(Html.fromHtml(String
					.format(getString(R.string.pension_security_share_one), String.format("%.2f", left))));
		} else {
			shareText.setText(Html.fromHtml(String
					.format(getString(R.string.pension_security_share_two), String.format("%.2f", left))));
		}
		resultText.setText(String.format(getString(R.string.yuan), String.format("%.2f", baseResult)));
		leftDaysText.setText(String.format(getString(R.string.days), leftDays + ""));
	}

	/**
	 * Clearing the current wage also clears the expected wage through the text watcher before the
	 * field is cleared directly; wages returns to 0.
	 */
	private void resetInputs() {
		nowWages.setText("");
		personalAdd.setText("");
		nowAge.setText("");
		quitAge.setText("");
		washWages.setText("");
		wages = 0;
	}

	/**
	 * Both grids come from the same layout, so they share the id show_city_gv; the pager's current
	 * page tells which grid was tapped.
	 */
	@OnItemClick(value = { R.id.show_city_gv })
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (cityVp.getCurrentItem() == 0) {
			// A province tap moves to the city page and clears any earlier city, since city
			// indexes belong to one province.
			cityVp.setCurrentItem(1);
			provinceIndex = position;
			provinceAdapter.setSelectedIndex(provinceIndex);
			cityIndex = -1;
			fillCities();
			return;
		} else {
			// Picking a different city clears all inputs; tapping the same city keeps them.
			if (position != cityIndex) {
				resetInputs();
			}
			cityDialog.dismiss();
			cityIndex = position;
			cityAdapter.setSelectedIndex(cityIndex);
			cityText.setText(pensionCitys.get(provinceIndex).getProvince()
					+ "  "
					+ pensionCitys.get(provinceIndex).getCity().get(cityIndex)
							.getCity());
			// The average wage is stored as a string in the JSON; a non-numeric value would make
			// Double.valueOf throw.
			wages = Double.valueOf(pensionCitys.get(provinceIndex).getCity()
					.get(cityIndex).getWages());
			cityAverageText.setText(pensionCitys.get(provinceIndex).getCity()
					.get(cityIndex).getWages());
			quitAge.setText("60");
			return;
		}
	}

}
