/*
 * Robolectric tests run the housing fund flow against the test Host and BackendServer. From home,
 * the fund entry opens either the login screen or the fund details when a "fund_user_id" is
 * stored. Login needs a city from the picker, whose result fills the form rows, and then values
 * typed into those rows. BackendServer supplies issued SMS codes and can fail an endpoint.
 * PrefsHelper's "fund_user_id" and "fund_city_id" carry the state between screens and tests.
 */
package com.bravetra.ss.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravetra.ss.view.bean.FundCitys;
import com.bravetra.ss.view.custom.LoadingDialog;
import com.bravetra.ss.view.ui.activity.FundCitysActivity;
import com.bravetra.ss.view.ui.activity.FundLoginActivity;
import com.bravetra.ss.view.ui.activity.MainTabActivity;
import com.bravetra.ss.view.ui.activity.QueryFundMainActivity;
import com.bravetra.ss.view.utils.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.time.temporal.ChronoUnit;

import server.BackendServer;
import server.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FundJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    @After
    public void end() {
        Host.end();
    }

    /** Home's fund entry, then what it opened. */
    private Activity openFromHome() throws Exception {
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        // Lets the home tab finish loading before the fund entry is clicked.
        Host.run(500);
        main.findViewById(R.id.fund_query_tv).performClick();
        // What opens depends on whether a fund user id is stored: the login screen or the fund
        // details.
        return Host.follow(main);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The city picker from the login screen; the city is tapped in the hot grid or the letter list. */
    private Activity openPicker(Activity login) throws Exception {
        login.findViewById(R.id.login_city).performClick();
        Activity picker = Host.follow(login);
        // Waits until the hot-city grid has data, which shows the city list has arrived.
        assertTrue(Host.waitFor(() -> ((AdapterView<?>) picker.findViewById(R.id.hot_grid_view)).getCount() > 0, 5000));
        return picker;
    }

    private void pickHotCity(Activity login, String name) throws Exception {
        Activity picker = openPicker(login);
        AdapterView<?> hot = picker.findViewById(R.id.hot_grid_view);
        // Every hot city whose name matches is clicked.
        for (int i = 0; i < hot.getCount(); i++) {
            if (name.equals(((FundCitys) hot.getItemAtPosition(i)).getCityName())) {
                hot.performItemClick(null, i, i);
            }
        }
        // Finishing proves the name was found among the hot cities. An unknown name fails here.
        assertTrue(picker.isFinishing());
        // Delivers the picked city to the login screen, which then builds its form rows.
        Host.returnResult(picker, login);
        // The result of this wait is not asserted. Later row lookups fail if no rows were built.
        Host.waitFor(() -> ((ViewGroup) login.findViewById(R.id.quik_form_lv)).getChildCount() > 0, 5000);
    }

    private static EditText row(Activity login, int i) {
        View row = ((ViewGroup) login.findViewById(R.id.quik_form_lv)).getChildAt(i);
        // Each form row holds either an SMS field or a password field, and the index counts rows,
        // not fields.
        return row.findViewById(row.findViewById(R.id.login_sns) != null ? R.id.login_sns : R.id.login_pwd);
    }

    /** Opens the login from home, picks the hot city and types the values into its rows. */
    private Activity fillLogin(String city, String... values) throws Exception {
        Activity login = openFromHome();
        pickHotCity(login, city);
        // Values fill the rows in order. For the Beijing form these are account, password and SMS
        // code.
        for (int i = 0; i < values.length; i++) {
            row(login, i).setText(values[i]);
        }
        return login;
    }

    private Activity logIn(Activity login) throws Exception {
        login.findViewById(R.id.loginBtn).performClick();
        // A successful login finishes the login screen. Host.follow then returns the screen it
        // opened.
        assertTrue(Host.waitFor(login::isFinishing, 5000));
        return Host.follow(login);
    }

    @Test
    public void logInByFundCityWithSmsCode() throws Exception {
        Activity login = fillLogin("北京", "GJJ1001", "123456");
        assertEquals(login.getString(R.string.query_fund), text(login, R.id.title_bar));
        assertEquals("北京", text(login, R.id.login_city));
        // Row 2 is the SMS field, as its hint shows.
        assertEquals("请输入短信验证码", row(login, 2).getHint().toString());
        login.findViewById(R.id.btn_sns).performClick();
        assertTrue(Host.waitFor(() -> "短信验证码已发送".equals(toast()), 5000));
        // Types in the code the backend issued for this city id and account, so the login below
        // succeeds.
        row(login, 2).setText(BackendServer.lastSnsCode("110100", "GJJ1001"));

        Activity fund = logIn(login);
        // The login screen finishes with result code 200 on success.
        assertEquals(200, shadowOf(login).getResultCode());
        assertEquals("登录成功", toast());
        // A successful login stores a non-empty fund user id, which is what later opens the
        // details directly.
        assertFalse(PrefsHelper.getString("fund_user_id", "").isEmpty());
        assertTrue(fund instanceof QueryFundMainActivity);
    }

    @Test
    public void fundLoginChecks() throws Exception {
        Activity login = openFromHome();
        // Without a city, both login and the password button stop at the same toast.
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(login.getString(R.string.not_select_city), toast());
        login.findViewById(R.id.password_btn).performClick();
        assertEquals(login.getString(R.string.not_select_city), toast());

        pickHotCity(login, "北京");
        row(login, 0).setText("GJJ1001");
        // With only the account filled in, asking for an SMS code first requires the password.
        login.findViewById(R.id.btn_sns).performClick();
        assertEquals("请输入密码", toast());
        login.findViewById(R.id.loginBtn).performClick();
        // Login checks run in order: password, then SMS code, then the agreement box, then the
        // server.
        assertEquals("密码不能为空", toast());
        row(login, 1).setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("短信验证码不能为空", toast());

        // A wrong code gets past every local check, so only the server rejects it.
        row(login, 2).setText("000000");
        ((CheckBox) login.findViewById(R.id.agree_content_cb)).setChecked(false);
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(login.getString(R.string.please_agree_content), toast());
        ((CheckBox) login.findViewById(R.id.agree_content_cb)).setChecked(true);
        login.findViewById(R.id.loginBtn).performClick();
        // The server's answer arrives asynchronously. The login screen stays open on failure.
        assertTrue(Host.waitFor(() -> "短信验证码错误".equals(toast()), 5000));
        assertFalse(login.isFinishing());
    }

    @Test
    public void pickFundCity() throws Exception {
        Activity login = openFromHome();
        Activity picker = openPicker(login);
        assertTrue(picker instanceof FundCitysActivity);
        // Host.screen returns the picker's visible text. Hot cities come first, then letter
        // groups.
        String shown = Host.screen(picker);
        assertTrue(shown, shown.contains("北京\n上海\n广州\nB\n北京\nG\n广州\nS\n上海\n深圳"));
        assertTrue(shown, shown.contains("更多城市接入中，敬请期待"));

        ((EditText) picker.findViewById(R.id.filter_edit)).setText("guang");
        // The filter is in pinyin: "guang" leaves only the G group.
        ExpandableListView list = picker.findViewById(R.id.common_list_view);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(View.GONE, picker.findViewById(R.id.hot_grid_view).getVisibility());
        // In the filtered list, position 0 is the group row and position 1 is its only city.
        list.performItemClick(null, 1, 0);
        assertTrue(picker.isFinishing());
        // Picking stores the city id before the picker closes.
        assertEquals("440100", PrefsHelper.getString("fund_city_id", ""));

        // After the result, the login screen shows the city name and the normal section. For this
        // city the web view loads a notice instead of a form.
        Host.returnResult(picker, login);
        assertEquals("广州", text(login, R.id.login_city));
        assertEquals(View.VISIBLE, login.findViewById(R.id.normal_ll).getVisibility());
        WebView form = login.findViewById(R.id.webview);
        assertTrue(Host.waitFor(() -> shadowOf(form).getLastLoadDataWithBaseURL() != null, 5000));
        assertTrue(shadowOf(form).getLastLoadDataWithBaseURL().data.contains("广州公积金请在官网查询"));
    }

    @Test
    public void fundCityPickerWithoutAnAnswerClosesItsLoadingDialog() throws Exception {
        // Makes the city list request fail before the picker opens.
        BackendServer.fail("/api/hf/cityList");
        Activity login = openFromHome();
        login.findViewById(R.id.login_city).performClick();
        Host.follow(login);
        assertTrue(Host.waitFor(() -> "数据查询失败，请稍后重试".equals(toast()), 5000));
        // The failure toast must come with every loading dialog closed.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    @Test
    public void offlineFundCityIsNotPicked() throws Exception {
        Activity picker = openPicker(openFromHome());
        ExpandableListView list = picker.findViewById(R.id.common_list_view);
        // Counting group rows as the picker's text lists them (B, 北京, G, 广州, S, 上海, 深圳), position
        // 6 is 深圳.
        list.performItemClick(null, 6, 0);
        assertEquals(picker.getString(R.string.city_offline), toast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void myHousingFund() throws Exception {
        Activity fund = logIn(fillLogin("上海", "310101198505052345", "888888"));
        Host.run(1500);
        // Counts months from the fixed start month through the current month inclusive.
        long months = ChronoUnit.MONTHS.between(YearMonth.of(2022, 1), YearMonth.now()) + 1;
        // Expects 840 per month minus one 5000 withdrawal. For example, 49 months gives 840 × 49 −
        // 5000 = 36160.00, formatted with the default locale.
        assertEquals(String.format("%.2f", 840.0 * months - 5000), text(fund, R.id.total_pay_tv));
        assertEquals("上海", text(fund, R.id.city_tv));
        assertEquals("数据仅供参考，以公积金中心为准", text(fund, R.id.data_warn_tv));
        int year = YearMonth.now().getYear();
        assertEquals(year + fund.getString(R.string.fund_year_inpay), text(fund, R.id.select_type_title_tv));
        // The current year's list has one row for each month elapsed so far.
        assertEquals(YearMonth.now().getMonthValue(), ((ViewGroup) fund.findViewById(R.id.company_pay_detail_lv)).getChildCount());
        assertEquals(fund.getString(R.string.fund_out_empty), text(fund, R.id.empty_out_tv));

        fund.findViewById(R.id.select_year_tv).performClick();
        // The year choices appear in the latest popup window.
        ListView years = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The position equals the current year minus the year the test expects, so the popup lists
        // the newest year first.
        years.performItemClick(null, year - 2025, 0);
        assertTrue(Host.waitFor(() -> String.format(fund.getString(R.string.yuan), "10080.00")
                .equals(text(fund, R.id.year_personal_tv)), 5000));
        assertEquals("2025", text(fund, R.id.select_year_tv));
        // A full past year shows 12 monthly rows, and 10080.00 is 840 × 12.
        assertEquals(12, ((ViewGroup) fund.findViewById(R.id.company_pay_detail_lv)).getChildCount());
        fund.findViewById(R.id.company_tab_tv).performClick();
        assertEquals("2025" + fund.getString(R.string.fund_year_outpay), text(fund, R.id.select_type_title_tv));
        assertEquals(String.format(fund.getString(R.string.yuan), "5000.00"), text(fund, R.id.year_personal_tv));
        assertEquals(View.GONE, fund.findViewById(R.id.empty_out_tv).getVisibility());
        // The withdrawal row ends the screen text as date, type and amount.
        assertTrue(Host.screen(fund).endsWith("2025-04-20\n提取\n5000.00"));
    }

    @Test
    public void unknownFundLoginGoesBackToLogin() throws Exception {
        // A stored id that the backend does not know makes home open the fund details directly.
        PrefsHelper.putString("fund_user_id", "HF0");
        Activity fund = openFromHome();
        assertTrue(fund instanceof QueryFundMainActivity);
        // The details screen closes itself once the backend refuses the id.
        assertTrue(Host.waitFor(fund::isFinishing, 5000));
        assertTrue(Host.waitFor(() -> fund.getString(R.string.get_data_error).equals(text(fund, R.id.empty_out_tv)), 5000));
        assertEquals(fund.getString(R.string.get_data_error), text(fund, R.id.empty_in_tv));
        // The screen it opened is the login screen.
        assertTrue(Host.follow(fund) instanceof FundLoginActivity);
        // The unknown id is cleared, so the next visit goes to login.
        assertEquals("", PrefsHelper.getString("fund_user_id", ""));
    }
}
