/*
 * Works out monthly social insurance and housing fund contributions for a chosen province, city
 * and household type, using rates and base limits parsed from a bundled JSON resource. The user
 * picks a province and then a city in a two-page pager dialog, then a household type in a grid
 * dialog. Each pick sets one of selectedProvince, selectedCity and selectedHouse, and every later
 * lookup walks down the parsed tree by these indices. Choosing a household fills in the allowed
 * base ranges and the rate percentages. Pressing the confirm button clamps the entered bases into
 * those ranges, logs an event and fills in each amount and the two totals, while the cancel button
 * clears all three indices and restores the placeholders.
 */
package com.bravetra.ss.view.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.ViewListPagerAdapter;
import com.bravetra.ss.view.adapter.StringListAdapter;
import com.bravetra.ss.view.bean.City;
import com.bravetra.ss.view.bean.Detail;
import com.bravetra.ss.view.bean.Household;
import com.bravetra.ss.view.bean.Root;
import com.bravetra.ss.view.custom.DecimalInputFilter;
import com.bravetra.ss.view.request.EventLogApi;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.ToastUtils;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.ShareHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the pager listener only so the province and city tab labels can follow the page shown
 * in the city dialog.
 */
public class SocialSecurityActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.social_base_tv)
    private TextView socialBaseTv;
    @ViewInject(R.id.fund_base_tv)
    private TextView fundBaseTv;
    @ViewInject(R.id.social_base_et)
    private EditText socialBaseEt;
    @ViewInject(R.id.fund_base_et)
    private EditText fundBaseEt;

    @ViewInject(R.id.pension_fund_company_et)
    private EditText pensionFundCompanyEt;
    @ViewInject(R.id.pension_fund_person_et)
    private EditText pensionFundPersonEt;
    @ViewInject(R.id.health_insurance_company_et)
    private EditText healthInsuranceCompanyEt;
    @ViewInject(R.id.health_insurance_person_et)
    private EditText healthInsurancePersonEt;
    @ViewInject(R.id.no_word_company_et)
    private EditText noWordCompanyEt;
    @ViewInject(R.id.no_word_person_et)
    private EditText noWordPersonEt;
    @ViewInject(R.id.injury_company_et)
    private EditText injuryCompanyEt;
    @ViewInject(R.id.injury_person_et)
    private EditText injuryPersonEt;
    @ViewInject(R.id.birth_company_et)
    private EditText birthCompanyEt;
    @ViewInject(R.id.birth_person_et)
    private EditText birthPersonEt;
    @ViewInject(R.id.fund_company_et)
    private EditText fundCompanyEt;
    @ViewInject(R.id.fund_person_et)
    private EditText fundPersonEt;

    @ViewInject(R.id.pension_fund_company_tv)
    private TextView pensionFundCompanyTv;
    @ViewInject(R.id.pension_fund_person_tv)
    private TextView pensionFundPersonTv;
    @ViewInject(R.id.health_insurance_company_tv)
    private TextView healthInsuranceCompanyTv;
    @ViewInject(R.id.health_insurance_person_tv)
    private TextView healthInsurancePersonTv;
    @ViewInject(R.id.no_word_company_tv)
    private TextView noWordCompanyTv;
    @ViewInject(R.id.no_word_person_tv)
    private TextView noWordPersonTv;
    @ViewInject(R.id.injury_company_tv)
    private TextView injuryCompanyTv;
    @ViewInject(R.id.injury_person_tv)
    private TextView injuryPersonTv;
    @ViewInject(R.id.birth_company_tv)
    private TextView birthCompanyTv;
    @ViewInject(R.id.birth_person_tv)
    private TextView birthPersonTv;
    @ViewInject(R.id.fund_company_tv)
    private TextView fundCompanyTv;
    @ViewInject(R.id.fund_person_tv)
    private TextView fundPersonTv;

    @ViewInject(R.id.total_company_tv)
    private TextView totalCompanyTv;
    @ViewInject(R.id.total_person_tv)
    private TextView totalPersonTv;

    @ViewInject(R.id.cancle_btn)
    private Button cancelBtn;
    @ViewInject(R.id.sure_btn)
    private Button sureBtn;

    @ViewInject(R.id.province_tab_tv)
    private TextView provinceTabTv;
    @ViewInject(R.id.city_tab_tv)
    private TextView cityTabTv;
    @ViewInject(R.id.show_city_vp)
    private ViewPager showCityVp;

    @ViewInject(R.id.house_grid_view)
    private GridView houseGridView;

    /**
     * Tree parsed from the raw location resource: each Root holds a province name and its cities,
     * each City its households, and each Household a name and a Detail with rates and base limits.
     * It stays null if reading the resource fails.
     */
    private ArrayList<Root> locationList;
    /**
     * Built on first use by showCityDialog and reused afterwards; houseDialog is handled the same
     * way by showHouseDialog.
     */
    private Dialog cityDialog;
    private View cityDialogView;
    private GridView provinceGridView;
    private GridView cityGridView;
    private ArrayList<View> cityPageViews;
    private StringListAdapter provinceAdapter;
    private StringListAdapter cityAdapter;

    private View houseDialogView;
    private Dialog houseDialog;

    private StringListAdapter houseAdapter;

    @ViewInject(R.id.title_back)
    private TextView titleBackTv;
    @ViewInject(R.id.title_bar)
    private TextView titleBarTv;
    @ViewInject(R.id.title_back3)
    private ImageView titleBackIcon;

    /**
     * Indices into locationList, into the chosen province's cities and into the chosen city's
     * households; -1 means nothing chosen yet. selectedHouse indexes the full household list, not
     * the position in the grid, which skips unnamed households.
     */
    private int selectedProvince = -1;
    private int selectedCity = -1;
    private int selectedHouse = -1;

    @ViewInject(R.id.city_tv)
    private TextView cityTv;
    @ViewInject(R.id.house_tv)
    private TextView houseTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_security);

        // The dialog layouts are inflated before injection so that annotated fields and item-click
        // handlers found in those layouts get bound too. Each root needs its own inject call, and
        // initViews relies on all of them being bound.
        LayoutInflater inflater = LayoutInflater.from(this);
        cityDialogView = inflater.inflate(R.layout.city_select_dialog, null);
        provinceGridView = (GridView) inflater.inflate(R.layout.only_grid_view, null);
        cityGridView = (GridView) inflater.inflate(R.layout.only_grid_view, null);
        houseDialogView = inflater.inflate(R.layout.house_select_dialog, null);

        ViewUtils.inject(this);
        ViewUtils.inject(this, cityDialogView);
        ViewUtils.inject(this, provinceGridView);
        ViewUtils.inject(this, cityGridView);
        ViewUtils.inject(this, houseDialogView);

        // Location data is loaded after the views are set up; nothing reads locationList until the
        // user opens a dialog or presses a button.
        initViews();
        loadLocationData();
    }

    /**
     * Shows the back text and the share icon in the title bar, marks the province tab as selected
     * to match the pager's first page, and attaches the pager listener.
     */
    private void initViews() {
        titleBackTv.setVisibility(View.VISIBLE);
        titleBackIcon.setVisibility(View.VISIBLE);
        titleBarTv.setText(getString(R.string.social_security));

        provinceTabTv.setSelected(true);
        showCityVp.addOnPageChangeListener(this);

        // One filter array is shared by both base inputs, so they accept the same decimal format.
        InputFilter[] filters = {new DecimalInputFilter(this, 999999999, 2, false)};
        socialBaseEt.setFilters(filters);
        fundBaseEt.setFilters(filters);
    }

    /**
     * Reads the bundled JSON array into locationList in one pass during onCreate; on IOException
     * the trace is printed and locationList stays unset.
     */
    private void loadLocationData() {
        InputStream is = getResources().openRawResource(R.raw.location);
        try {
            locationList = (ArrayList<Root>) JSON.parseArray(ToastUtils.readStream(is), Root.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the province and city picker. The dialog is sized once to 90% of the screen's short
     * side wide and 70% of its long side tall, e.g. 972 by 1344 pixels on a 1080 by 1920 screen.
     * The pager gets a single adapter over the two grids, with the province grid first and the
     * city grid second.
     */
    private void showCityDialog() {
        if (cityDialog == null) {
            cityDialog = new Dialog(this, R.style.commonDialog);
            cityDialog.setContentView(cityDialogView);
            Window w = cityDialog.getWindow();
            w.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = (int) (DeviceInfo.getInstance(getApplicationContext()).getScreenShortSide() * 0.9);
            lp.height = (int) (DeviceInfo.getInstance(getApplicationContext()).getScreenLongSide() * 0.7);
            w.setAttributes(lp);

            cityPageViews = new ArrayList<>();
            cityPageViews.add(provinceGridView);
            cityPageViews.add(cityGridView);

            showCityVp.setAdapter(new ViewListPagerAdapter(cityPageViews));

            showCityVp.setCurrentItem(0);
        }
        // Rebuilt on every opening so the highlighted province and city match the current indices,
        // including after a cancel; then the pager goes back to the province page.
        updateProvinceList();
        showCityVp.setCurrentItem(0);
        cityDialog.show();
    }

    /**
     * Opens the household picker, sized once to 90% of the short screen side wide, with the height
     * left as the window had it. Any exception while building the list is printed, and the dialog
     * is shown anyway with whatever adapter the grid already has.
     */
    private void showHouseDialog() {
        if (houseDialog == null) {
            houseDialog = new Dialog(this, R.style.commonDialog);
            houseDialog.setContentView(houseDialogView);
            Window w = houseDialog.getWindow();
            w.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = (int) (DeviceInfo.getInstance(getApplicationContext()).getScreenShortSide() * 0.9);
            w.setAttributes(lp);
        }
        try {
            updateHouseList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        houseDialog.show();
    }

    /**
     * Fills the household grid with the chosen city's households that have a non-empty name,
     * keeping their order, and highlights the one matching selectedHouse. selectedIndex converts
     * the full-list index into a grid position: for names ["", "A", "B"] and selectedHouse 2, "A"
     * is added first, so the highlight lands on grid position 1.
     */
    private void updateHouseList() {
        List<String> houseList = new ArrayList<>();
        int selectedIndex = -1;
        // Needs both selectedProvince and selectedCity to be valid; callers reach here only after
        // a city has been picked, or they catch the exception.
        List<Household> households = locationList.get(selectedProvince).getCity().get(selectedCity).getHousehold();
        for (int i = 0; i < households.size(); i++) {
            if (!TextUtils.isEmpty(households.get(i).getHousehold())) {
                if (i == selectedHouse) {
                    selectedIndex = houseList.size();
                }
                houseList.add(households.get(i).getHousehold());
            }
        }
        // When no household has a name, the label shows the null_no string, the first household is
        // chosen outright and its ranges and rates are shown. The confirm button then works
        // without opening the household dialog, and clicking the house label will not open it.
        if (houseList.size() == 0) {
            houseTv.setText(R.string.null_no);
            selectedHouse = 0;
            showBaseRanges(getString(R.string.range) + households.get(0).getDetail().getInsuranceBaseLower() + "-" + households.get(0).getDetail().getInsuranceBaseUpper(),
                    getString(R.string.range) + households.get(0).getDetail().getFundBaseLower() + "-" + households.get(0).getDetail().getFundBaseUpper());
        }
        houseAdapter = new StringListAdapter(this, houseList, selectedIndex);
        houseGridView.setAdapter(houseAdapter);
    }

    /**
     * Lists every province name in locationList order, highlighting selectedProvince, then
     * refreshes the city grid so both pages stay in step.
     */
    private void updateProvinceList() {
        List<String> provinceList = new ArrayList<>();
        for (int i = 0; i < locationList.size(); i++) {
            provinceList.add(locationList.get(i).getProvince());
        }
        provinceAdapter = new StringListAdapter(this, provinceList, selectedProvince);
        provinceGridView.setAdapter(provinceAdapter);

        updateCityList();
    }

    /**
     * With no province chosen the city grid gets an empty list. The highlight uses selectedCity,
     * which is -1 right after a province change.
     */
    private void updateCityList() {
        List<String> cityList = new ArrayList<>();
        if (selectedProvince >= 0) {
            List<City> city = locationList.get(selectedProvince).getCity();
            for (int j = 0; j < city.size(); j++) {
                cityList.add(city.get(j).getCity());
            }
        }
        cityAdapter = new StringListAdapter(this, cityList, selectedCity);
        // Only for province index 27 are city cells given two lines; other provinces keep the
        // adapter's default.
        if (selectedProvince == 27) {
            cityAdapter.setLines(2);
        }
        cityGridView.setAdapter(cityAdapter);
    }

    /**
     * One handler serves the tab labels, confirm, cancel, the city and household labels, the back
     * label and the share icon, and dispatches on the view id.
     */
    @OnClick({R.id.province_tab_tv, R.id.city_tab_tv, R.id.sure_btn, R.id.city_tv, R.id.title_back, R.id.title_back3, R.id.cancle_btn, R.id.house_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.province_tab_tv:
                showCityVp.setCurrentItem(0);
                break;
            case R.id.city_tab_tv:
                showCityVp.setCurrentItem(1);
                break;
            case R.id.sure_btn:
                // A city can only be picked after a province, so checking selectedCity also covers
                // the province; the household index is checked next.
                if (selectedCity < 0) {
                    ToastUtils.showToast(this, getString(R.string.not_select_city));
                } else if (selectedHouse < 0) {
                    ToastUtils.showToast(this, getString(R.string.not_select_house));
                } else {
                    String socialBase = socialBaseEt.getText().toString();
                    String fundBase = fundBaseEt.getText().toString();
                    // Empty inputs count as 0 rather than failing to parse.
                    double sb = Double.parseDouble(TextUtils.isEmpty(socialBase) ? "0" : socialBase);
                    double fb = Double.parseDouble(TextUtils.isEmpty(fundBase) ? "0" : fundBase);

                    Detail detail = locationList.get(selectedProvince).getCity().get(selectedCity).getHousehold().get(selectedHouse).getDetail();
                    String sbl = detail.getInsuranceBaseLower();
                    String sbu = detail.getInsuranceBaseUpper();
                    String fbl = detail.getFundBaseLower();
                    String fbu = detail.getFundBaseUpper();
                    // A base is clamped only when its field has text. A non-zero base below the
                    // lower limit is raised to it and one above the upper limit is lowered to it,
                    // and the field is rewritten to match. With limits 3000 and 20000, 2500
                    // becomes 3000, 25000 becomes 20000, and 0 stays 0. The limits are parsed from
                    // the Detail strings on every use.
                    if (!TextUtils.isEmpty(socialBaseEt.getText().toString().trim())) {
                        if (sb != 0 && sb < Double.valueOf(sbl)) {
                            socialBaseEt.setText(sbl);
                            sb = Double.valueOf(sbl);
                        }
                        if (sb > Double.valueOf(sbu)) {
                            socialBaseEt.setText(sbu);
                            sb = Double.valueOf(sbu);
                        }
                    }

                    // The housing fund base follows the same rules against its own limits.
                    if (!TextUtils.isEmpty(fundBaseEt.getText().toString().trim())) {
                        if (fb != 0 && fb < Double.valueOf(fbl)) {
                            fundBaseEt.setText(fbl);
                            fb = Double.valueOf(fbl);
                        }
                        if (fb > Double.valueOf(fbu)) {
                            fundBaseEt.setText(fbu);
                            fb = Double.valueOf(fbu);
                        }
                    }
                    // The event payload is the province, city and household names joined with "|",
                    // followed by the two clamped bases as doubles, e.g. "P|C|H|3000.0|0.0".
                    String act = locationList.get(selectedProvince).getProvince() + "|" + locationList.get(selectedProvince).getCity().get(selectedCity).getCity() + "|"
                            + locationList.get(selectedProvince).getCity().get(selectedCity).getHousehold().get(selectedHouse).getHousehold();
                    new EventLogApi(this, null, false, "cssc",
                            act + "|" + sb + "|" + fb).startRequest();
                    // Amounts are computed from the clamped values, so what is shown matches the
                    // rewritten fields.
                    showResults(sb, fb);
                }
                break;
            case R.id.city_tv:
                showCityDialog();
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.title_back3:
                new ShareHelper().shareWithConfigFetch(this, 2);
                break;

            // Clearing all three indices makes the confirm button and the house label fall back to
            // their "select a city" prompt until a new city is picked.
            case R.id.cancle_btn:
                selectedProvince = -1;
                selectedCity = -1;
                selectedHouse = -1;
                cityTv.setText(getString(R.string.please_select));
                houseTv.setText(getString(R.string.please_select));

                resetResults();
                break;
            case R.id.house_tv:
                // The household dialog opens only once a city is chosen. It does not open when the
                // label holds the null_no text set for cities whose households have no names.
                if (selectedProvince < 0 || selectedCity < 0) {
                    ToastUtils.showToast(this, R.string.not_select_city);
                } else {
                    if (!getResources().getString(R.string.null_no).equals(houseTv.getText().toString())) {
                        showHouseDialog();
                    }
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Keeps the tab highlight in step with the page, whether the page changed by swipe, by a tab
     * click or by code.
     */
    @Override
    public void onPageSelected(int arg0) {
        if (arg0 == 0) {
            provinceTabTv.setSelected(true);
            cityTabTv.setSelected(false);
        } else {
            provinceTabTv.setSelected(false);
            cityTabTv.setSelected(true);
        }
    }

    /**
     * Shows the two range labels and then the rate fields. The rate fields read the Detail at the
     * current three indices, so selectedHouse must already be set.
     */
    private void showBaseRanges(String sbRange, String fbRange) {
        socialBaseTv.setText(sbRange);
        fundBaseTv.setText(fbRange);
        showProportions();
    }

    /**
     * Each rate is shown as its string plus "%", e.g. "8" as "8%", or as "-" when the string is
     * empty.
     */
    private void showProportions() {
        Detail detail = locationList.get(selectedProvince).getCity().get(selectedCity).getHousehold().get(selectedHouse).getDetail();

        pensionFundCompanyEt.setText(TextUtils.isEmpty(detail.getPensionCompanyProportion()) ? "-" : detail.getPensionCompanyProportion() + "%");
        pensionFundPersonEt.setText(TextUtils.isEmpty(detail.getPensionPersonProportion()) ? "-" : detail.getPensionPersonProportion() + "%");
        healthInsuranceCompanyEt.setText(TextUtils.isEmpty(detail.getMedicalCompanyProportion()) ? "-" : detail.getMedicalCompanyProportion() + "%");
        healthInsurancePersonEt.setText(TextUtils.isEmpty(detail.getMedicalPersonProportion()) ? "-" : detail.getMedicalPersonProportion() + "%");
        noWordCompanyEt.setText(TextUtils.isEmpty(detail.getUnemploymentCompanyProportion()) ? "-" : detail.getUnemploymentCompanyProportion() + "%");
        noWordPersonEt.setText(TextUtils.isEmpty(detail.getUnemploymentPersonProportion()) ? "-" : detail.getUnemploymentPersonProportion() + "%");
        injuryCompanyEt.setText(TextUtils.isEmpty(detail.getInjuryCompanyProportion()) ? "-" : detail.getInjuryCompanyProportion() + "%");
        // The person side of injury and birth insurance has no rate in Detail and is always shown
        // as "-".
        injuryPersonEt.setText("-");
        birthCompanyEt.setText(TextUtils.isEmpty(detail.getBirthCompanyProportion()) ? "-" : detail.getBirthCompanyProportion() + "%");
        birthPersonEt.setText("-");
        fundCompanyEt.setText(TextUtils.isEmpty(detail.getFundCompanyProportion()) ? "-" : detail.getFundCompanyProportion() + "%");
        fundPersonEt.setText(TextUtils.isEmpty(detail.getFundPersonProportion()) ? "-" : detail.getFundPersonProportion() + "%");
    }

    /**
     * Each rate string is divided by 100, with an empty string counting as 0. It is then
     * multiplied by the base it applies to: the social base for the five insurances and the fund
     * base for the housing fund. A pension company rate of "16" with a base of 10000 gives 0.16 ×
     * 10000 = 1600.00.
     */
    private void showResults(double sb, double fb) {
        Detail detail = locationList.get(selectedProvince).getCity().get(selectedCity).getHousehold().get(selectedHouse).getDetail();

        double pensionFundCompanyProportion = Double.parseDouble(TextUtils.isEmpty(detail.getPensionCompanyProportion()) ? "0" : detail.getPensionCompanyProportion()) / 100;
        double pensionFundPersonProportion = Double.parseDouble(TextUtils.isEmpty(detail.getPensionPersonProportion()) ? "0" : detail.getPensionPersonProportion()) / 100;
        double healthInsuranceCompanyProportion = Double.parseDouble(TextUtils.isEmpty(detail.getMedicalCompanyProportion()) ? "0" : detail.getMedicalCompanyProportion()) / 100;
        double healthInsurancePersonProportion = Double.parseDouble(TextUtils.isEmpty(detail.getMedicalPersonProportion()) ? "0" : detail.getMedicalPersonProportion()) / 100;
        double noWordCompanyProportion = Double.parseDouble(TextUtils.isEmpty(detail.getUnemploymentCompanyProportion()) ? "0" : detail.getUnemploymentCompanyProportion()) / 100;
        double noWordPersonProportion = Double.parseDouble(TextUtils.isEmpty(detail.getUnemploymentPersonProportion()) ? "0" : detail.getUnemploymentPersonProportion()) / 100;
        double injuryCompanyProportion = Double.parseDouble(TextUtils.isEmpty(detail.getInjuryCompanyProportion()) ? "0" : detail.getInjuryCompanyProportion()) / 100;
        double birthCompanyProportion = Double.parseDouble(TextUtils.isEmpty(detail.getBirthCompanyProportion()) ? "0" : detail.getBirthCompanyProportion()) / 100;
        double fundCompanyProportion = Double.parseDouble(TextUtils.isEmpty(detail.getFundCompanyProportion()) ? "0" : detail.getFundCompanyProportion()) / 100;
        double fundPersonProportion = Double.parseDouble(TextUtils.isEmpty(detail.getFundPersonProportion()) ? "0" : detail.getFundPersonProportion()) / 100;

        pensionFundCompanyTv.setText(String.format("%.2f", pensionFundCompanyProportion * sb));
        pensionFundPersonTv.setText(String.format("%.2f", pensionFundPersonProportion * sb));
        healthInsuranceCompanyTv.setText(String.format("%.2f", healthInsuranceCompanyProportion * sb));
        healthInsurancePersonTv.setText(String.format("%.2f", healthInsurancePersonProportion * sb));
        noWordCompanyTv.setText(String.format("%.2f", noWordCompanyProportion * sb));
        noWordPersonTv.setText(String.format("%.2f", noWordPersonProportion * sb));
        injuryCompanyTv.setText(String.format("%.2f", injuryCompanyProportion * sb));
        // The injury and birth person amounts are always 0.00, whatever the base.
        injuryPersonTv.setText(String.format("%.2f", 0.00 * sb));
        birthCompanyTv.setText(String.format("%.2f", birthCompanyProportion * sb));
        birthPersonTv.setText(String.format("%.2f", 0.00 * sb));
        fundCompanyTv.setText(String.format("%.2f", fundCompanyProportion * fb));
        fundPersonTv.setText(String.format("%.2f", fundPersonProportion * fb));
        // The company total adds the five company insurance rates times the social base and the
        // fund rate times the fund base. Rates 16, 8, 0.5, 0.2 and 0.8 on a base of 10000 give
        // 2550.00; adding 12% of a fund base of 5000, which is 600.00, gives 3150.00. The sum goes
        // into the yuan format string.
        totalCompanyTv.setText(String.format(getString(R.string.yuan), String.format("%.2f", (pensionFundCompanyProportion + healthInsuranceCompanyProportion + noWordCompanyProportion + injuryCompanyProportion + birthCompanyProportion) * sb + fundCompanyProportion * fb)));
        // The person total covers pension, medical and unemployment on the social base plus the
        // fund rate on the fund base; injury and birth add nothing.
        totalPersonTv.setText(String.format(getString(R.string.yuan), String.format("%.2f", fundPersonProportion * fb + (pensionFundPersonProportion + healthInsurancePersonProportion + noWordPersonProportion) * sb)));
    }

    /**
     * Restores the screen's starting state: range labels and base inputs empty, rate fields "-",
     * amounts "0.00" and both totals in the yuan format with "0.00". The indices are left for the
     * caller to set.
     */
    private void resetResults() {
        socialBaseTv.setText("");
        fundBaseTv.setText("");
        socialBaseEt.setText("");
        fundBaseEt.setText("");
        pensionFundCompanyEt.setText("-");
        pensionFundPersonEt.setText("-");
        healthInsuranceCompanyEt.setText("-");
        healthInsurancePersonEt.setText("-");
        noWordCompanyEt.setText("-");
        noWordPersonEt.setText("-");
        injuryCompanyEt.setText("-");
        injuryPersonEt.setText("-");
        birthCompanyEt.setText("-");
        birthPersonEt.setText("-");
        fundCompanyEt.setText("-");
        fundPersonEt.setText("-");
        pensionFundCompanyTv.setText("0.00");
        pensionFundPersonTv.setText("0.00");
        healthInsuranceCompanyTv.setText("0.00");
        healthInsurancePersonTv.setText("0.00");
        noWordCompanyTv.setText("0.00");
        noWordPersonTv.setText("0.00");
        injuryCompanyTv.setText("0.00");
        injuryPersonTv.setText("0.00");
        birthCompanyTv.setText("0.00");
        birthPersonTv.setText("0.00");
        fundCompanyTv.setText("0.00");
        fundPersonTv.setText("0.00");
        totalCompanyTv.setText(String.format(getString(R.string.yuan), "0.00"));
        totalPersonTv.setText(String.format(getString(R.string.yuan), "0.00"));
    }

    /**
     * Tells the province grid from the city grid by the pager's current page. On the province page
     * it records the province, clears the city choice and moves to the city page. On the city page
     * it closes the dialog, records the city, clears the household choice and results, and loads
     * that city's households. Exceptions are printed, and the indices keep whatever was set before
     * the failure.
     */
    @OnItemClick({R.id.show_city_gv})
    public void onCityGridItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
        try {
            if (showCityVp.getCurrentItem() == 0) {
                showCityVp.setCurrentItem(1);
                selectedProvince = position;
                provinceAdapter.setSelectedIndex(selectedProvince);
                // A province change clears the old city index, which would otherwise point into
                // another province's list.
                selectedCity = -1;
                updateCityList();
            } else {
                cityDialog.dismiss();
                selectedCity = position;
                cityAdapter.setSelectedIndex(selectedCity);
                cityTv.setText(locationList.get(selectedProvince).getProvince() + "  " + locationList.get(selectedProvince).getCity().get(selectedCity).getCity());
                selectedHouse = -1;
                houseTv.setText(getString(R.string.please_select));

                // Results are cleared before the household list is built, since updateHouseList
                // may at once choose and display the first household when none has a name.
                resetResults();
                updateHouseList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the dialog, converts the tapped grid position back into an index in the city's full
     * household list, highlights it and shows its name, ranges and rates.
     */
    @OnItemClick({R.id.house_grid_view})
    public void onHouseItemClick(AdapterView<?> adapterView, View view, int position,
                                 long id) {
        try {
            houseDialog.dismiss();
            // The grid shows only the named households, so each unnamed one up to the tapped
            // position moves the index into the city's household list one further.
            selectedHouse = position;
            List<Household> households = locationList.get(selectedProvince).getCity().get(selectedCity).getHousehold();
            // Traced for names ["", "A", "", "B"] and a tap on position 1: the index starts at 1,
            // becomes 2 at i 0 and 3 at i 2, and the loop ends after i 3, landing on "B". The
            // bound grows with each skipped entry, so the loop runs until it has passed one more
            // named entry than the tapped position.
            for (int i = 0; i <= selectedHouse; i++) {
                if (TextUtils.isEmpty(households.get(i).getHousehold())) {
                    selectedHouse++;
                }
            }
            // The adapter is given the grid position, while selectedHouse keeps the full-list
            // index, which updateHouseList converts back when the dialog is rebuilt.
            houseAdapter.setSelectedIndex(position);
            houseTv.setText(locationList.get(selectedProvince).getCity().get(selectedCity).getHousehold().get(selectedHouse).getHousehold());
            showBaseRanges(getString(R.string.range) + locationList.get(selectedProvince).getCity().get(selectedCity).getHousehold().get(selectedHouse).getDetail().getInsuranceBaseLower() + "-" + locationList.get(selectedProvince).getCity().get(selectedCity).getHousehold().get(selectedHouse).getDetail().getInsuranceBaseUpper(),
                    getString(R.string.range) + locationList.get(selectedProvince).getCity().get(selectedCity).getHousehold().get(selectedHouse).getDetail().getFundBaseLower() + "-" + locationList.get(selectedProvince).getCity().get(selectedCity).getHousehold().get(selectedHouse).getDetail().getFundBaseUpper());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
