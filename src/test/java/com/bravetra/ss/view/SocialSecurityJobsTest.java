/*
 * Runs the social-security query flows end to end against a local backend: city-based login, the
 * city picker, the "my social security" summary, contribution history, gap analysis and phone
 * verification. Each test boots the host, and setUp fakes a device location unless the test is
 * loginByCityChecks. tearDown clears that location and the static city name so neither carries
 * into the next test. The static helpers chain screens together: home opens an entry from the main
 * tabs, and pickCity, fill and submit walk the login form. login strings those three together, and
 * the calculator tests reuse tap, text and home.
 */
package com.bravetra.ss.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bravetra.ss.view.custom.LoadingDialog;
import com.bravetra.ss.view.service.ManageService;
import com.bravetra.ss.view.ui.activity.InterruptAnalysisActivity;
import com.bravetra.ss.view.ui.activity.MainTabActivity;
import com.bravetra.ss.view.ui.activity.QueryLoginActivity;
import com.bravetra.ss.view.ui.activity.QuerySocialMainActivity;
import com.bravetra.ss.view.ui.activity.VerifyPhoneActivity;
import com.bravetra.ss.view.utils.DesUtils;
import com.bravetra.ss.view.utils.GreenDaoUtils;
import com.bravetra.ss.view.utils.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;

import server.BackendServer;
import server.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Social-security query login, city picker, my social security, history, gap analysis, phone verification. */
@RunWith(RobolectricTestRunner.class)
public class SocialSecurityJobsTest {

    /**
     * Holds the running test's name so setUp can leave out the location for one test.
     */
    @Rule
    public final TestName test = new TestName();

    /** The device is located in Shenzhen, a city offline for queries, but in loginByCityChecks. */
    @Before
    public void setUp() throws Exception {
        // loginByCityChecks needs an empty city to reach the "choose a city" check, so it runs
        // without a faked location.
        if (!"loginByCityChecks".equals(test.getMethodName())) {
            System.setProperty("ss.location", "深圳,114.06,22.55");
        }
        Host.boot();
    }

    @After
    public void tearDown() {
        // The location property and ManageService.CITY_NAME are both process-wide. If they were
        // left set, the next test would start with this test's city.
        Host.end();
        System.clearProperty("ss.location");
        ManageService.CITY_NAME = "";
    }

    /**
     * Assumes the view with this id is a TextView; any other view type throws ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Activity home(int entry) throws Exception {
        // Each call starts a new main-tab screen, so home never depends on screens left from
        // earlier steps.
        Activity tabs = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        tabs.findViewById(entry).performClick();
        Activity next = Host.follow(tabs);
        // Only screens that show a login city wait for it, and only when a location was faked.
        // Without the wait, a later pickCity or check could race the located city overwriting the
        // field.
        if (System.getProperty("ss.location") != null && next.findViewById(R.id.login_city) != null) {
            // the located city arrives before the user goes on
            assertTrue(Host.waitFor(() -> text(next, R.id.login_city).length() > 0, 5000));
        }
        return next;
    }

    /** Taps the row of a list or grid that shows {@code label}. */
    static void tap(AbsListView list, String label) {
        // Only child views currently laid out are searched, so a row scrolled off screen is
        // reported as not shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && label.equals(title.getText().toString())) {
                // Child indexes count from the first visible row, so the adapter position adds
                // getFirstVisiblePosition to the child index.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError(label + " not shown");
    }

    /** Picks a city in the picker the login screen opens and hands its result back. */
    static Activity pickCity(Activity login, String city) throws Exception {
        login.findViewById(R.id.login_city).performClick();
        // The picker is a separate screen started for a result. Its choice reaches the login
        // screen only through returnResult.
        Activity citys = Host.follow(login);
        ExpandableListView list = citys.findViewById(R.id.common_list_view);
        // The city list fills asynchronously from the backend, so it is polled until it has rows
        // before tapping.
        assertTrue(Host.waitFor(() -> list.getChildCount() > 0, 5000));
        tap(list, city);
        Host.returnResult(citys, login);
        return citys;
    }

    /** Types the values into the city's form rows, in order. */
    static void fill(Activity login, String... values) throws Exception {
        ViewGroup rows = login.findViewById(R.id.quik_form_lv);
        // The form rows depend on the chosen city and load asynchronously. Values are typed by
        // position, so more values than rows would fail on a missing child.
        assertTrue(Host.waitFor(() -> rows.getChildCount() > 0, 5000));
        for (int i = 0; i < values.length; i++) {
            View row = rows.getChildAt(i);
            // A row holds either a password field or an SMS-code field, and the password field is
            // tried first.
            EditText edit = row.findViewById(R.id.login_pwd) != null ? row.findViewById(R.id.login_pwd) : row.findViewById(R.id.login_sns);
            edit.setText(values[i]);
        }
    }

    /** Waits for the next screen {@code from} starts, and launches it. */
    static Activity next(Activity from) throws Exception {
        // A one-element array lets the polling lambda store the screen it found. Checked
        // exceptions from follow are rethrown unchecked because the lambda cannot declare them.
        Activity[] next = new Activity[1];
        assertTrue(Host.waitFor(() -> {
            try {
                return (next[0] = Host.follow(from)) != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, 5000));
        return next[0];
    }

    /** Fills the form of the chosen city, asks for the SMS code where the form has one, agrees and logs in. */
    static Activity submit(Activity login, String... values) throws Exception {
        fill(login, values);
        // Only forms with an SMS button need a code. The backend keeps the last code for the city
        // id stored by the picker and the first value, and both that code and the "sent" toast are
        // awaited.
        if (login.findViewById(R.id.btn_sns) != null) {
            login.findViewById(R.id.btn_sns).performClick();
            String city = PrefsHelper.getString("city_id", "");
            assertTrue(Host.waitFor(() -> BackendServer.lastSnsCode(city, values[0]) != null
                    && "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000));
            // The first two values are retyped so the code lands in the third row.
            fill(login, values[0], values[1], BackendServer.lastSnsCode(city, values[0]));
        }
        ((CheckBox) login.findViewById(R.id.agree_content_cb)).setChecked(true);
        login.findViewById(R.id.loginBtn).performClick();
        Activity main = next(login);
        // The main screen counts as loaded once its city label is filled.
        assertTrue(Host.waitFor(() -> text(main, R.id.city_tv).length() > 0, 5000));
        return main;
    }

    static Activity login(String city, String... values) throws Exception {
        Activity login = home(R.id.she_bao_query_tv);
        pickCity(login, city);
        return submit(login, values);
    }

    @Test
    public void loginByCityOfferingAnHtmlFormOrFormRowsWithAnSmsCode() throws Exception {
        Activity login = home(R.id.she_bao_query_tv);
        // The faked location is Shenzhen, which has no query service, so the screen shows the city
        // and a "not open yet" toast.
        assertTrue(Host.waitFor(() -> "深圳".equals(text(login, R.id.login_city)), 5000));
        assertEquals("该城市暂未开通", ShadowToast.getTextOfLatestToast());
        // Guangzhou's login is an HTML page loaded into the web view instead of form rows.
        pickCity(login, "广州");
        WebView web = login.findViewById(R.id.webview);
        assertTrue(Host.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 5000));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("前往广州社保查询"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.normal_ll).getVisibility());
        pickCity(login, "北京");
        // Beijing uses form rows with an SMS code, so submit takes the SMS branch. A successful
        // login finishes the login screen.
        Activity main = submit(login, "110101199001011234", "123456");
        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("北京", text(main, R.id.city_tv));
    }

    @Test
    public void loginByCityChecks() throws Exception {
        Activity login = home(R.id.she_bao_query_tv);
        // With no location there is no city, so both the login and the password button are
        // refused. The second click adds a toast, bringing the count to 2.
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.password_btn).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        pickCity(login, "广州");
        // Guangzhou's native login button does nothing while its HTML form is shown, so the toast
        // count stays at 2.
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        pickCity(login, "北京");
        fill(login, "110101199001011234");
        // Asking for an SMS code with only an id typed is refused for the missing password, and so
        // is logging in.
        login.findViewById(R.id.btn_sns).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // The second value is a wrong password and the third is a code. The backend answers with
        // an account-or-password error and no query id is stored.
        fill(login, "110101199001011234", "000000", "123456");
        ((CheckBox) login.findViewById(R.id.agree_content_cb)).setChecked(false);
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.agree_content_cb)).setChecked(true);
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(Host.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("", PrefsHelper.getString("ss_user_id", ""));
    }

    @Test
    public void cityPickerFiltersByKeyOrNameAndStoresThePickedCity() throws Exception {
        Activity login = home(R.id.she_bao_query_tv);
        login.findViewById(R.id.login_city).performClick();
        Activity citys = Host.follow(login);
        ExpandableListView list = citys.findViewById(R.id.common_list_view);
        assertTrue(Host.waitFor(() -> list.getChildCount() > 0, 5000));
        assertEquals("深圳", text(citys, R.id.location_city_tv));
        // Before filtering, the picker shows 4 hot cities and 9 list entries, and has stored 5
        // cities in its database.
        assertEquals(4, ((GridView) citys.findViewById(R.id.hot_grid_view)).getCount());
        assertEquals(9, list.getCount());
        assertEquals(5, GreenDaoUtils.getInstance().getDaoSession().getCitysDao().count());
        ((EditText) citys.findViewById(R.id.filter_edit)).setText("s");
        Host.run(100);
        assertEquals(View.GONE, citys.findViewById(R.id.hot_grid_view).getVisibility());
        assertEquals(View.GONE, citys.findViewById(R.id.location_city_ll).getVisibility());
        assertEquals(3, list.getCount());
        ((EditText) citys.findViewById(R.id.filter_edit)).setText("杭");
        Host.run(100);
        assertEquals(2, list.getCount());
        tap(list, "杭州");
        // Picking a city finishes the picker and stores its city id before any result is returned.
        assertTrue(citys.isFinishing());
        assertEquals("330100", PrefsHelper.getString("city_id", ""));
        Host.returnResult(citys, login);
        // Once the result comes back, the login screen loads Hangzhou's form, which has two rows.
        assertTrue(Host.waitFor(() -> ((ViewGroup) login.findViewById(R.id.quik_form_lv)).getChildCount() == 2, 5000));
        assertEquals("杭州", text(login, R.id.login_city));
    }

    @Test
    public void cityPickerRefusesAnOfflineCity() throws Exception {
        Activity login = home(R.id.she_bao_query_tv);
        login.findViewById(R.id.login_city).performClick();
        Activity citys = Host.follow(login);
        assertTrue(Host.waitFor(() -> ((GridView) citys.findViewById(R.id.hot_grid_view)).getChildCount() > 0, 5000));
        // The located city is Shenzhen, which is offline, so tapping it only shows a toast and the
        // picker stays open.
        citys.findViewById(R.id.location_city_tv).performClick();
        assertEquals("该城市暂未开通", ShadowToast.getTextOfLatestToast());
        assertFalse(citys.isFinishing());
    }

    @Test
    public void cityPickerWithoutAnAnswerClosesItsLoadingDialog() throws Exception {
        // With the city list endpoint failing, the picker shows a failure toast. No loading dialog
        // may be left showing.
        BackendServer.fail("/api/ss/cityList");
        Activity login = home(R.id.she_bao_query_tv);
        login.findViewById(R.id.login_city).performClick();
        Host.follow(login);
        assertTrue(Host.waitFor(() -> "数据查询失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    @Test
    public void mySocialSecurityShowsThisYearsPaymentsOfTheAccountLoggedIn() throws Exception {
        Activity main = login("上海", "SH0001", "654321");
        // The summary has one row per month so far this year. Each month adds 630 for the person
        // and 1662 for the company, and 630 + 1662 = 2292 in total. For March, that gives 1890.00元
        // personal and 6876.00 total.
        int months = YearMonth.now().getMonthValue();
        assertTrue(Host.waitFor(() -> ((ViewGroup) main.findViewById(R.id.person_pay_detail_lv)).getChildCount() > 0, 5000));
        assertEquals("上海", text(main, R.id.city_tv));
        assertEquals(months, ((ViewGroup) main.findViewById(R.id.person_pay_detail_lv)).getChildCount());
        assertEquals(String.format("%.2f元", months * 630.0), text(main, R.id.year_personal_tv));
        // The total is read only after advancing the host by 1100 ms, because the total label is
        // checked later than the personal figure.
        Host.run(1100);
        assertEquals(String.format("%.2f", months * 2292.0), text(main, R.id.total_pay_tv));
        // The company tab reuses the yearly label to show the company amount.
        main.findViewById(R.id.company_tab_tv).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.query_social_main_company_ll).getVisibility());
        assertEquals(String.format("%.2f元", months * 1662.0), text(main, R.id.year_personal_tv));
        main.findViewById(R.id.company_more_bottom_ll).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.company_data_bottom_ll).getVisibility());
        assertEquals("数据仅供参考，以社保经办机构为准", text(main, R.id.company_data_warn_tv));
        ListView recommend = main.findViewById(R.id.recommend_lv);
        assertEquals(3, recommend.getCount());
        // Tapping the first recommendation opens phone verification.
        recommend.performItemClick(recommend.getChildAt(0), 0, 0);
        assertTrue(Host.follow(main) instanceof VerifyPhoneActivity);
    }

    @Test
    public void mySocialSecurityWithAnUnknownQueryIdGoesBackToLogin() throws Exception {
        // A stored query id the backend does not know sends the summary screen back to login and
        // clears the stored id.
        PrefsHelper.putString("ss_user_id", "SS-404");
        Activity main = home(R.id.she_bao_query_tv);
        assertTrue(main instanceof QuerySocialMainActivity);
        assertTrue(Host.waitFor(main::isFinishing, 5000));
        assertTrue(Host.follow(main) instanceof QueryLoginActivity);
        assertEquals("", PrefsHelper.getString("ss_user_id", ""));
    }

    /** Opens the history from my social security, passing on the phone verification ("next time"). */
    static Activity history(Activity main) throws Exception {
        main.findViewById(R.id.history_detail_tv).performClick();
        Host.run(100);
        // The history button first shows a phone-verification dialog fragment tagged "dialog".
        // Choosing "next time" skips verification and opens the history.
        Fragment dialog = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getView().findViewById(R.id.next_time_tv).performClick();
        return Host.follow(main);
    }

    @Test
    public void contributionHistoryByYearShowsGapsAndPayments() throws Exception {
        Activity detail = history(login("北京", "110101199001011234", "123456"));
        ViewPager pager = detail.findViewById(R.id.viewpager);
        // There is one page per year from 1992 onward, so the count is the current year minus 1991
        // and index 0 is 1992. 2019 is at index 2019 - 1992 = 27, both in the gallery and in the
        // pager.
        assertEquals(YearMonth.now().getYear() - 1991, pager.getAdapter().getCount());
        ((Gallery) detail.findViewById(R.id.city_select_gl)).performItemClick(null, 2019 - 1992, 2019 - 1992);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2019 - 1992);
        ListView rows = page.getView().findViewById(R.id.common_list_view);
        // More than 12 rows means the twelve months plus a footer.
        assertTrue(Host.waitFor(() -> rows.getCount() > 12, 5000));
        Host.run(100);
        // Months run from December down, so row 9 is March and row 7 is May. Tapping March shows
        // its no-data note because it is a gap month.
        assertEquals("2019-03", text(row(rows, 9), R.id.mounth_tv));
        row(rows, 9).findViewById(R.id.mounth_tv).performClick();
        assertEquals(View.VISIBLE, row(rows, 9).findViewById(R.id.no_data_tv).getVisibility());
        row(rows, 7).findViewById(R.id.mounth_tv).performClick();
        assertEquals("1920.00元", text(row(rows, 7), R.id.pensio_total_price_tv));
        // Row 12 is the plain footer view after the twelve months.
        assertEquals("数据仅供参考，以社保经办机构为准", ((TextView) row(rows, 12)).getText().toString());
    }

    /** Scrolls the list to the row at {@code position} and returns its view. */
    static View row(ListView list, int position) throws Exception {
        // Scrolling first ensures the row is laid out. Its view is then found by subtracting the
        // first visible position.
        list.setSelection(position);
        Host.run(50);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void contributionHistoryAfterTheQueryLoginExpiredGoesBackToLogin() throws Exception {
        Activity main = login("上海", "SH0001", "654321");
        // Resetting the backend drops the login session, so the history screen finishes and
        // returns to login.
        BackendServer.reset();
        Activity detail = history(main);
        assertTrue(Host.waitFor(detail::isFinishing, 5000));
        assertTrue(Host.follow(detail) instanceof QueryLoginActivity);
    }

    @Test
    public void gapAnalysisListsTheMonthsOffAndReanalyses() throws Exception {
        Activity main = login("北京", "110101199001011234", "123456");
        main.findViewById(R.id.interrupt_analysis_tv).performClick();
        Activity analysis = next(main);
        // The backend's Beijing account has two missed months, shown in the grid.
        assertEquals("共断缴2个月", text(analysis, R.id.has_interrupt_mounth_tv));
        assertEquals(2, ((GridView) analysis.findViewById(R.id.pay_off_mounth_gv)).getCount());
        assertEquals("2016-01", text(analysis, R.id.she_bao_start_time_tv));
        assertEquals("北京", text(analysis, R.id.she_bao_start_city_tv));
        String first = text(analysis, R.id.last_refresh_time_tv);
        // Real time is slept past one second so the refreshed analysis time can differ from the
        // first.
        Thread.sleep(1100);
        // The back control on this screen re-runs the analysis under a loading dialog rather than
        // leaving.
        analysis.findViewById(R.id.title_back2).performClick();
        assertEquals("正在分析…", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loding_msg_tv)).getText().toString());
        assertTrue(Host.waitFor(() -> !first.equals(text(analysis, R.id.last_refresh_time_tv)), 5000));
        // The new time text starts with the current year and month.
        assertTrue(text(analysis, R.id.last_refresh_time_tv).startsWith("上次分析时间：" + YearMonth.now()));

        // opened with no analysis handed over: the normal layout
        Activity empty = Host.launch(new Intent(RuntimeEnvironment.getApplication(), InterruptAnalysisActivity.class));
        // Launched without an analysis, the screen falls back to its normal layout.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.interrupt_analysis_normal_ll).getVisibility());
    }

    @Test
    public void phoneVerificationLogsInWithTheCodeSent() throws Exception {
        Activity verify = userCentreLogin();
        assertEquals("手机号验证", text(verify, R.id.title_bar));
        ((EditText) verify.findViewById(R.id.phone_num_et)).setText("13800138000");
        verify.findViewById(R.id.get_code_tv).performClick();
        // A sent code starts a countdown on the button, which reads 59 seconds at first.
        assertTrue(Host.waitFor(() -> "59秒后重新获取".equals(text(verify, R.id.get_code_tv)), 5000));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.code_et)).setText(BackendServer.lastVerifyCode("13800138000"));
        verify.findViewById(R.id.verify_btn).performClick();
        assertTrue(Host.waitFor(verify::isFinishing, 5000));
        // Verification finishes with result code 200 and stores the login flag, a user id and the
        // phone number encrypted with DesUtils.
        assertEquals(200, shadowOf(verify).getResultCode());
        assertTrue(PrefsHelper.getBoolean("isLogin", false));
        assertEquals("13800138000", DesUtils.decrypt(PrefsHelper.getString("phone", "")));
        assertFalse(PrefsHelper.getString("user_id", "").isEmpty());
    }

    static Activity userCentreLogin() throws Exception {
        Activity tabs = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        Host.run(100);
        tabs.findViewById(R.id.login_state_tv).performClick();
        return Host.follow(tabs);
    }

    @Test
    public void phoneVerificationChecks() throws Exception {
        Activity verify = userCentreLogin();
        ((EditText) verify.findViewById(R.id.phone_num_et)).setText("1380013");
        // A seven-digit number is rejected before any code is requested.
        verify.findViewById(R.id.get_code_tv).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.phone_num_et)).setText("13800138000");
        verify.findViewById(R.id.verify_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The voice-code option also starts the countdown. Requesting a code while the countdown
        // runs is refused as too soon.
        verify.findViewById(R.id.voice_code_tv).performClick();
        assertTrue(Host.waitFor(() -> "59秒后重新获取".equals(text(verify, R.id.get_code_tv)), 5000));
        assertEquals("语音验证码已发送，请注意接听", ShadowToast.getTextOfLatestToast());
        verify.findViewById(R.id.get_code_tv).performClick();
        assertEquals("获取验证码时间间隔太短", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.code_et)).setText("000000");
        // A wrong code gets an error from the backend and leaves the login flag unset.
        verify.findViewById(R.id.verify_btn).performClick();
        assertTrue(Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(PrefsHelper.getBoolean("isLogin", false));
    }
}
