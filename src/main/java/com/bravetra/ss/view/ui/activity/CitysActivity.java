/*
 * Lets the user pick a city from a server-provided list, showing the location passed in the
 * intent, a grid of hot cities and an expandable list grouped by letter. The request's success
 * handler fills the hotCitys and letterCitys fields, builds the adapters and saves every city
 * through GreenDao. Typing in the filter box then builds a filtered copy of the grouped list from
 * letterCitys. A city picked from any of these sources goes through selectCity, which stores its
 * id and finishes with a result code chosen by its publish state.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnChildClick;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.CityAdapter;
import com.bravetra.ss.view.adapter.CityLetterAdapter;
import com.bravetra.ss.view.bean.Citys;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.LetterCitys;
import com.bravetra.ss.view.bean.http.CitysResponse;
import com.bravetra.ss.view.custom.ClearEditText;
import com.bravetra.ss.view.custom.DisScrollExpandableListView;
import com.bravetra.ss.view.custom.DisScrollGridView;
import com.bravetra.ss.view.custom.LoadingDialog;
import com.bravetra.ss.view.request.CitysRequest;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.GreenDaoUtils;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择
 * 
 */
public class CitysActivity extends BaseActivity implements TextWatcher {
	@ViewInject(R.id.title_back)
	private TextView titleBack;
	@ViewInject(R.id.title_bar)
	private TextView titleBar;
	@ViewInject(R.id.location_city_tv)
	private TextView locationCityTv;
	@ViewInject(R.id.location_city_null_tv)
	private TextView locationNullTv;
	@ViewInject(R.id.location_city_ll)
	private LinearLayout locationLayout;
	@ViewInject(R.id.filter_edit)
	private ClearEditText filterEdit;

	@ViewInject(R.id.hot_citys_tv)
	private TextView hotCitysTv;
	@ViewInject(R.id.hot_grid_view)
	private DisScrollGridView hotGridView;
	@ViewInject(R.id.common_list_view)
	private DisScrollExpandableListView cityListView;

	private List<Citys> hotCitys = new ArrayList<Citys>();// 热门城市
	/**
	 * The full grouped list; filtering never modifies it, so clearing the search box can restore
	 * it directly.
	 */
	private ArrayList<LetterCitys> letterCitys = new ArrayList<LetterCitys>();// 全部城市
	/**
	 * Taken from the "location" intent extra and matched by exact city name when the location row
	 * is tapped.
	 */
	private String locationName = "";// 定位的城市名称

	private CityAdapter hotAdapter;
	private CityLetterAdapter cityAdapter;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		ViewUtils.inject(this);
		initViews();
		// Shown before the request starts and dismissed on failure or at the end of handleResponse,
		// outside the try/catch, so a rendering or storage exception still closes it.
		loadingDialog = ToastUtils.showLoadingDialog(this, getString(R.string.loading),
				true, null);
		loadCitys();
	}

	// 初始化控件
	private void initViews() {
		// getStringExtra returns null when the extra is absent; showLocation treats null and empty
		// alike through TextUtils.isEmpty.
		locationName = getIntent().getStringExtra("location");
		titleBack.setVisibility(View.VISIBLE);
		titleBar.setText(getString(R.string.select_city));
		filterEdit.addTextChangedListener(this);
	}

	// 加载城市
	private void loadCitys() {
		requestCitys(false);
	}

	/**
	 * 城市请求
	 */
	private void requestCitys(final boolean showLoading) {
		CitysRequest request = new CitysRequest(this, null,false,
				"") {

			@Override
			public void onBackSuccess(Data data, String msg) {
				handleResponse((CitysResponse) data, msg);
			}

			@Override
			public void handleResponse(CitysResponse data, String msg) {
				// Rendering and storage share one try block, so an exception in any step skips the
				// steps after it and is only logged, while the dialog below is still dismissed.
				try {

					// 展示位置
					showLocation();

					// 热门城市
					hotCitys.clear();
					// addAll keeps the same list instance that hotAdapter wraps, so
					// notifyDataSetChanged in showHotCities sees the new contents.
					hotCitys.addAll(data.getHot());
					showHotCities();

					// 城市列表
					letterCitys.clear();
					letterCitys.addAll(data.getCityList());
					showCityList();

					// 存本地
					for (LetterCitys letters : letterCitys) {
						// insertOrReplace writes each city by its key, so repeating the request
						// overwrites stored rows instead of adding duplicates.
						for (Citys city : letters.getLetterList()) {
							GreenDaoUtils
									.getInstance()
									.getDaoSession()
									.getCitysDao()
									.insertOrReplace(city);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				loadingDialog.dismiss();
			}

			@Override
			public void onBackFailure(String msg) {
				ToastUtils.showToast(mContext, msg);
				loadingDialog.dismiss();
			}
		};
		request.execute();

	}

	/**
	 * 显示定位
	 */
	private void showLocation() {
		locationLayout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(locationName)) {
			locationCityTv.setText(locationName);
			locationCityTv.setVisibility(View.VISIBLE);
			locationNullTv.setText(getString(R.string.location_city));
		} else {
			locationCityTv.setVisibility(View.GONE);
			locationNullTv.setText(getString(R.string.no_location_city));
		}
	}

	/**
	 * 展示城市列表
	 */
	private void showCityList() {
		// An empty result leaves cityAdapter as it was, which is null if no non-empty list has
		// arrived yet.
		if (!letterCitys.isEmpty()) {
			cityAdapter = new CityLetterAdapter(this, letterCitys);
			cityListView.setAdapter(cityAdapter);
			cityListView.setGroupIndicator(null);
			cityListView
					.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						@Override
						public boolean onGroupClick(
								ExpandableListView expandableListView,
								View view, int i, long l) {
							// Returning true consumes header clicks, so letter groups cannot be
							// collapsed and, with expandAllGroups, every city stays visible.
							return true;
						}
					});
			expandAllGroups(letterCitys);
			cityListView.getRootView().setBackgroundResource(R.color.white);
		}
	}

	/**
	 * 展开所有group
	 */
	private void expandAllGroups(ArrayList<LetterCitys> localCitys) {
		if (!localCitys.isEmpty()) {
			int count = localCitys.size();
			// Expands groups by index, so the list passed in must be the one the adapter currently
			// shows; filterCities calls this right after updateCities with the same list.
			for (int groupId = 0; groupId < count; groupId++) {
				cityListView.expandGroup(groupId);
			}
		}
	}

	/**
	 * 展示热门城市
	 */
	private void showHotCities() {
		if (!hotCitys.isEmpty()) {
			// Built once on the first non-empty result and reused after that, because it wraps the
			// hotCitys field itself.
			if (hotAdapter == null) {
				hotAdapter = new CityAdapter(this, hotCitys);
				hotGridView.setAdapter(hotAdapter);
			} else {
				hotAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 输入框城市过滤查找
	 * 
	 * @param filterStr
	 *            过滤词
	 */
	private void filterCities(String filterStr) {
		// Builds new groups and leaves letterCitys unchanged. A city matches when its search key
		// starts with the lowercased input or its name contains the input as typed; for input
		// "SH", the key is tested against "sh" and the name against "SH".
		ArrayList<LetterCitys> filtered = new ArrayList<LetterCitys>();
		filtered.clear();
		// 遍历letterCity
		int count = letterCitys.size();
		for (int i = 0; i < count; i++) {
			ArrayList<Citys> citysList = new ArrayList<Citys>();
			LetterCitys group = new LetterCitys();
			group.setLetter(letterCitys.get(i).getLetter());
			group.setLetterList(letterCitys.get(i).getLetterList());

			for (Citys city : letterCitys.get(i).getLetterList()) {
				String key = city.getSearchKey();
				String cityName = city.getCity();

				if (key.startsWith(filterStr.toLowerCase())
						|| cityName.contains(filterStr)) {
					citysList.add(city);
				}
			}
			// Only groups with at least one match are kept, each holding just its matching cities
			// in place of the full list set above.
			if (citysList.size() > 0) {
				group.setLetter(letterCitys.get(i).getLetter());
				group.setLetterList(citysList);
				filtered.add(group);
			}

		}
		cityAdapter.updateCities(filtered);
		expandAllGroups(filtered);
	}

	// item点击事件
	@OnChildClick(R.id.common_list_view)
	public boolean onChildCityClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Positions are resolved through cityAdapter, which holds the filtered groups while a
		// search is active, so they refer to what is on screen.
		selectCity((Citys) cityAdapter.getChild(groupPosition, childPosition));
		return true;
	}

	@OnItemClick(R.id.hot_grid_view)
	public void onHotCityItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectCity((Citys) hotAdapter.getItem(position));
	}

	private void selectCity(Citys city) {
		// Publish state "1" stores the id and returns result code 100, "2" stores it and returns
		// 200, "3" only shows the offline toast, and any other value does nothing and keeps the
		// screen open.
		if ("1".equals(city.getIsPublish())) {
			PrefsHelper
					.putString("city_id", city.getId() + "");
			setResult(100, new Intent());
			finish();

		} else if ("2".equals(city.getIsPublish())) {
			PrefsHelper.putString("city_id", city.getId() + "");
			setResult(200, new Intent());
			finish();

		} else if ("3".equals(city.getIsPublish())) {// 下线
			ToastUtils.showToast(this,
					getString(R.string.city_offline));
		}

	}

	@OnClick({ R.id.title_back, R.id.location_city_tv })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.location_city_tv:
			// Each city whose name equals the located name is passed to selectCity; with no match
			// the tap does nothing.
			for (LetterCitys letters : letterCitys) {
				for (Citys city : letters.getLetterList()) {
					if (locationName.equals(city.getCity())) {
						selectCity(city);
					}
				}
			}
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Exceptions are logged here, for example when text arrives before the response has
		// created cityAdapter.
		try {
			// Empty input restores the full list and shows the hot-city and location sections
			// again; any text hides them and shows only filtered results.
			if (s == null || TextUtils.isEmpty(s)) {
				cityAdapter.updateCities(letterCitys);
				expandAllGroups(letterCitys);
				hotCitysTv.setVisibility(View.VISIBLE);
				hotGridView.setVisibility(View.VISIBLE);
				locationLayout.setVisibility(View.VISIBLE);
			} else {
				hotCitysTv.setVisibility(View.GONE);
				hotGridView.setVisibility(View.GONE);
				locationLayout.setVisibility(View.GONE);
				filterCities(s.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
