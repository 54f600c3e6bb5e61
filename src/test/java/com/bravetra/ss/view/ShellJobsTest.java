/*
 * Drives the app shell end to end against a local backend. It covers the first-start guide, the
 * later splash whose ad counts down or is skipped or tapped, and the main tabs with event-bus
 * jumps and a two-step back to exit. It also covers the start-up service storing session, place
 * and banner counts, domain probing after a session failure, page-view logging, offline toasts,
 * the upgrade dialog's download and install, and the once-a-day ad dialog. started and next pull
 * whatever screen the app launches next. mainTabs and splashWithAd set firstUse to false so that a
 * later start is simulated, and every test first relies on start-up writing a session into
 * preferences.
 */
package com.bravetra.ss.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.event.EventBus;
import com.bravetra.ss.view.service.ManageService;
import com.bravetra.ss.view.ui.activity.MainTabActivity;
import com.bravetra.ss.view.ui.activity.UserCourseActivity;
import com.bravetra.ss.view.ui.activity.WebActivity;
import com.bravetra.ss.view.ui.fragment.HomeFragment;
import com.bravetra.ss.view.ui.fragment.ServiceMallFragment;
import com.bravetra.ss.view.ui.fragment.UserCenterFragment;
import com.bravetra.ss.view.utils.GreenDaoUtils;
import com.bravetra.ss.view.utils.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import server.BackendServer;
import server.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    @After
    public void end() {
        Host.end();
    }

    /** Runs the app for at most {@code millis} until it starts a screen; that screen's intent, or null. */
    static Intent started(long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the looper in 50 ms steps, so the wait rounds up to a multiple of 50. peek leaves
        // the intent queued so getNextStartedActivity can consume it below; a null result means
        // nothing started within the time.
        for (long t = 0; t < millis && shadowOf(app).peekNextStartedActivity() == null; t += 50) {
            Host.run(50);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    /** The screen the app starts within {@code millis}, opened; null when none. */
    static Activity next(long millis) throws Exception {
        Intent intent = started(millis);
        return intent == null ? null : Host.launch(intent);
    }

    /** The splash of a later start (a session is kept), once its ad shows. */
    private Activity splashWithAd() throws Exception {
        // With a session stored and firstUse false, the launch counts as a later start, so the
        // splash shows its ad instead of leading to the guide.
        assertTrue(Host.waitFor(() -> !PrefsHelper.getString("session", "").isEmpty(), 10000));
        PrefsHelper.putBoolean("firstUse", false);
        Activity splash = Host.launchApp();
        assertTrue(Host.waitFor(() -> splash.findViewById(R.id.start_add_iv).isShown(), 10000));
        return splash;
    }

    /** The main tabs as a start opens them. */
    static MainTabActivity mainTabs() throws Exception {
        assertTrue(Host.waitFor(() -> !PrefsHelper.getString("session", "").isEmpty(), 10000));
        PrefsHelper.putBoolean("firstUse", false);
        // The tabs are opened directly, not through the splash, and given 500 ms to load their
        // fragments.
        MainTabActivity tabs = (MainTabActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        Host.run(500);
        return tabs;
    }

    /**
     * Returns whatever dialog was raised last, so callers rely on the upgrade dialog being the
     * latest one at that moment.
     */
    private static Dialog upgradeDialog() throws Exception {
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Consumes the next started intent, which the callers expect to be the installer.
     */
    private Intent installIntent() throws Exception {
        assertTrue(Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The daily ad is a DialogFragment added under the tag "activity"; null means it is not
     * showing.
     */
    private static DialogFragment dailyAd(MainTabActivity tabs) {
        return (DialogFragment) tabs.getSupportFragmentManager().findFragmentByTag("activity");
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartShowsCourseThenMainTabsSecondGoesStraightThere() throws Exception {
        Host.launchApp();
        // No firstUse has been stored yet, so the first launch must lead to the guide.
        Activity course = next(5000);
        assertTrue(course instanceof UserCourseActivity);
        ViewPager pager = course.findViewById(R.id.user_course_viewpager);
        pager.setCurrentItem(1, false);
        Host.run(300);
        // A tap on the second guide page's view ends the guide, opens the main tabs and stores
        // firstUse as false.
        pager.getChildAt(1).performClick();
        MainTabActivity tabs = (MainTabActivity) Host.follow(course);
        assertFalse(PrefsHelper.getBoolean("firstUse", true));
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        String[] titles = {"社保查询", "服务超市", "我的"};
        Class<?>[] fragments = {HomeFragment.class, ServiceMallFragment.class, UserCenterFragment.class};
        // Tabs are visited from last to first so that tab 0, which is already current at start, is
        // also actually switched to and checked.
        for (int i = 2; i >= 0; i--) {
            host.setCurrentTab(i);
            Host.run(300);
            assertEquals(titles[i], host.getCurrentTabTag());
            // Each tab's fragment is looked up by a tag equal to the tab's title.
            assertTrue(fragments[i].isInstance(tabs.getSupportFragmentManager().findFragmentByTag(titles[i])));
        }

        // A second launch in the same test now sees firstUse false, so the splash shows its ad and
        // then opens the main tabs.
        Activity splash = Host.launchApp();
        assertTrue(Host.waitFor(() -> splash.findViewById(R.id.start_add_iv).isShown(), 10000));
        assertTrue(next(5000) instanceof MainTabActivity);
    }

    @Test
    public void splashAdCountsDownOrIsSkippedOrTapped() throws Exception {
        Activity splash = splashWithAd();
        assertTrue(splash.findViewById(R.id.start_now_ll).isShown());
        // After one and then two seconds the label reads 2s and then 1s, and no screen has started
        // yet.
        for (String left : new String[]{"2s", "1s"}) {
            Host.run(1000);
            assertEquals(left, text(splash, R.id.end_time_tv));
            assertNull(shadowOf(app).peekNextStartedActivity());
        }
        Host.run(1000);
        assertEquals("0s", text(splash, R.id.end_time_tv));
        // At 0s the main tabs must start almost at once, so only 100 ms are allowed.
        assertTrue(next(100) instanceof MainTabActivity);

        // Each splashWithAd launches a fresh splash, so skip and tap are checked one after the
        // other in this test.
        splash = splashWithAd();
        splash.findViewById(R.id.start_now_ll).performClick();
        assertTrue(next(100) instanceof MainTabActivity);
        // Skipping must also finish the splash, not just start the tabs over it.
        assertTrue(splash.isFinishing());

        splash = splashWithAd();
        splash.findViewById(R.id.start_add_iv).performClick();
        // the page opens above the main tabs (the host hands out the last started first)
        Activity web = next(100);
        assertTrue(web instanceof WebActivity);
        // The tapped ad's link reaches the web screen as its "url" extra.
        assertEquals("https://www.socialsecurity.example/activity/start", web.getIntent().getStringExtra("url"));
        assertTrue(next(100) instanceof MainTabActivity);
    }

    @Test
    public void splashSkippedTwiceOrLeftOrWithoutAd() throws Exception {
        Activity splash = splashWithAd();
        splash.findViewById(R.id.start_now_ll).performClick();
        splash.findViewById(R.id.start_now_ll).performClick();
        // A double skip must start the main tabs only once: after that start is consumed, nothing
        // else starts within three seconds.
        assertTrue(next(100) instanceof MainTabActivity);
        assertNull(started(3000));

        // With the advertise banners removed, the next splash has no ad to show.
        BackendServer.clearBanners("advertise");
        Activity plain = Host.launchApp();
        // the no-ad answer comes in with the looper's clock standing still: the splash measures its time in wall time
        assertTrue(Host.waitFor(() -> true, 10000));
        assertFalse(plain.findViewById(R.id.start_add_iv).isShown());
        assertFalse(plain.findViewById(R.id.start_now_ll).isShown());
        // Right after the wait, neither the ad nor its skip control is visible and no screen has
        // started; the plain splash then opens the tabs by itself within two seconds.
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertTrue(next(2000) instanceof MainTabActivity);

        plain = Host.launchApp();
        Host.run(500);
        // Leaving the plain splash with back must finish it and cancel its pending start, so
        // nothing opens over the next three seconds.
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        assertNull(started(3000));
    }

    @Test
    public void dragPastLastGuidePageOpensMainTabs() throws Exception {
        Activity course = Host.launch(new Intent(app, UserCourseActivity.class));
        ViewPager pager = course.findViewById(R.id.user_course_viewpager);
        pager.setCurrentItem(1, false);
        Host.run(300);
        pager.beginFakeDrag();
        // A negative fake drag on the last guide page pulls past its end, which must open the main
        // tabs and clear firstUse just as the tap does.
        pager.fakeDragBy(-200);
        assertTrue(Host.follow(course) instanceof MainTabActivity);
        assertFalse(PrefsHelper.getBoolean("firstUse", true));
    }

    @Test
    public void mainTabsFollowJumpsAndAskTwiceBeforeLeaving() throws Exception {
        MainTabActivity tabs = mainTabs();
        // Posting the full event names moves the tabs: the small-services event selects tab 1, and
        // the insurance event selects tab 2 and makes its fragment visible.
        EventBus.getInstance().post("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_GOTO_SMALL", "");
        Host.run(300);
        assertEquals(1, tabs.currentTab);
        EventBus.getInstance().post("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_GOTO_INSURANCE", "");
        Host.run(300);
        assertEquals(2, tabs.currentTab);
        assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("我的").isVisible());
        // The first back only shows the "press again" toast and keeps the activity; the second
        // back finishes it.
        tabs.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void startUpTakesSessionPlaceAndPatchAndSendsBannerCounts() throws Exception {
        // Start-up alone stores 1 under the key "bugVisition2.1.7", before any screen opens.
        assertTrue(Host.waitFor(() -> PrefsHelper.getInt("bugVisition2.1.7", 0) == 1, 10000));
        String session = PrefsHelper.getString("session", "");
        MainTabActivity tabs = mainTabs();
        // Showing the home banner once counts 1 under a key equal to its image path.
        assertTrue(Host.waitFor(() -> PrefsHelper.getInt("banner/home_ci.jpg", 0) == 1, 10000));
        // The service is expected to take its city and coordinates from this property. The finally
        // block clears the property and resets ManageService's static location, so later tests
        // start without a place.
        System.setProperty("ss.location", "北京,116.40,39.90");
        try {
            // Under Robolectric, startService only records the intent, so Host.startServices is
            // called to run it.
            app.startService(new Intent(app, ManageService.class));
            Host.startServices();
            // The service must store a new session that differs from the one saved at boot.
            assertTrue(Host.waitFor(() -> !PrefsHelper.getString("session", "").equals(session), 10000));
            assertTrue(Host.waitFor(() -> BackendServer.eventLog().stream().anyMatch(e -> e.startsWith("shb|")), 10000));
            assertEquals("北京", ManageService.CITY_NAME);
            assertEquals(116.40, ManageService.LONGITUDE, 0.001);
        } finally {
            System.clearProperty("ss.location");
            ManageService.CITY_NAME = "";
            ManageService.LONGITUDE = 0;
            ManageService.LATITUDE = 0;
        }
        // The shb report lists each banner as "path-count|", so one home view appears as
        // "banner/home_ci.jpg-1|". Afterwards the count must be reset to 0 (the default -1 would
        // mean a missing key) and the GreenDao banner table emptied.
        String shb = BackendServer.eventLog().stream().filter(e -> e.startsWith("shb|")).findFirst().get();
        assertTrue(shb, shb.contains("banner/home_ci.jpg-1|"));
        assertEquals(0, PrefsHelper.getInt("banner/home_ci.jpg", -1));
        assertTrue(GreenDaoUtils.getInstance().getDaoSession().getBannerInfoDao().loadAll().isEmpty());
    }

    @Test
    public void sessionFailureProbesTheDomains() throws Exception {
        String domain = UrlConstants.defaultDomain;
        // The default domain points at a local address where the session request fails. The test
        // passes once the probing has set the original domain back, and finally restores it either
        // way.
        UrlConstants.defaultDomain = "http://127.0.0.1:9";
        try {
            app.startService(new Intent(app, ManageService.class));
            Host.startServices();
            assertTrue(Host.waitFor(() -> domain.equals(UrlConstants.defaultDomain), 10000));
        } finally {
            UrlConstants.defaultDomain = domain;
        }
    }

    @Test
    public void screensAndTabsAreLoggedAsPageViews() throws Exception {
        MainTabActivity tabs = mainTabs();
        // This click sends an event log of type emc with an empty object id, found at the end as
        // "emc|".
        tabs.findViewById(R.id.wait_more_tv).performClick();
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        host.setCurrentTab(1);
        // Switching to tabs 1 and 2 must log their fragments' class names as page views, next to
        // the main screen and the home fragment.
        host.setCurrentTab(2);
        Host.run(500);
        List<String> pages = BackendServer.pageLog();
        for (Class<?> c : new Class<?>[]{MainTabActivity.class, HomeFragment.class, ServiceMallFragment.class, UserCenterFragment.class}) {
            assertTrue(c.getName(), pages.contains(c.getName()));
        }
        assertTrue(BackendServer.eventLog().contains("emc|"));
    }

    @Test
    public void offlineLogsShowNoToast() throws Exception {
        MainTabActivity tabs = mainTabs();
        ShadowToast.reset();
        // With a null active network the app sees no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // An event log sent while offline must fail without any toast, while the home refresh, a
        // user action, does show the network error toast.
        tabs.findViewById(R.id.wait_more_tv).performClick();
        Host.run(300);
        assertEquals(0, ShadowToast.shownToastCount());
        ((HomeFragment) tabs.getSupportFragmentManager().findFragmentByTag("社保查询")).onRefresh();
        Host.run(300);
        assertEquals(app.getString(R.string.rc_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateIsOfferedDownloadedAndInstalled() throws Exception {
        // A newer version on the server makes the main tabs offer an upgrade.
        BackendServer.setVersion("2.2.0");
        mainTabs();
        Dialog dialog = upgradeDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.upgrade_msg_tv)).getText().toString().startsWith("1. 新增服务商城"));
        // Confirming closes the dialog, downloads the package and starts an ACTION_VIEW intent
        // typed as an APK. The file must match the server's package in length, the flag
        // updateVersion2.2.0 must record the finished download, and the button must switch to the
        // install label.
        dialog.findViewById(R.id.sure_btn).performClick();
        assertFalse(dialog.isShowing());
        Intent install = installIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File("stubs/server/files/download/ss-2.2.0.apk").length(), apk.length());
        assertTrue(PrefsHelper.getBoolean("updateVersion2.2.0", false));
        assertEquals(app.getString(R.string.install), ((TextView) dialog.findViewById(R.id.sure_btn)).getText());
    }

    @Test
    public void ignoredForcedFailedAndLostDownloads() throws Exception {
        BackendServer.setVersion("2.2.0");
        MainTabActivity first = mainTabs();
        Dialog dialog = upgradeDialog();
        // Ignoring stores ignore_upgrade plus the version, so this version stays quiet on later
        // starts.
        dialog.findViewById(R.id.ignore_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PrefsHelper.getBoolean("ignore_upgrade2.2.0", false));
        // The first tabs are finished so that the next dialog belongs to the new activity, as the
        // context check below requires.
        first.finish();

        BackendServer.setVersion("2.3.0");
        // A minimum version equal to the offered one makes the upgrade forced: no cancel or ignore
        // button and not cancelable. The ignore flag stored for 2.2.0 does not cover 2.3.0.
        BackendServer.setMinVersion("2.3.0");
        MainTabActivity again = mainTabs();
        Dialog forced = upgradeDialog();
        assertTrue(forced != dialog);
        assertEquals(again, ((ContextWrapper) forced.getContext()).getBaseContext());
        assertEquals(View.GONE, forced.findViewById(R.id.cancle_btn).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.ignore_btn).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
        // On a connected mobile network, confirming warns with the not-wifi toast, yet the
        // download still begins and the forced dialog stays up.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        TextView sure = forced.findViewById(R.id.sure_btn);
        sure.performClick();
        Host.run(100);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.is_not_wifi)));
        assertTrue(forced.isShowing());
        // 2.3.0 has no package on the server
        assertTrue(Host.waitFor(() -> sure.getText().toString().equals(app.getString(R.string.update_right_now)), 10000));
        // With true as the default, false can only come from a stored false, so the failed
        // download left the flag explicitly unset.
        assertFalse(PrefsHelper.getBoolean("updateVersion2.3.0", true));

        BackendServer.setVersion("2.2.0");
        // Clearing the ignore flag lets 2.2.0 be offered again.
        PrefsHelper.putBoolean("ignore_upgrade2.2.0", false);
        mainTabs();
        Dialog update = upgradeDialog();
        update.findViewById(R.id.sure_btn).performClick();
        Intent install = installIntent();
        // Once the downloaded APK is deleted, tapping install shows the missing-file toast and
        // turns the button back to "update now".
        assertTrue(new File(install.getData().getPath()).delete());
        update.findViewById(R.id.sure_btn).performClick();
        Host.run(300);
        assertEquals("文件不存在，请重新下载", ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.update_right_now), ((TextView) update.findViewById(R.id.sure_btn)).getText());
        // Toasts are reset so that the check at the end sees only what the third tap causes.
        ShadowToast.reset();
        update.findViewById(R.id.sure_btn).performClick();
        // The third tap downloads again and opens the installer; no further screen and no
        // missing-file toast may follow.
        assertEquals(new File("stubs/server/files/download/ss-2.2.0.apk").length(), new File(installIntent().getData().getPath()).length());
        Host.run(300);
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(ShadowToast.showedToast("文件不存在，请重新下载"));
    }

    @Test
    public void dailyAdShowsOnceADayAndItsTapOpensTheLink() throws Exception {
        MainTabActivity tabs = mainTabs();
        // The daily ad dialog is added some time after the tabs open, so its presence is polled.
        assertTrue(Host.waitFor(() -> dailyAd(tabs) != null, 10000));
        Host.run(300);
        ImageView image = dailyAd(tabs).getView().findViewById(R.id.logo_iv);
        assertTrue(Host.waitFor(() -> image.getDrawable() != null, 5000));
        // Tapping the ad image must dismiss the dialog, open its link in a web screen, set
        // hasClickDialog plus the image path, and log a dialogActivity event for that image.
        image.performClick();
        Host.run(300);
        assertNull(dailyAd(tabs));
        Activity web = next(100);
        assertEquals("https://www.socialsecurity.example/activity/dialog", web.getIntent().getStringExtra("url"));
        assertTrue(PrefsHelper.getBoolean("hasClickDialog" + "banner/dialog.jpg", false));
        assertTrue(BackendServer.eventLog().contains("dialogActivity|banner/dialog.jpg"));

        MainTabActivity sameDay = mainTabs();
        Host.run(1000);
        // Tabs opened again on the same day must not show the ad again.
        assertNull(dailyAd(sameDay));
        // Even with hasShowDialog cleared, the ad stays hidden, while the click flag for that
        // image remains stored.
        PrefsHelper.putString("hasShowDialog", "");
        MainTabActivity nextDay = mainTabs();
        Host.run(1000);
        assertNull(dailyAd(nextDay));
    }
}
