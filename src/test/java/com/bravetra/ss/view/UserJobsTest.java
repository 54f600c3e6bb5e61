/*
 * Drives the user-centre tab of the main tabs through Robolectric against a local BackendServer,
 * checking that the tab's entries lead to verification or to their own screens depending on login
 * state. It also covers logging in through the phone-verify screen, logging out, a failed log-out,
 * and a server answer of 109 that ends the login. It also covers the about, safety-page and
 * feedback screens, per-city account help, and the order of the personal-info rows. Every test
 * runs between Host.boot and Host.end. userCentre, logIn and verifyPhone bring the app into the
 * needed state, and text, next, url and rows read the result. verifyPhone and PHONE are shared
 * with WebJobsTest.
 */
package com.bravetra.ss.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.ui.activity.MainTabActivity;
import com.bravetra.ss.view.utils.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.BackendServer;
import server.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    /**
     * Phone used for every login here and, through verifyPhone, by WebJobsTest; logIn asserts the
     * server then holds exactly this phone and no other.
     */
    static final String PHONE = "13800138000";

    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    @After
    public void end() {
        Host.end();
    }

    /**
     * Launches the main tabs and selects tab index 2, which these tests treat as the user centre;
     * Host.run(500) then gives work the tab posts time to land before any view is read.
     */
    private Activity userCentre() throws Exception {
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        // Robolectric's TabHost keeps no TabWidget taps: select the tab as a tap on it does.
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        Host.run(500);
        return main;
    }

    /**
     * Reads a TextView's text as a String; an id that is missing gives null and so a
     * NullPointerException, and a view of another type gives a ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric hands each started intent out once, in order, so every click that starts a
     * screen must be followed by exactly one next call; the short name is relative to the app
     * package, so com.bravetra.ss.view.ui.activity.AboutActivity reads as
     * .ui.activity.AboutActivity, and a click that starts nothing fails with a
     * NullPointerException.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** Taps the header while logged out and verifies the phone on the screen it opens. */
    private void logIn(Activity main) throws Exception {
        main.findViewById(R.id.login_state_tv).performClick();
        verifyPhone(Host.follow(main), PHONE);
        // The server's collection must print exactly [13800138000], so one phone, and only this
        // one, is logged in.
        assertEquals("[" + PHONE + "]", BackendServer.loggedInPhones().toString());
        // The header is read again only after this resume, once the verify screen has closed over
        // the tabs.
        Host.resume(main);
    }

    /** Gets a code for the phone on the verify screen and verifies it there. */
    static void verifyPhone(Activity verify, String phone) throws Exception {
        ((TextView) verify.findViewById(R.id.phone_num_et)).setText(phone);
        verify.findViewById(R.id.get_code_tv).performClick();
        // The code is taken from what the server recorded for this phone, polled for up to 5000
        // ms, so the test types what was sent rather than a guessed value.
        assertTrue(Host.waitFor(() -> BackendServer.lastVerifyCode(phone) != null, 5000));
        Host.run(300);
        ((TextView) verify.findViewById(R.id.code_et)).setText(BackendServer.lastVerifyCode(phone));
        verify.findViewById(R.id.verify_btn).performClick();
        // The verify screen finishing is taken as the sign that the code was accepted.
        assertTrue(Host.waitFor(verify::isFinishing, 5000));
    }

    @Test
    public void userCentreLeadsByLoginState() throws Exception {
        Activity main = userCentre();
        assertEquals("未登录", text(main, R.id.login_state_tv));
        assertEquals(View.GONE, main.findViewById(R.id.quit_tv).getVisibility());
        // Logged out, each of the three gated entries must start the verify screen; about and
        // customer_tel_rl are left out because they are not gated.
        for (int id : new int[]{R.id.order_list_tv, R.id.insured_list_tv, R.id.my_coupon_tv}) {
            main.findViewById(id).performClick();
            assertEquals(".ui.activity.VerifyPhoneActivity", next(main));
        }
        logIn(main);
        assertEquals(PHONE, text(main, R.id.login_state_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.quit_tv).getVisibility());
        // Logged in, ids[i] must open screens[i]: the three gated entries open their lists, about
        // opens AboutActivity and customer_tel_rl opens FeedBackActivity.
        int[] ids = {R.id.order_list_tv, R.id.insured_list_tv, R.id.my_coupon_tv, R.id.about_tv, R.id.customer_tel_rl};
        String[] screens = {"OrderListActivity", "MyInsuredListActivity", "MyCouponListActivity", "AboutActivity", "FeedBackActivity"};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(".ui.activity." + screens[i], next(main));
        }
    }

    @Test
    public void logOutForgetsLoginAndTakesNewSession() throws Exception {
        Activity main = userCentre();
        logIn(main);
        // The session held before logging out; the wait below passes only once the stored session
        // differs from it, that is, a new one was taken.
        String session = PrefsHelper.getString("session", "");
        main.findViewById(R.id.quit_tv).performClick();
        assertTrue(Host.waitFor(() -> !session.equals(PrefsHelper.getString("session", "")), 5000));
        // Each key is read with the opposite default: isLogin with true and user_id with x. So
        // passing proves the keys hold false and an empty string, not just that they are absent.
        assertEquals(false, PrefsHelper.getBoolean("isLogin", true));
        assertEquals("", PrefsHelper.getString("user_id", "x"));
        assertTrue(BackendServer.loggedInPhones().isEmpty());
        assertEquals("未登录", text(main, R.id.login_state_tv));
        assertEquals(View.GONE, main.findViewById(R.id.quit_tv).getVisibility());
        main.findViewById(R.id.order_list_tv).performClick();
        assertEquals(".ui.activity.VerifyPhoneActivity", next(main));
    }

    @Test
    public void failedLogOutKeepsLoginAndA109LogsOut() throws Exception {
        Activity main = userCentre();
        logIn(main);
        // the network fails: nothing answers on the app's domain
        String domain = UrlConstants.defaultDomain;
        // Port 1 on the loopback address makes the log-out request fail. The finally restores the
        // static domain even if the click throws, because the later steps of this test and other
        // tests read it.
        UrlConstants.defaultDomain = "http://127.0.0.1:1";
        try {
            main.findViewById(R.id.quit_tv).performClick();
            // A failure gives nothing to wait for, so a fixed second is run before checking that
            // nothing changed.
            Host.run(1000);
        } finally {
            UrlConstants.defaultDomain = domain;
        }
        // After the failed request the login stands: prefs still say logged in and the header
        // still shows the phone.
        assertTrue(PrefsHelper.getBoolean("isLogin", false));
        assertEquals(PHONE, text(main, R.id.login_state_tv));
        // the server forgets every session and login: the order list's request is answered 109
        BackendServer.reset();
        main.findViewById(R.id.order_list_tv).performClick();
        // The orders screen is kept so it can be finished before the main tabs resume.
        Activity orders = Host.follow(main);
        // The 109 answer is seen only by its effects: isLogin turns false and user_id is emptied,
        // as after a normal log-out.
        assertTrue(Host.waitFor(() -> !PrefsHelper.getBoolean("isLogin", true), 5000));
        assertEquals("", PrefsHelper.getString("user_id", "x"));
        orders.finish();
        // Finishing orders and resuming main brings the tabs back to the front with the header in
        // its logged-out state.
        Host.resume(main);
        assertEquals("未登录", text(main, R.id.login_state_tv));
        assertEquals(View.GONE, main.findViewById(R.id.quit_tv).getVisibility());
    }

    @Test
    public void aboutOpensDetailSafetyPageAndFeedback() throws Exception {
        Activity main = userCentre();
        main.findViewById(R.id.about_tv).performClick();
        Activity about = Host.follow(main);
        assertEquals("关于我们", text(about, R.id.title_bar));
        // The next three taps are all on the about screen, which stays open, so each opened screen
        // is followed from about.
        about.findViewById(R.id.about_tv).performClick();
        Activity detail = Host.follow(about);
        // Only the prefix, app_name plus one space, is checked, so any version text may follow it.
        assertTrue(text(detail, R.id.about_version_tv).startsWith(main.getString(R.string.app_name) + " "));
        about.findViewById(R.id.service_safe_tv).performClick();
        Activity web = Host.follow(about);
        assertEquals("file:///android_asset/service-safe.html", url(web));
        about.findViewById(R.id.feed_back_tv).performClick();
        assertEquals("意见反馈", text(Host.follow(about), R.id.title_bar));
    }

    @Test
    public void feedbackIsStored() throws Exception {
        Activity main = userCentre();
        main.findViewById(R.id.customer_tel_rl).performClick();
        Activity feedback = Host.follow(main);
        ((TextView) feedback.findViewById(R.id.content_et)).setText("  查询很方便  ");
        feedback.findViewById(R.id.submit_btn).performClick();
        // Success shows as the screen finishing, after which the thanks toast must be the latest
        // one.
        assertTrue(Host.waitFor(feedback::isFinishing, 5000));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("[查询很方便]", BackendServer.feedback().toString());
    }

    @Test
    public void blankFeedbackShowsHint() throws Exception {
        Activity main = userCentre();
        main.findViewById(R.id.customer_tel_rl).performClick();
        Activity feedback = Host.follow(main);
        ((TextView) feedback.findViewById(R.id.content_et)).setText("   ");
        feedback.findViewById(R.id.submit_btn).performClick();
        // Nothing finishes on this path, so a fixed 300 ms is run before the toast is read.
        Host.run(300);
        assertEquals("请输入您反馈的内容", ShadowToast.getTextOfLatestToast());
        assertEquals(false, feedback.isFinishing());
        assertTrue(BackendServer.feedback().isEmpty());
    }

    @Test
    public void registerAndPasswordHelpOfTheChosenCity() throws Exception {
        // home and pickCity from SocialSecurityJobsTest open the social security query login and
        // choose 上海 there; the help screen must then show that city.
        Activity login = SocialSecurityJobsTest.home(R.id.she_bao_query_tv);
        SocialSecurityJobsTest.pickCity(login, "上海");
        login.findViewById(R.id.password_btn).performClick();
        Activity help = Host.follow(login);
        assertEquals("账号注册与找回", text(help, R.id.title_bar));
        assertEquals("上海", text(help, R.id.city_tv));
        assertTrue(text(help, R.id.find_warn_tv).startsWith("如何注册账号？"));
        help.findViewById(R.id.register_btn).performClick();
        // Both links end in 310100 for 上海, so the choice made on the login screen reaches the URL
        // path.
        assertTrue(url(Host.follow(help)).endsWith("/ss/register/310100"));
        help.findViewById(R.id.password_btn).performClick();
        assertTrue(url(Host.follow(help)).endsWith("/ss/password/310100"));
        // containsAll only requires that 注册账号 and 找回密码 both appear in the server's page log, in
        // any order and among other entries; waitFor allows time for them to arrive after the
        // taps.
        assertTrue(Host.waitFor(() -> BackendServer.pageLog().containsAll(Arrays.asList("注册账号", "找回密码")), 5000));

        Activity fundLogin = SocialSecurityJobsTest.home(R.id.fund_query_tv);
        SocialSecurityJobsTest.pickCity(fundLogin, "上海");
        fundLogin.findViewById(R.id.password_btn).performClick();
        Activity fundHelp = Host.follow(fundLogin);
        assertEquals("公积金怎么查", text(fundHelp, R.id.title_bar));
        assertTrue(text(fundHelp, R.id.find_warn_tv).startsWith("如何查询公积金？"));
        // The fund help has its own title and text and hides both buttons, so only social security
        // offers the register and password links.
        assertEquals(View.GONE, fundHelp.findViewById(R.id.register_btn).getVisibility());
        assertEquals(View.GONE, fundHelp.findViewById(R.id.password_btn).getVisibility());
    }

    @Test
    public void personalInfoTitledAndOrderedByTheForm() throws Exception {
        // Signs in to the 上海 social security query as SH0001. The expected rows follow the form's
        // order, with the balance number removed by rows.
        Activity ss = SocialSecurityJobsTest.login("上海", "SH0001", "654321");
        assertEquals("姓名 李四|身份证号 310101198505052345|性别 女|参保城市 上海|参保单位 上海示例贸易有限公司|参保状态 正常参保|"
                + "首次参保时间 2020-07|缴费基数 6000.00|个人账户余额", rows(ss));
        Activity fundLogin = SocialSecurityJobsTest.home(R.id.fund_query_tv);
        SocialSecurityJobsTest.pickCity(fundLogin, "上海");
        Activity fund = SocialSecurityJobsTest.submit(fundLogin, "310101198505052345", "888888");
        // The fund form orders its rows differently: 账户余额 sits between 月缴存额 and 开户日期.
        assertEquals("姓名 李四|身份证号 310101198505052345|缴存城市 上海|公积金账号 SHGJJ2002|缴存单位 上海示例贸易有限公司|"
                + "账户状态 正常缴存|月缴存额 840.00|账户余额|开户日期 2022-01", rows(fund));
    }

    private static String url(Activity web) {
        // The last URL the screen's WebView was told to load, as Robolectric's shadow recorded it;
        // the page itself never runs.
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** Opens the personal info from the query screen's name and reads its rows, "title value" joined by "|". */
    private static String rows(Activity query) throws Exception {
        query.findViewById(R.id.name_tv).performClick();
        Activity info = Host.follow(query);
        assertEquals("个人信息", text(info, R.id.title_bar));
        ListView list = info.findViewById(R.id.user_info_lv);
        // The adapter appears only once the info has loaded, so the list is polled for it before
        // any row is read.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null, 5000));
        // Rows join as title, space and value, with | between rows. For example, 姓名/李四 and 性别/女
        // give 姓名 李四|性别 女. A row of 个人账户余额 with a number after it ends up as plain 个人账户余额.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds each row afresh from the adapter, so rows
            // that would sit off screen are read too.
            View row = list.getAdapter().getView(i, null, list);
            out.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(R.id.title)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tag)).getText());
        }
        // the balances grow with the months up to today
        return out.toString().replaceAll("余额 [0-9.]+", "余额");
    }
}
