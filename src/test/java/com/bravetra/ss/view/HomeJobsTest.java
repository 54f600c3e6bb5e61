/*
 * Robolectric tests of the home tab of MainTabActivity, run against the local backend that Host
 * boots before each test and ends after it. Each test gets the tab screen through the helpers
 * shared from ShellJobsTest and waits for the server-filled lists and banners to receive adapters.
 * It then clicks entries or banner pages and checks three things: the intent that was started, the
 * tab that became current, and the entries BackendServer recorded in its event log. Of the local
 * helpers, banner waits for a banner's data and page brings one banner page into view and returns
 * its logo view.
 */
package com.bravetra.ss.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bravetra.ss.view.custom.MyListView;
import com.bravetra.ss.view.ui.activity.AboutActivity;
import com.bravetra.ss.view.ui.activity.CompanyDetailActivity;
import com.bravetra.ss.view.ui.activity.FundLoginActivity;
import com.bravetra.ss.view.ui.activity.MainTabActivity;
import com.bravetra.ss.view.ui.activity.PensionSecurityActivity;
import com.bravetra.ss.view.ui.activity.QueryFundMainActivity;
import com.bravetra.ss.view.ui.activity.QueryLoginActivity;
import com.bravetra.ss.view.ui.activity.QuerySocialMainActivity;
import com.bravetra.ss.view.ui.activity.RegisteredInsuranceActivity;
import com.bravetra.ss.view.ui.activity.RightsAndInterestsActivity;
import com.bravetra.ss.view.ui.activity.SkuDetailActivity;
import com.bravetra.ss.view.ui.activity.SkuListActivity;
import com.bravetra.ss.view.ui.activity.VerifyPhoneActivity;
import com.bravetra.ss.view.ui.activity.WebActivity;
import com.bravetra.ss.view.ui.fragment.HomeFragment;
import com.bravetra.ss.view.utils.GreenDaoUtils;
import com.bravetra.ss.view.utils.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.stream.Collectors;

import server.BackendServer;
import server.Host;

import static com.bravetra.ss.view.ShellJobsTest.mainTabs;
import static com.bravetra.ss.view.ShellJobsTest.next;
import static com.bravetra.ss.view.ShellJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() throws Exception {
        // Paired with Host.end in end, so every test runs between its own boot and end of the
        // host; server changes such as clearBanners therefore stay inside one test.
        Host.boot();
    }

    @After
    public void end() {
        Host.end();
    }

    /** Page {@code i} of a banner, brought into view (the banner stops turning, as under a finger). */
    private static View page(ConvenientBanner<?> banner, int i) throws Exception {
        // Autoplay is stopped first so the pager cannot move on to another page between the jump
        // below and the child lookup.
        banner.stopTurning();
        ViewPager pager = banner.getViewPager();
        // Passing false makes the jump immediate instead of animated, so after Host.run(100) the
        // scroll offset already rests on page i.
        pager.setCurrentItem(i, false);
        Host.run(100);
        // The pager's children include neighbouring pages as well as the shown one. The shown page
        // is therefore the child whose left edge equals the current scroll offset: with a pager w
        // pixels wide and no page margin, page 2 sits at left 2w while scrollX is 2w.
        for (int k = 0; k < pager.getChildCount(); k++) {
            if (pager.getChildAt(k).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(k).findViewById(R.id.logo_iv);
            }
        }
        // Reached when no child lines up with the scroll offset, for instance for an index past
        // the last page.
        throw new AssertionError("no page " + i);
    }

    private static ConvenientBanner<?> banner(Activity activity, int id) throws Exception {
        ConvenientBanner<?> banner = activity.findViewById(id);
        // The adapter is set only once the banner data has arrived, so this wait of up to 10
        // seconds both proves the load and makes getRealCount safe to call in the tests.
        assertTrue(Host.waitFor(() -> banner.getViewPager().getAdapter() != null, 10000));
        return banner;
    }

    @Test
    public void homeShowsNewsBannersAndActivities() throws Exception {
        MainTabActivity tabs = mainTabs();
        MyListView news = tabs.findViewById(R.id.social_info_lv);
        assertTrue(Host.waitFor(() -> news.getAdapter() != null, 10000));
        // The server supplies six news rows; the header banner has eight pages and the activity
        // strip two, counted by getRealCount rather than the pager's own item count.
        assertEquals(6, news.getAdapter().getCount());
        assertEquals("2024年社保缴费基数调整", ((TextView) news.getChildAt(0).findViewById(R.id.content_tv)).getText());
        assertEquals(8, banner(tabs, R.id.header_banner_viewpager).getViewPager().getAdapter().getRealCount());
        ConvenientBanner<?> strip = banner(tabs, R.id.activity_banner_viewpager);
        assertTrue(strip.isShown());
        assertEquals(2, strip.getViewPager().getAdapter().getRealCount());

        news.getChildAt(0).performClick();
        // Host.run(300) lets the click handler run before started(100) reads the intent the tab
        // screen launched.
        Host.run(300);
        Intent web = started(100);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.socialsecurity.example/news/1", web.getStringExtra("url"));
        assertEquals("社保资讯", web.getStringExtra("title"));
        // The log entry is polled for rather than read once, because it may be recorded after the
        // web screen has already been started.
        assertTrue(Host.waitFor(() -> BackendServer.eventLog().contains("vssi|N1"), 10000));
    }

    @Test
    public void refreshWithoutActivitiesHidesTheStripAndStopsTheSpinner() throws Exception {
        MainTabActivity tabs = mainTabs();
        ConvenientBanner<?> strip = banner(tabs, R.id.activity_banner_viewpager);
        assertTrue(strip.isShown());
        // Clearing the activity banners on the server before refreshing makes the refresh return
        // an empty strip.
        BackendServer.clearBanners("activities");
        SwipeRefreshLayout refresh = tabs.findViewById(R.id.refresh_lay);
        // The spinner is turned on by hand first, so the later isRefreshing() == false proves the
        // refresh turned it off.
        refresh.setRefreshing(true);
        // the pull-to-refresh listener
        ((HomeFragment) tabs.getSupportFragmentManager().findFragmentByTag("社保查询")).onRefresh();
        // Passes only once the strip has gone to GONE, not merely invisible, after the empty
        // answer.
        assertTrue(Host.waitFor(() -> strip.getVisibility() == View.GONE, 10000));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void startWithoutHomeBannersShowsNoCircles() throws Exception {
        // The banners are cleared before the screen is created, so the very first load already
        // finds no home banners.
        BackendServer.clearBanners("home");
        MainTabActivity tabs = mainTabs();
        // The activity strip is awaited only as a sign that loading has finished; the header
        // banner itself never gets an adapter here.
        banner(tabs, R.id.activity_banner_viewpager);
        assertNull(((ConvenientBanner<?>) tabs.findViewById(R.id.header_banner_viewpager)).getViewPager().getAdapter());
        assertFalse(tabs.findViewById(R.id.banner_bottom_circle_iv).isShown());
    }

    @Test
    public void entriesLogAndOpenTheirScreens() throws Exception {
        MainTabActivity tabs = mainTabs();
        // Each row pairs an entry view id with the activity class it should start, or null when
        // tapping it must start nothing.
        Object[][] entries = {
                {R.id.she_bao_query_tv, QueryLoginActivity.class}, {R.id.fund_query_tv, FundLoginActivity.class},
                {R.id.she_bao_tv, WebActivity.class}, {R.id.yang_lao_tv, PensionSecurityActivity.class},
                {R.id.buy_house_tv, RightsAndInterestsActivity.class}, {R.id.buy_car_tv, RightsAndInterestsActivity.class},
                {R.id.into_school_tv, RightsAndInterestsActivity.class}, {R.id.birth_tv, RightsAndInterestsActivity.class},
                {R.id.wait_more_tv, null}};
        for (int i = 0; i < entries.length; i++) {
            tabs.findViewById((Integer) entries[i][0]).performClick();
            Intent intent = started(100);
            // Both sides collapse to null for the row with no target, so the wait_more entry
            // passes only when nothing was started.
            assertEquals(entries[i][1] == null ? null : ((Class<?>) entries[i][1]).getName(),
                    intent == null ? null : intent.getComponent().getClassName());
            // Rows 4 to 7 are the four rights entries, which pass type equal to their offset in
            // the table: buy_house 0, buy_car 1, into_school 2, birth 3.
            if (i >= 4 && i < 8) {
                assertEquals(i - 4, intent.getIntExtra("type", -1));
            }
        }
        // With both user ids stored, the two query entries skip their login screens and open the
        // main query screens instead.
        PrefsHelper.putString("ss_user_id", "S1");
        PrefsHelper.putString("fund_user_id", "F1");
        tabs.findViewById(R.id.she_bao_query_tv).performClick();
        Intent social = started(100);
        assertEquals(QuerySocialMainActivity.class.getName(), social.getComponent().getClassName());
        tabs.findViewById(R.id.fund_query_tv).performClick();
        assertEquals(QueryFundMainActivity.class.getName(), started(100).getComponent().getClassName());
        Host.run(500);
        // Entries starting with shb| are dropped, and the rest are sorted so click order and
        // timing do not matter. Nine table clicks plus the two clicks after login give eleven
        // entries, which is why two of them appear twice.
        assertEquals(Arrays.asList("emc|", "hfq|", "hfq|", "perc|", "rights|bcc", "rights|bhc", "rights|gsc", "rights|sdc",
                "ssc|", "ssq|", "ssq|"), BackendServer.eventLog().stream().filter(e -> !e.startsWith("shb|")).sorted().collect(Collectors.toList()));
    }

    @Test
    public void homeBannersRouteByTheirLinks() throws Exception {
        MainTabActivity tabs = mainTabs();
        ConvenientBanner<?> banner = banner(tabs, R.id.header_banner_viewpager);
        page(banner, 0).performClick();
        Activity insurance = next(100);
        assertTrue(insurance instanceof RegisteredInsuranceActivity);
        page(banner, 1).performClick();
        assertEquals(1, tabs.currentTab);
        // Going back to tab 0 keeps the next click on the home banner while it is shown.
        tabs.selectTab(0);
        page(banner, 2).performClick();
        assertEquals("101", started(100).getStringExtra("serviceId"));
        page(banner, 3).performClick();
        assertTrue(next(100) instanceof AboutActivity);
        page(banner, 4).performClick();
        assertEquals("file:///android_asset/service-safe.html", started(100).getStringExtra("url"));
        page(banner, 5).performClick();
        assertEquals(2, tabs.currentTab);
        tabs.selectTab(0);
        page(banner, 6).performClick();
        // The extra run lets the tab switch's fragment transaction execute before the fragment's
        // visibility is read.
        Host.run(100);
        assertEquals(2, tabs.currentTab);
        assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("我的").isVisible());
        page(banner, 7).performClick();
        assertEquals("https://www.socialsecurity.example/activity/home", started(100).getStringExtra("url"));
        Host.run(500);
        // Only the clicked pages that carry these image paths produce these entries, each keyed by
        // the banner's image path.
        assertTrue(BackendServer.eventLog().containsAll(Arrays.asList("chb|banner/home_ci.jpg", "chb|banner/home_my.jpg",
                "chb|banner/home_web.jpg")));
        // The click also leaves a banner record in the GreenDao session keyed by the image path
        // with type chb, and a count above zero in preferences under the same path.
        assertEquals("chb", GreenDaoUtils.getInstance().getDaoSession().getBannerInfoDao().load("banner/home_web.jpg").getType());
        assertTrue(PrefsHelper.getInt("banner/home_web.jpg", 0) > 0);
    }

    @Test
    public void bannersWithoutLinkOrOffTheMainTabsOnlyLog() throws Exception {
        Intent company = new Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity.class).putExtra("mallId", "M1");
        // A company detail screen also shows the header banner; its page 0 has no link, so the
        // click starts nothing within 300 ms.
        Activity detail = Host.launch(company);
        page(banner(detail, R.id.header_banner_viewpager), 0).performClick();
        assertNull(started(300));

        Intent type = new Intent(RuntimeEnvironment.getApplication(), SkuListActivity.class).putExtra("typeId", "1")
                .putExtra("typeName", "社保");
        Activity list = Host.launch(type);
        ConvenientBanner<?> banner = banner(list, R.id.header_banner_viewpager);
        // On the service list, page 1 starts nothing, while page 0 leads to phone verification
        // because no user is logged in.
        page(banner, 1).performClick();
        assertNull(started(300));
        page(banner, 0).performClick();
        assertTrue(next(100) instanceof VerifyPhoneActivity);
        Host.run(300);
        // Every one of those clicks is still logged, with the banner type of each screen as the
        // entry prefix.
        assertTrue(BackendServer.eventLog().containsAll(Arrays.asList("home|mall/m1_a.jpg", "insurance|banner/sku_2.jpg",
                "insurance|banner/sku_1.jpg")));
    }
}
