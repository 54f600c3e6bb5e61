/*
 * Drives the pension calculator and both contribution calculators through the real screens against
 * a local backend, checking computed figures, input validation and the event each one logs. Every
 * test boots the host before it runs and ends it afterwards. The list tap, the text reader and the
 * home-screen entry come from SocialSecurityJobsTest, so both classes rely on the same navigation.
 * Choosing a city always goes through the two-page dialog in pickCity before any figure can
 * appear.
 */
package com.bravetra.ss.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;

import com.bravetra.ss.view.ui.activity.SocialSecurityActivity;
import com.bravetra.ss.view.ui.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Host;

import static com.bravetra.ss.view.SocialSecurityJobsTest.home;
import static com.bravetra.ss.view.SocialSecurityJobsTest.tap;
import static com.bravetra.ss.view.SocialSecurityJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pension calculator and the two contribution calculators. */
@RunWith(RobolectricTestRunner.class)
public class SocialSecurityCalculatorJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    @After
    public void end() {
        Host.end();
    }

    /** Picks a province and then a city in a calculator's city dialog. */
    static void pickCity(String province, String city) throws Exception {
        // The province and city lists are the first two pages of the pager in the latest dialog.
        // Each tap is preceded by a short run of the host so the page has rows to search.
        ViewPager pages = ShadowDialog.getLatestDialog().findViewById(R.id.show_city_vp);
        Host.run(100);
        tap((AbsListView) pages.getChildAt(0), province);
        Host.run(100);
        tap((AbsListView) pages.getChildAt(1), city);
    }

    @Test
    public void pensionCalculatorEstimatesFromTheCitysAverageWage() throws Exception {
        // The city's average wage and the default retirement age of 60 are filled in by the screen
        // itself once the city is picked.
        Activity calc = home(R.id.yang_lao_tv);
        calc.findViewById(R.id.city_tv).performClick();
        pickCity("北京", "北京");
        assertEquals("8467", text(calc, R.id.city_average_tv));
        assertEquals("60", text(calc, R.id.quit_age_et));
        ((EditText) calc.findViewById(R.id.now_wages_et)).setText("10000");
        ((EditText) calc.findViewById(R.id.personal_add_et)).setText("5");
        ((EditText) calc.findViewById(R.id.now_age_et)).setText("30");
        // The expected-pension field follows the typed current wage, so it reads 10000 without
        // ever being typed.
        assertEquals("10000", text(calc, R.id.wash_et));
        calc.findViewById(R.id.sure_btn).performClick();
        View result = ShadowDialog.getLatestDialog().findViewById(R.id.result_tv).getRootView();
        // The share text reports the estimate minus the expectation: 11072.67 - 10000 = 1072.67.
        assertEquals("11072.67元", text(result, R.id.result_tv));
        assertEquals("10958天", text(result, R.id.left_days_tv));
        assertEquals("您的养老金预计比期望高出1072.67元", text(result, R.id.share_text_tv));
        // The logged event carries the province, city, wage, current age, retirement age and
        // expected pension, with the two amounts written as doubles.
        assertTrue(Host.waitFor(() -> BackendServer.eventLog().contains("penc|北京|北京|10000.0|30|60|10000.0"), 5000));
    }

    @Test
    public void pensionCalculatorChecks() throws Exception {
        Activity calc = home(R.id.yang_lao_tv);
        View sure = calc.findViewById(R.id.sure_btn);
        // Each click reveals only the first missing field, so the checks run in a fixed order:
        // city, wage, growth rate, current age, retirement age, expected pension, then the age
        // comparison.
        sure.performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        calc.findViewById(R.id.city_tv).performClick();
        pickCity("北京", "北京");
        sure.performClick();
        assertEquals("请输入当前月工资", ShadowToast.getTextOfLatestToast());
        ((EditText) calc.findViewById(R.id.now_wages_et)).setText("10000");
        sure.performClick();
        assertEquals("请输入工资年增长率", ShadowToast.getTextOfLatestToast());
        ((EditText) calc.findViewById(R.id.personal_add_et)).setText("5");
        sure.performClick();
        assertEquals("请输入当前年龄", ShadowToast.getTextOfLatestToast());
        ((EditText) calc.findViewById(R.id.now_age_et)).setText("30");
        ((EditText) calc.findViewById(R.id.quit_age_et)).setText("");
        sure.performClick();
        assertEquals("请输入退休年龄", ShadowToast.getTextOfLatestToast());
        ((EditText) calc.findViewById(R.id.quit_age_et)).setText("20");
        ((EditText) calc.findViewById(R.id.wash_et)).setText("");
        sure.performClick();
        assertEquals("请输入期望养老金", ShadowToast.getTextOfLatestToast());
        ((EditText) calc.findViewById(R.id.wash_et)).setText("9000");
        // A retirement age of 20 against a current age of 30 fails only after every field is
        // filled.
        sure.performClick();
        assertEquals("退休年龄须大于当前年龄", ShadowToast.getTextOfLatestToast());
        EditText add = calc.findViewById(R.id.personal_add_et);
        // Replacing the single digit 5 with 7 passes the field's input rule.
        add.getText().replace(0, 1, "7");
        assertEquals("7", text(calc, R.id.personal_add_et));
        add.setText("10.5");
        // Inserting 9 in front of 10.5 would give 910.5, which is over 100, so the edit is
        // refused, the text stays 10.5 and a toast explains the limit.
        add.getText().insert(0, "9");
        assertEquals("10.5", text(calc, R.id.personal_add_et));
        assertEquals("最大数值不能大于100", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contributionCalculatorOpensItsWebPage() throws Exception {
        // This home entry opens a web page rather than a native form, and logging happens once the
        // page is shown.
        Activity web = home(R.id.she_bao_tv);
        assertTrue(web instanceof WebActivity);
        assertEquals("https://www.socialsecurity.example/hrPack/insuranceComputer",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(Host.waitFor(() -> BackendServer.eventLog().contains("ssc|"), 5000));
    }

    @Test
    public void nativeContributionCalculatorClampsTheBasesAndComputesTheAmounts() throws Exception {
        // The native calculator is started directly, since the home entry opens the web version.
        Activity calc = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SocialSecurityActivity.class));
        calc.findViewById(R.id.city_tv).performClick();
        pickCity("天津", "天津");
        assertEquals("天津  天津", text(calc, R.id.city_tv));
        calc.findViewById(R.id.house_tv).performClick();
        Host.run(100);
        tap((AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.house_grid_view), "城镇户籍");
        // The social base range appears only after both a city and a household type are chosen.
        assertEquals("范围：3364-16821", text(calc, R.id.social_base_tv));
        assertEquals("16%", text(calc, R.id.pension_fund_company_et));
        ((EditText) calc.findViewById(R.id.social_base_et)).setText("2000");
        ((EditText) calc.findViewById(R.id.fund_base_et)).setText("30000");
        calc.findViewById(R.id.sure_btn).performClick();
        // A social base of 2000 is below the range and is raised to its minimum of 3364. The fund
        // base of 30000 is lowered to 19191, a bound separate from the social range.
        assertEquals("3364", text(calc, R.id.social_base_et));
        assertEquals("19191", text(calc, R.id.fund_base_et));
        // The company pension amount is the clamped base times the company rate: 3364 × 16% =
        // 538.24.
        assertEquals("538.24", text(calc, R.id.pension_fund_company_tv));
        assertEquals("3238.11元", text(calc, R.id.total_company_tv));
        assertEquals("2656.14元", text(calc, R.id.total_person_tv));
        // The event logs the clamped bases, not the values typed.
        assertTrue(Host.waitFor(() -> BackendServer.eventLog().contains("cssc|天津|天津|城镇户籍|3364.0|19191.0"), 5000));
    }
}
