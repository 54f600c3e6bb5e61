/*
 * Shows a fund account screen: on creation it sets up the title bar, then requests the user's
 * account info and the detail for the current year. The account response fills the remark, the
 * city and an animated balance. The detail response fills two lists, one of incoming and one of
 * outgoing payments, and sums each into inPayTotal and outPayTotal; a failed request shows error
 * text instead. The personal and company tabs choose which list and which total are shown, and the
 * year popup reloads the detail for another year. The tab handlers only read the two totals, so a
 * tab switch shows whatever the last detail load left there.
 */
package com.bravetra.ss.view.ui.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.InPayAdapter;
import com.bravetra.ss.view.adapter.OutPayAdapter;
import com.bravetra.ss.view.adapter.StringListAdapter;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.QueryFundDetailResponse;
import com.bravetra.ss.view.bean.http.UserInfoResponse;
import com.bravetra.ss.view.custom.MyListView;
import com.bravetra.ss.view.request.QueryFundDetailTask;
import com.bravetra.ss.view.request.UserInfoRequest2;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.utils.ShareHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class QueryFundMainActivity extends BaseActivity{
    @ViewInject(R.id.total_pay_tv)
    private TextView totalPayText;
    @ViewInject(R.id.year_personal_tv)
    private TextView yearPersonalText;
    @ViewInject(R.id.personal_tab_tv)
    private TextView personalTab;
    @ViewInject(R.id.company_tab_tv)
    private TextView companyTab;
    @ViewInject(R.id.person_pay_detail_lv)
    private MyListView personPayDetailList;
    @ViewInject(R.id.query_social_main_person_ll)
    private LinearLayout personPayLayout;
    @ViewInject(R.id.company_pay_detail_lv)
    private MyListView companyPayDetailList;
    @ViewInject(R.id.query_social_main_company_ll)
    private LinearLayout companyPayLayout;
    @ViewInject(R.id.data_warn_tv)
    private TextView dataWarnText;
    @ViewInject(R.id.data_warn_in_tv)
    private TextView dataWarnInText;
    @ViewInject(R.id.fund_person_pay_title_tv)
    private TextView personPayTitleText;
    @ViewInject(R.id.fund_company_pay_title_tv)
    private TextView companyPayTitleText;
    @ViewInject(R.id.select_year_tv)
    private TextView selectYearText;
    @ViewInject(R.id.select_type_title_tv)
    private TextView selectTypeTitleText;
    @ViewInject(R.id.empty_in_tv)
    private TextView emptyInText;
    @ViewInject(R.id.empty_out_tv)
    private TextView emptyOutText;
    @ViewInject(R.id.only_list_view)
    private ListView onlyListView;

    /**
     * Separately inflated layout that holds onlyListView; it becomes the year popup's content, so
     * it is inflated and injected in onCreate before the popup can be opened.
     */
    private View onlyListRoot;
    private PopupWindow yearPopupWindow;
    /**
     * Sum of every increaseMoney in the last loaded in-pay list, or 0 after a failed load; the
     * personal tab shows it with two decimals.
     */
    private float inPayTotal;
    /**
     * Sum of every decreaseMoney in the last loaded out-pay list, or 0 after a failed load; the
     * company tab shows it.
     */
    private float outPayTotal;
    /**
     * Year string of the most recent detail request, set on each loadFundDetail call.
     */
    private String selectedYear;

    @ViewInject(R.id.title_bar_ll)
    private LinearLayout titleBarLayout;
    @ViewInject(R.id.title_back)
    private TextView titleBackText;
    @ViewInject(R.id.title_bar)
    private TextView titleText;
    @ViewInject(R.id.title_back2)
    private ImageView titleBackImage;
    @ViewInject(R.id.city_tv)
    private TextView cityText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_fund_main);
        // Inflated with no parent so it can later be handed to a PopupWindow as its content view.
        onlyListRoot = LayoutInflater.from(this).inflate(R.layout.only_list_view, null);
        ViewUtils.inject(this);
        // This second inject binds onlyListView and its @OnItemClick handler, which live in
        // onlyListRoot and not in the activity's content view.
        ViewUtils.inject(this, onlyListRoot);
        // initTitleBar selects the personal tab before any data arrives, so the first
        // showFundDetail shows the in-pay list and total.
        initTitleBar();
        loadUserInfo();
    }

    private void loadUserInfo(){
        // onBackSuccess receives the generic Data, casts it to UserInfoResponse and passes it on
        // to handleResponse.
        new UserInfoRequest2(this, null, true, UrlConstants.hfUserApi){
            @Override
            public void onBackSuccess(Data data, String info) {
                handleResponse((UserInfoResponse) data, info);
            }

            @Override
            public void handleResponse(UserInfoResponse data, String info) {
                showUserInfo(data);
            }

            @Override
            public void onBackFailure(String info) {
                // Code "108" sends the user back to the fund login screen
                if("108".equals(info)){
                    Intent loginIntent = new Intent(QueryFundMainActivity.this, FundLoginActivity.class);
                    QueryFundMainActivity.this.startActivity(loginIntent);
                    // Finishing here removes this screen, so leaving the login screen does not
                    // return to it.
                    QueryFundMainActivity.this.finish();
                }
            }
        }.execute();

        // The year int becomes its decimal string, and the same current year is used for the
        // request and the label, so they match.
        loadFundDetail("" + Calendar.getInstance().get(Calendar.YEAR));
        selectYearText.setText("" + Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Scans the key/value list three times, each scan stopping at the first entry whose key is
     * "remark", "currentBalance" or "city". A key that is absent leaves its view unchanged, and
     * for a missing balance no animation runs.
     */
    private void showUserInfo(UserInfoResponse data){
        int count = data.getHfUserInfo().size();
        for (int i = 0; i < count; i++) {
            if(data.getHfUserInfo().get(i).getKeyName().equals("remark")){
                dataWarnText.setText(data.getHfUserInfo().get(i).getValueName());
                break;
            }
        }
        for (int i = 0; i < count; i++) {
            if(data.getHfUserInfo().get(i).getKeyName().equals("currentBalance")){
                float amount = 0;
                try {
                    // A value such as "12.5" animates to 12.50; a value that does not parse leaves
                    // amount at 0, so the count runs from 0 to 0.
                    amount = Float.valueOf(data.getHfUserInfo().get(i).getValueName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                animateBalance(amount);
                break;
            }
        }
        for (int i = 0; i < count; i++) {
            if(data.getHfUserInfo().get(i).getKeyName().equals("city")){
                cityText.setText(data.getHfUserInfo().get(i).getValueName());
                break;
            }
        }
    }

    /**
     * Both outcomes end in showFundDetail: success passes the parsed response, failure passes null
     * to show the error state. The user id comes from prefs under "fund_user_id", or "" when none
     * is stored.
     */
    private void loadFundDetail(String year){
        selectedYear = year;
        new QueryFundDetailTask(this, null, true, year, PrefsHelper.getString("fund_user_id", "")){
            @Override
            public void onBackSuccess(Data data, String info) {
                onQueryFundDetail((QueryFundDetailResponse) data , info);
            }

            @Override
            public void onQueryFundDetail(QueryFundDetailResponse data, String info) {
                showFundDetail(data);
            }

            @Override
            public void onBackFailure(String info) {
                showFundDetail(null);
            }
        }.execute();
    }

    /**
     * A null response means failure: both totals go to 0 and both lists are hidden behind the
     * error text. Otherwise the empty texts get the no-data strings and stay visible only where
     * the matching list is null or empty.
     */
    private void showFundDetail(QueryFundDetailResponse data){
        if(data == null){
            inPayTotal = 0;
            outPayTotal = 0;
            companyPayDetailList.setVisibility(View.GONE);
            personPayDetailList.setVisibility(View.GONE);
            emptyInText.setVisibility(View.VISIBLE);
            emptyOutText.setVisibility(View.VISIBLE);
            emptyInText.setText(getString(R.string.get_data_error));
            emptyOutText.setText(getString(R.string.get_data_error));
        }else {
            emptyInText.setText(getString(R.string.fund_in_empty));
            emptyOutText.setText(getString(R.string.fund_out_empty));
            companyPayDetailList.setVisibility(View.VISIBLE);
            personPayDetailList.setVisibility(View.VISIBLE);
            if(data.getInPayInfo() != null && data.getInPayInfo().size() > 0){
                emptyInText.setVisibility(View.GONE);
            }else {
                emptyInText.setVisibility(View.VISIBLE);
            }
            if(data.getOutPayInfo() != null && data.getOutPayInfo().size() > 0){
                emptyOutText.setVisibility(View.GONE);
            }else {
                emptyOutText.setVisibility(View.VISIBLE);
            }
            // In-pay entries feed companyPayDetailList inside companyPayLayout, and that layout is
            // the one the personal tab shows.
            if(data.getInPayInfo() != null){
                inPayTotal = 0;
                int count = data.getInPayInfo().size();
                for (int i = 0; i < count; i++) {
                    // An entry with a blank personal or company amount hides the matching column
                    // title.
                    if(TextUtils.isEmpty(data.getInPayInfo().get(i).getPersionPay())){
                        personPayTitleText.setVisibility(View.GONE);
                    }
                    if(TextUtils.isEmpty(data.getInPayInfo().get(i).getCompanyPay())){
                        companyPayTitleText.setVisibility(View.GONE);
                    }
                    // Each amount is parsed as a double and summed into a float field. A blank or
                    // non-numeric value counts as 0.
                    try {
                        inPayTotal += Double.valueOf(data.getInPayInfo().get(i).getIncreaseMoney());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The in-pay total has been reset and summed before the adapter is set, so the
                // total and the list come from the same response.
                InPayAdapter inPayAdapter = new InPayAdapter(this, data.getInPayInfo());
                companyPayDetailList.setAdapter(inPayAdapter, 0);
                companyPayLayout.setVisibility(View.VISIBLE);
            }else {
                companyPayLayout.setVisibility(View.GONE);
            }

            // Out-pay entries feed personPayDetailList inside personPayLayout, which the company
            // tab shows; both layouts are set again by the tab block below.
            if(data.getOutPayInfo() != null){
                outPayTotal = 0;
                int count = data.getOutPayInfo().size();
                for (int i = 0; i < count; i++) {
                    try {
                        // As with the in-pay sum, a blank or non-numeric decreaseMoney adds
                        // nothing; e.g. "30" and "x" give a total of 30.
                        outPayTotal += Double.valueOf(data.getOutPayInfo().get(i).getDecreaseMoney());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                OutPayAdapter outPayAdapter = new OutPayAdapter(this, data.getOutPayInfo());
                personPayDetailList.setAdapter(outPayAdapter, 0);
            }else {
                personPayLayout.setVisibility(View.GONE);
            }
        }

        // This block runs after both success and failure, so the header, total and warning always
        // match the selected tab, and it overrides the layout visibility set above.
        if(personalTab.isSelected()){
            personPayLayout.setVisibility(View.GONE);
            companyPayLayout.setVisibility(View.VISIBLE);
            selectTypeTitleText.setText(selectYearText.getText() + getString(R.string.fund_year_inpay));
            // The inner format fixes two decimals and the outer one places that text into the
            // R.string.yuan pattern; e.g. 1234.5 becomes "1234.50" before it is inserted.
            yearPersonalText.setText(String.format(Locale.getDefault(), getString(R.string.yuan), String.format(Locale.getDefault(), "%.2f", inPayTotal)));
            dataWarnInText.setVisibility(View.VISIBLE);
        }else {
            personPayLayout.setVisibility(View.VISIBLE);
            companyPayLayout.setVisibility(View.GONE);
            selectTypeTitleText.setText(selectYearText.getText() + getString(R.string.fund_year_outpay));
            yearPersonalText.setText(String.format(Locale.getDefault(), getString(R.string.yuan), String.format(Locale.getDefault(), "%.2f", outPayTotal)));
            dataWarnInText.setVisibility(View.GONE);
        }

    }

    /**
     * Counts the balance label up from 0 to amount over 1000 ms, rewriting totalPayText with two
     * decimals on every frame.
     */
    private void animateBalance(float amount){
        ValueAnimator anim = ValueAnimator.ofFloat(0, amount);
        anim.setDuration(1000l);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedValue returns a boxed Float here, which the %.2f conversion accepts.
                totalPayText.setText(String.format(Locale.getDefault(), "%.2f", animation.getAnimatedValue()));
            }
        });
        anim.start();
    }

    /**
     * Below API 19 the title bar gets a fixed height of 50 dp and no padding; with density 2.0
     * that is 100 px.
     */
    private void initTitleBar(){
        titleBackText.setVisibility(View.VISIBLE);
        titleBackImage.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.fund_detail));
        personalTab.setSelected(true);
        if(Build.VERSION.SDK_INT < 19){
            LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleBarLayout.getLayoutParams();
            titleLayoutParams.height = (int) (50 * DeviceInfo.getInstance(this).getDensity());
            titleBarLayout.setPadding(0, 0, 0 ,0);
            titleBarLayout.setLayoutParams(titleLayoutParams);
        }
    }

    /**
     * Each tab case repeats the tab block of showFundDetail using the stored totals, so switching
     * tabs needs no new request.
     */
    @OnClick({R.id.name_tv, R.id.city_tv, R.id.select_year_tv, R.id.title_back, R.id.title_back2, R.id.personal_tab_tv, R.id.company_tab_tv})
    public void onClick(View v){
        Intent intent;
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.personal_tab_tv:
                // The personal tab shows the in-pay layout and total, together with the extra
                // warning text.
                dataWarnInText.setVisibility(View.VISIBLE);
                personPayLayout.setVisibility(View.GONE);
                companyPayLayout.setVisibility(View.VISIBLE);
                personalTab.setSelected(true);
                companyTab.setSelected(false);
                selectTypeTitleText.setText(selectYearText.getText() + getString(R.string.fund_year_inpay));
                yearPersonalText.setText(String.format(Locale.getDefault(), getString(R.string.yuan), String.format(Locale.getDefault(), "%.2f", inPayTotal)));
                break;
            case R.id.company_tab_tv:
                // The company tab shows the out-pay layout and total and hides the extra warning
                // text.
                dataWarnInText.setVisibility(View.GONE);
                personPayLayout.setVisibility(View.VISIBLE);
                companyPayLayout.setVisibility(View.GONE);
                personalTab.setSelected(false);
                companyTab.setSelected(true);
                selectTypeTitleText.setText(selectYearText.getText() + getString(R.string.fund_year_outpay));
                yearPersonalText.setText(String.format(Locale.getDefault(), getString(R.string.yuan), String.format(Locale.getDefault(), "%.2f", outPayTotal)));
                break;
            case R.id.title_back2:
                new ShareHelper().shareWithConfigFetch(this, 6);
                break;
            case R.id.select_year_tv:
                showYearPopup();
                break;
            case R.id.name_tv:
                intent = new Intent(this, UserInfoDetailActivity.class);
                intent.putExtra("isFund", true);
                startActivity(intent);
                break;
            case R.id.city_tv:
                // Request code 200 is the one that onActivityResult checks; a result of 200 from
                // the login screen closes this screen.
                startActivityForResult(new Intent(this, FundLoginActivity.class), 200);
                break;
            default:
                break;
        }
    }

    /**
     * The popup is built on the first open: it is as wide as the year label and half the screen's
     * long side tall. Later opens reuse it, so the year list stays the one built on the first
     * open.
     */
    private void showYearPopup(){
        if(yearPopupWindow == null){
            yearPopupWindow = new PopupWindow(
                    onlyListRoot, selectYearText.getWidth(), DeviceInfo.getInstance(this).getScreenLongSide() / 2);
            // A background is set so that, with outside touches enabled, a tap outside the popup
            // dismisses it.
            yearPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            yearPopupWindow.setFocusable(true);
            yearPopupWindow.setOutsideTouchable(true);
            // The current year and the 24 years before it
            List<String> yearList = new ArrayList<String>();
            int year = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = 0; i < 25; i++) {
                yearList.add("" + (year - i));
            }
            onlyListView.setAdapter(new StringListAdapter(this, yearList, -1));
        }
        yearPopupWindow.showAsDropDown(selectYearText);
    }

    @OnItemClick(R.id.only_list_view)
    public void onYearItemClick(AdapterView<?> adapterView, View itemView, int pos, long id){
        try {
            // The chosen item's string is used for both the request and the label. Any exception
            // is caught and printed, and the popup then stays open.
            loadFundDetail(onlyListView.getAdapter().getItem(pos).toString());
            selectYearText.setText(onlyListView.getAdapter().getItem(pos).toString());
            yearPopupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 200 is handled: result 200 finishes this screen, while result 100 and
        // any other code leave it open.
        switch (requestCode){
            case 200:
                switch (resultCode){
                    case 200:
                        finish();
                        break;
                    case 100:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
