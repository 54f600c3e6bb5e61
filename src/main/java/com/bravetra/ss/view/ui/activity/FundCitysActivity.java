/*
 * Shows a city picker that loads hot cities and letter-grouped cities from FundCitysApi, caches
 * every grouped city into the GreenDao FundCitys table, and lets the user filter the grouped list
 * by typing. onCreate binds the views, shows a loading dialog and starts the request; the response
 * callback fills hotCitys and letterCitys and builds both adapters. The activity itself is the
 * TextWatcher on the filter box, switching between a filtered copy of the groups and the full
 * letterCitys. Tapping a hot city, a grouped city or the located city goes through selectCity,
 * which stores the city id and finishes with a result code that depends on the city's publish
 * state.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.bravetra.ss.view.adapter.CityListAdapter;
import com.bravetra.ss.view.adapter.LetterCityAdapter;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.FundCitys;
import com.bravetra.ss.view.bean.FundLetterCitys;
import com.bravetra.ss.view.bean.http.FundCitysResponse;
import com.bravetra.ss.view.custom.ClearEditText;
import com.bravetra.ss.view.custom.DisScrollExpandableListView;
import com.bravetra.ss.view.custom.DisScrollGridView;
import com.bravetra.ss.view.custom.LoadingDialog;
import com.bravetra.ss.view.request.FundCitysApi;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.GreenDaoUtils;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市页面
 */
public class FundCitysActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.hot_citys_tv)
    private TextView hotCitysTv;
    @ViewInject(R.id.title)
    private TextView titleTv;
    @ViewInject(R.id.filter_edit)
    private ClearEditText filterEdit;
    @ViewInject(R.id.common_list_view)
    private DisScrollExpandableListView commonListView;
    @ViewInject(R.id.hot_grid_view)
    private DisScrollGridView hotGridView;
    private CityListAdapter hotCityAdapter;
    private LetterCityAdapter cityLetterAdapter;
    private LoadingDialog loadingDialog;
    private View footerView;
    @ViewInject(R.id.title_back)
    private TextView titleBackTv;
    @ViewInject(R.id.title_bar)
    private TextView titleBarTv;

    @ViewInject(R.id.location_city_ll)
    private LinearLayout locationCityLl;
    @ViewInject(R.id.location_city_tv)
    private TextView locationCityTv;
    @ViewInject(R.id.location_city_null_tv)
    private TextView locationCityNullTv;
    /**
     * Both master lists are cleared and refilled in place on every load, so the hot-city adapter
     * keeps reading the same list object; filtering builds new lists and never changes these.
     */
    private List<FundCitys> hotCitys = new ArrayList<FundCitys>();
    private ArrayList<FundLetterCitys> letterCitys = new ArrayList<FundLetterCitys>();
    /**
     * Filled from the "location" intent extra in initViews; updateLocationCity shows it, and
     * onClick matches it against city names to select the located city.
     */
    private String location = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        // The footer is inflated before injection so the second inject call can bind @ViewInject
        // fields whose views live only in the footer's tree, which setupCityList later styles.
        footerView = LayoutInflater.from(this).inflate(R.layout.selcet_city_list_item, null);
        ViewUtils.inject(this);
        ViewUtils.inject(this, footerView);
        initViews();
        // The dialog must exist before loadData, because the success and failure callbacks both
        // dismiss it.
        loadingDialog = ToastUtils.showLoadingDialog(this, getString(R.string.loading), true, null);

        loadData();
    }

    private void initViews() {
        location = getIntent().getStringExtra("location");
        titleBackTv.setVisibility(View.VISIBLE);
        titleBarTv.setText(getString(R.string.select_city));
        filterEdit.addTextChangedListener(this);
    }

    private void loadData() {
        requestCitys(false);
    }

    /**
     * 查询城市、热门城市、城市字母列表信息
     */
    private void requestCitys(boolean isRefresh) {
        // The anonymous request routes onBackSuccess into handleResponse, which does all the UI
        // work.
        new FundCitysApi(this, null, false) {

            @Override
            public void onBackSuccess(Data data, String msg) {
                handleResponse((FundCitysResponse) data, msg);
            }

            @Override
            public void onBackFailure(String msg) {
                ToastUtils.showToast(mContext, msg);
                loadingDialog.dismiss();
            }

            @Override
            public void handleResponse(FundCitysResponse response, String msg) {
                // Every step runs inside the try so that a failure while parsing or caching still
                // reaches the dismiss below.
                try {
                    updateLocationCity();

                    hotCitys.clear();
                    hotCitys.addAll(response.getHot());
                    setupHotCitys();

                    letterCitys.clear();
                    letterCitys.addAll(response.getCityList());
                    setupCityList();

                    // Each grouped city is written with insertOrReplace, so repeated loads
                    // overwrite rows rather than duplicating them; hot cities are not cached here.
                    for (FundLetterCitys letterCity : letterCitys) {
                        for (FundCitys city : letterCity.getLetterList()) {
                            GreenDaoUtils.getInstance().getDaoSession().getFundCitysDao().insertOrReplace(city);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so the dialog closes whether or not the steps above
                // threw.
                loadingDialog.dismiss();
            }

        }.execute();
    }

    /**
     * 更新定位城市
     */
    private void updateLocationCity() {
        locationCityLl.setVisibility(View.GONE);
        // With a location, shows its name under the located-city label; with null or empty, hides
        // the name and shows the no-location text instead.
        if (!TextUtils.isEmpty(location)) {
            locationCityTv.setText(location);
            locationCityTv.setVisibility(View.VISIBLE);
            locationCityNullTv.setText(getString(R.string.location_city));
        } else {
            locationCityNullTv.setText(getString(R.string.no_location_city));
            locationCityTv.setVisibility(View.GONE);
        }
    }

    private void setupCityList() {
        // With no groups, nothing is built: the list gets no adapter and no footer.
        if (!letterCitys.isEmpty()) {
            cityLetterAdapter = new LetterCityAdapter(this, letterCitys);
            commonListView.setAdapter(cityLetterAdapter);
            commonListView.setGroupIndicator(null);
            // Consuming every group click keeps the groups from collapsing, so the expansion done
            // by expandAllGroups stays in place.
            commonListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;// 返回true此组将不能展开收起
                }
            });
            expandAllGroups(letterCitys);
            commonListView.getRootView().setBackgroundResource(R.color.white);
            titleTv.setText("更多城市接入中，敬请期待");
            titleTv.setTextColor(getResources().getColor(R.color.third_title));
            titleTv.setBackgroundResource(R.color.white);
            // onTextChanged removes this footer while a search is shown and adds it back when the
            // box is cleared.
            commonListView.addFooterView(footerView);
        }
    }

    /**
     * 展开字母城市全部节点
     *
     * @param letters
     */
    private void expandAllGroups(ArrayList<FundLetterCitys> letters) {
        if (!letters.isEmpty()) {
            int groupCount = letters.size();
            // Groups are expanded one by one by index; with 3 letters, groups 0, 1 and 2 are
            // opened.
            for (int position = 0; position < groupCount; position++) {
                commonListView.expandGroup(position);
            }
        }
    }

    private void setupHotCitys() {
        if (!hotCitys.isEmpty()) {
            // The adapter is created once; later loads only notify it, since hotCitys was refilled
            // in place.
            if (hotCityAdapter == null) {
                hotCityAdapter = new CityListAdapter(this, hotCitys);
                hotGridView.setAdapter(hotCityAdapter);
            } else {
                hotCityAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a new list of groups that holds only the matching cities, drops groups left empty,
     * and hands it to the adapter. For the input "Be", a city matches if its search key starts
     * with "be" or its name contains "Be". letterCitys is never changed, so clearing the box can
     * restore it.
     */
    private void filterCitys(String edit) {
        ArrayList<FundLetterCitys> filtered = new ArrayList<FundLetterCitys>();
        filtered.clear();
        int count = letterCitys.size();
        for (int i = 0; i < count; i++) {
            ArrayList<FundCitys> cityList = new ArrayList<FundCitys>();
            FundLetterCitys group = new FundLetterCitys();
            group.setLetter(letterCitys.get(i).getLetter());
            group.setLetterList(letterCitys.get(i).getLetterList());
            for (FundCitys cityBean : letterCitys.get(i).getLetterList()) {
                String searchKey = cityBean.getSearchKey();
                String name = cityBean.getCityName();
                // Only the search-key test lowercases the input; the name test uses the text as
                // typed.
                if (searchKey.startsWith(edit.toLowerCase()) || name.contains(edit)) {
                    cityList.add(cityBean);
                }
            }
            // Groups with no match are left out, so the filtered list shows no empty letter
            // headers.
            if (cityList.size() > 0) {
                group.setLetter(letterCitys.get(i).getLetter());
                group.setLetterList(cityList);
                filtered.add(group);
            }
        }
        // Swapping the adapter's data, then expanding again, is needed because the new groups
        // start collapsed.
        cityLetterAdapter.setLetters(filtered);
        expandAllGroups(filtered);
    }

    @OnChildClick(value = R.id.common_list_view)
    public boolean onCityChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The child comes from the adapter, so the positions map to the filtered groups while a
        // search is shown.
        selectCity((FundCitys) cityLetterAdapter.getChild(groupPosition, childPosition));
        return true;
    }

    @OnItemClick(value = R.id.hot_grid_view)
    public void onHotCityItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectCity((FundCitys) hotCityAdapter.getItem(position));
    }

    /**
     * isPublish "1" and "2" both store the city id under "fund_city_id" and finish, with result
     * 100 or 200; "3" only shows the offline toast and stays on the page; any other value does
     * nothing.
     */
    private void selectCity(FundCitys cityBean) {
        if ("1".equals(cityBean.getIsPublish())) {// 只获取上线的城市
            PrefsHelper.putString("fund_city_id", "" + cityBean.getCityId());
            setResult(100, new Intent());
            this.finish();
        } else if ("2".equals(cityBean.getIsPublish())) {// 灰度城市
            PrefsHelper.putString("fund_city_id", "" + cityBean.getCityId());
            setResult(200, new Intent());
            this.finish();
        } else if ("3".equals(cityBean.getIsPublish())) {
            ToastUtils.showToast(FundCitysActivity.this, getString(R.string.city_offline));
        }
    }

    @OnClick(value = {R.id.location_city_tv, R.id.title_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_city_tv:
                // Every city whose name equals the located name is passed to selectCity.
                for (FundLetterCitys letterCity : letterCitys) {
                    for (FundCitys city : letterCity.getLetterList()) {
                        if (location.equals(city.getCityName())) {
                            selectCity(city);
                        }
                    }
                }
                break;
            case R.id.title_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Non-empty text hides the hot-city section and the footer, then filters.
            if (s != null && !TextUtils.isEmpty(s)) {
                commonListView.removeFooterView(footerView);
                hotCitysTv.setVisibility(View.GONE);
                hotGridView.setVisibility(View.GONE);
                filterCitys(s.toString());
            } else {
                // Empty text puts back the full letterCitys, the hot section and the footer.
                cityLetterAdapter.setLetters(letterCitys);
                expandAllGroups(letterCitys);
                hotCitysTv.setVisibility(View.VISIBLE);
                hotGridView.setVisibility(View.VISIBLE);
                commonListView.addFooterView(footerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
