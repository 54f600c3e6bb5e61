/*
 * Robolectric tests drive the mall screens end to end against the stub server: the service type
 * grid and banner on the main tab, the paged and city-filtered service list, a service's detail,
 * and order creation with months, coupon and adviser. Each test boots Host before it and ends it
 * after, and any BackendServer changes a test makes come after that boot. The static helpers chain
 * into one buying path (login, detail, orderScreen, readyOrder, buy), and MallOrderJobsTest
 * imports them too, so changing what a helper leaves on screen affects both classes. Every wait
 * goes through await, which fails the test when its condition does not hold within 5000 passed to
 * Host.waitFor.
 */
package com.bravetra.ss.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bravetra.ss.view.custom.WheelView;
import com.bravetra.ss.view.ui.activity.CreateOrderActivity;
import com.bravetra.ss.view.ui.activity.MainTabActivity;
import com.bravetra.ss.view.ui.activity.MyCouponListActivity;
import com.bravetra.ss.view.ui.activity.OnLinePayActivity;
import com.bravetra.ss.view.ui.activity.OrderDetailActivity;
import com.bravetra.ss.view.ui.activity.SkuDetailActivity;
import com.bravetra.ss.view.ui.activity.SkuListActivity;
import com.bravetra.ss.view.ui.activity.VerifyPhoneActivity;
import com.bravetra.ss.view.ui.fragment.ServiceMallFragment2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import server.BackendServer;
import server.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {
    /**
     * Every login in both test classes verifies this number, so all their orders, coupons and
     * comments belong to one user.
     */
    static final String PHONE = "13800138000";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the server changes a test makes, such as failed paths,
        // cleared banners or off-sale services, are applied on top of what this call sets up.
        Host.boot();
    }

    @After
    public void end() {
        Host.end();
    }

    static Application app() {
        // The Robolectric application serves as the context for intents and string lookups, and
        // its shadow reveals activities started outside any one screen.
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Casts to TextView, so an id naming a view of another type throws ClassCastException and a
     * missing id throws NullPointerException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Host.waitFor returns false when the condition is still false at the limit, and assertTrue
     * turns that into a failure; the extra Host.run(100) lets work queued after the condition
     * flips finish before the caller asserts.
     */
    static void await(BooleanSupplier condition) throws Exception {
        assertTrue(Host.waitFor(condition, 5000));
        Host.run(100);
    }

    /** The screen {@code from} (or the app) starts next, launched. */
    static Activity next(Activity from) throws Exception {
        // A screen may be started through either the activity or the application context, so both
        // shadows are checked; peek leaves the intent in place for Host.follow to take.
        await(() -> shadowOf(from).peekNextStartedActivity() != null || shadowOf(app()).peekNextStartedActivity() != null);
        return Host.follow(from);
    }

    static void login() throws Exception {
        // A fresh verify screen is launched on every call, so calling it again while already
        // logged in still goes through verification.
        login(Host.launch(new Intent(app(), VerifyPhoneActivity.class)));
    }

    static void login(Activity verify) throws Exception {
        UserJobsTest.verifyPhone(verify, PHONE);
    }

    static SkuDetailActivity detail(String serviceId) throws Exception {
        SkuDetailActivity detail = (SkuDetailActivity) Host.launch(new Intent(app(), SkuDetailActivity.class).putExtra("serviceId", serviceId));
        await(() -> text(detail, R.id.company_tv).length() > 0);
        return detail;
    }

    /** Logged in, the order screen the service's detail opens. */
    static CreateOrderActivity orderScreen(String serviceId) throws Exception {
        // Logging in first makes buy open the order screen directly; the detail test shows that
        // buy while logged out opens the verify screen instead.
        login();
        SkuDetailActivity detail = detail(serviceId);
        detail.findViewById(R.id.buy_btn).performClick();
        return (CreateOrderActivity) Host.follow(detail);
    }

    /** The order screen with an adviser chosen and the agreement ticked. */
    static CreateOrderActivity readyOrder(String serviceId) throws Exception {
        CreateOrderActivity order = orderScreen(serviceId);
        // Buy needs both an adviser and the ticked agreement, as createOrderChecks shows with one
        // toast for each that is missing.
        chooseAdviser(order);
        ((CheckBox) order.findViewById(R.id.agree_content_cb)).setChecked(true);
        return order;
    }

    static void chooseAdviser(CreateOrderActivity order) throws Exception {
        order.findViewById(R.id.select_customer_rl).performClick();
        Activity staff = next(order);
        ListView rows = staff.findViewById(R.id.common_list_view);
        // The list must hold more than one row before position 1 is clicked; that position is
        // passed as both position and id.
        await(() -> rows.getCount() > 1);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // Hands the staff screen's result back to the order screen, which is how the chosen
        // adviser reaches it.
        Host.returnResult(staff, order);
    }

    static OnLinePayActivity buy(CreateOrderActivity order) throws Exception {
        order.findViewById(R.id.buy_btn).performClick();
        // next is used here rather than Host.follow because the pay screen has to be waited for
        // before it can be followed.
        return (OnLinePayActivity) next(order);
    }

    static void pickMonth(Activity order, int rowId, int year, int month) throws Exception {
        order.findViewById(rowId).performClick();
        Host.run(100);
        // The latest dialog is the month picker the row click just opened.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) dialog.findViewById(R.id.year_tv)).setCurrentItem(year - 2010);
        ((WheelView) dialog.findViewById(R.id.mouth_tv)).setCurrentItem(month - 1);
        dialog.findViewById(R.id.sure_btn).performClick();
        Host.run(100);
    }

    static MainTabActivity mallTab() throws Exception {
        // Tab index 1 is the mall tab whose grid and banner the tests check.
        MainTabActivity tabs = (MainTabActivity) Host.launch(new Intent(app(), MainTabActivity.class));
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        return tabs;
    }

    @Test
    public void mallTabShowsBannerAndTypesAndOpensAType() throws Exception {
        MainTabActivity tabs = mallTab();
        // The grid appears only once the fragment is inflated, so null is checked before the cast,
        // and the banner adapter is set only after its data arrives.
        await(() -> tabs.findViewById(R.id.common_recycler_view) != null
                && ((RecyclerView) tabs.findViewById(R.id.common_recycler_view)).getChildCount() > 4
                && ((ConvenientBanner) tabs.findViewById(R.id.header_banner_viewpager)).getViewPager().getAdapter() != null);
        RecyclerView grid = tabs.findViewById(R.id.common_recycler_view);
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.header_banner_rl).getVisibility());
        assertEquals(2, ((ConvenientBanner) tabs.findViewById(R.id.header_banner_viewpager)).getViewPager().getAdapter().getCount());
        // Position 1 holds the first service type; clicking it opens that type's list, titled with
        // the type name.
        View first = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("社保代缴", text(first, R.id.name_tv));
        assertEquals("不断缴，更安心", text(first, R.id.content_tv));
        first.performClick();
        Activity list = Host.follow(tabs);
        assertTrue(list instanceof SkuListActivity);
        assertEquals("社保代缴", text(list, R.id.title_bar));
    }

    @Test
    public void mallTabHidesAnEmptyBanner() throws Exception {
        // Banners are cleared before the tab is launched, so its first load finds none and the
        // banner block is hidden.
        BackendServer.clearBanners("mall");
        MainTabActivity tabs = mallTab();
        await(() -> tabs.findViewById(R.id.header_banner_rl) != null && tabs.findViewById(R.id.header_banner_rl).getVisibility() == View.GONE);
    }

    @Test
    public void servicesOfATypePagedAndByCity() throws Exception {
        Intent intent = new Intent(app(), SkuListActivity.class).putExtra("typeId", "6").putExtra("typeName", "体检预约");
        SkuListActivity list = (SkuListActivity) Host.launch(intent);
        ListView rows = list.findViewById(R.id.common_list_view);
        // The single header shifts every service down one list position, which is why child 1 is
        // clicked further on.
        await(() -> list.skuList != null && rows.getHeaderViewsCount() == 1);
        assertEquals("北京", text(list, R.id.title_back2));
        assertEquals(20, list.skuList.size());
        // Selecting the last row asks for the next page; the server adds one service to the first
        // page's 20, making 21.
        rows.setSelection(rows.getCount() - 1);
        await(() -> list.skuList.size() == 21);
        // The click sits inside the wait so it is repeated until the popup holds all three cities,
        // because the city list may arrive later than the first click.
        await(() -> {
            list.findViewById(R.id.title_back2).performClick();
            return ((ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.select_list)).getCount() == 3;
        });
        ListView cities = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.select_list);
        // Position 1 picks the second city; the list then reloads for that city alone and holds
        // one service.
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        await(() -> "上海".equals(text(list, R.id.title_back2)) && list.skuList.size() == 1);
        assertEquals("上海入职体检", list.skuList.get(0).getServiceName());
        rows.getChildAt(1).performClick();
        assertTrue(Host.follow(list) instanceof SkuDetailActivity);
    }

    @Test
    public void servicesPageThatFailsLeavesNoFooter() throws Exception {
        SkuListActivity list = (SkuListActivity) Host.launch(new Intent(app(), SkuListActivity.class).putExtra("typeId", "6"));
        ListView rows = list.findViewById(R.id.common_list_view);
        await(() -> list.skuList != null && list.skuList.size() == 20);
        // The failure is set only after the first page has loaded, so only the next-page request
        // fails.
        BackendServer.fail("/api/mall/serviceItems");
        rows.setSelection(rows.getCount() - 1);
        Host.run(100);
        // After the failed page the loading footer is removed and the 20 loaded services stay.
        await(() -> rows.getFooterViewsCount() == 0);
        assertEquals(20, list.skuList.size());
    }

    @Test
    public void serviceDetailShowsTheServiceAndBuyAsksForLogin() throws Exception {
        SkuDetailActivity detail = detail("101");
        assertEquals("示例人力资源服务有限公司", text(detail, R.id.company_tv));
        assertEquals("个人社保代缴", text(detail, R.id.name_tv));
        assertEquals("￥1600", text(detail, R.id.price_tv));
        // The required documents reach the WebView through loadDataWithBaseURL, and its shadow
        // records the last data passed.
        assertEquals("1.身份证号  2.身份证照片  ", shadowOf((WebView) detail.findViewById(R.id.handle_data_wv)).getLastLoadDataWithBaseURL().data);
        detail.findViewById(R.id.buy_btn).performClick();
        // The first buy, made while logged out, opens the verify screen; after login a second buy
        // opens the order screen.
        login(Host.follow(detail));
        detail.findViewById(R.id.buy_btn).performClick();
        Activity order = Host.follow(detail);
        assertTrue(order instanceof CreateOrderActivity);
        // With the default single month, the total equals the service price of 1600 written with
        // two decimals.
        assertEquals("￥1600.00", text(order, R.id.total_price_tv));
    }

    @Test
    public void createOrderWithMonthsCouponAndAdviser() throws Exception {
        login();
        // Redeeming code NEW10 from the coupon list gives the user the one coupon the order screen
        // later counts as usable.
        MyCouponListActivity coupons = (MyCouponListActivity) Host.launch(new Intent(app(), MyCouponListActivity.class));
        coupons.findViewById(R.id.title_back2).performClick();
        View exchange = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) exchange.findViewById(R.id.code_et)).setText("NEW10");
        exchange.findViewById(R.id.sure_btn).performClick();
        await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));

        CreateOrderActivity order = readyOrder("101");
        await(() -> text(order, R.id.coupon_price_tv).equals("1张可用"));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // End is picked before start so that start is never after the current end; a start of next
        // January with an end of next February gives 2 months, so 1600 × 2 = 3200, and the 10
        // coupon brings it to 3190.
        pickMonth(order, R.id.end_time_rl, year + 1, 2);
        pickMonth(order, R.id.start_time_rl, year + 1, 1);
        assertEquals("2个月", text(order, R.id.total_time_tv));
        assertEquals("￥3200.00", text(order, R.id.total_price_tv));
        order.findViewById(R.id.couppon_price_rl).performClick();
        Activity select = next(order);
        ListView rows = select.findViewById(R.id.common_list_view);
        await(() -> rows.getCount() > 1);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Host.returnResult(select, order);
        assertEquals("￥3190.00", text(order, R.id.pay_price_tv));
        OnLinePayActivity pay = buy(order);
        assertEquals("￥3190.00", text(pay, R.id.real_price_tv));
        // Reopening the order by the server's last id checks that the months, coupon discount and
        // pay price were stored, not only shown.
        Activity kept = Host.launch(new Intent(app(), OrderDetailActivity.class).putExtra("orderId", BackendServer.lastOrderId()));
        await(() -> kept.findViewById(R.id.pay_price_tv) != null && text(kept, R.id.pay_price_tv).length() > 0);
        assertEquals((year + 1) + "-01", text(kept, R.id.start_time_tv));
        assertEquals((year + 1) + "-02", text(kept, R.id.end_time_tv));
        assertEquals("-￥10.00", text(kept, R.id.plat_coupon_discount_price_tv));
        assertEquals("￥3190.00", text(kept, R.id.pay_price_tv));
    }

    @Test
    public void createOrderChecks() throws Exception {
        CreateOrderActivity order = orderScreen("101");
        // The agreement is checked before the adviser: with neither set, only the agreement toast
        // appears.
        order.findViewById(R.id.buy_btn).performClick();
        assertEquals(app().getString(R.string.please_agree_service_content), ShadowToast.getTextOfLatestToast());
        ((CheckBox) order.findViewById(R.id.agree_content_cb)).setChecked(true);
        order.findViewById(R.id.buy_btn).performClick();
        assertEquals(app().getString(R.string.please_select_customer), ShadowToast.getTextOfLatestToast());
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // A start next January, while the end is still the default, gives start_time_error; an end
        // last December gives end_time_error.
        pickMonth(order, R.id.start_time_rl, year + 1, 1);
        assertEquals(app().getString(R.string.start_time_error), ShadowToast.getTextOfLatestToast());
        // Closes the latest dialog before the next pick opens its own.
        ShadowDialog.getLatestDialog().dismiss();
        pickMonth(order, R.id.end_time_rl, year - 1, 12);
        assertEquals(app().getString(R.string.end_time_error), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        chooseAdviser(order);
        // The service goes off sale after the order screen has loaded, so only the server's answer
        // to buy can report it.
        BackendServer.setServiceOnSale("101", false);
        order.findViewById(R.id.buy_btn).performClick();
        await(() -> "该服务已下架".equals(ShadowToast.getTextOfLatestToast()));
        // buy on a detail that failed to load opens the order screen without the service
        BackendServer.fail("/api/mall/serviceDetail");
        SkuDetailActivity unloaded = (SkuDetailActivity) Host.launch(new Intent(app(), SkuDetailActivity.class).putExtra("serviceId", "101"));
        unloaded.findViewById(R.id.buy_btn).performClick();
        // The order screen opened from a detail that never loaded shows a zero total.
        assertEquals("￥0.00", text(Host.follow(unloaded), R.id.total_price_tv));
    }

    @Test
    public void secondMallLayoutHostedAlone() throws Exception {
        MainTabActivity tabs = mallTab();
        // The second mall fragment is added over the tab activity's content so it can be checked
        // on its own, outside the tabs.
        ServiceMallFragment2 mall = new ServiceMallFragment2();
        tabs.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mall).commitNow();
        await(() -> mall.serviceTypes != null);
        ListView rows = mall.getView().findViewById(R.id.common_list_view);
        assertEquals(View.VISIBLE, mall.getView().findViewById(R.id.banner_rl).getVisibility());
        // Four list rows each hold two types, the left one in name_tv and the right one in
        // right_name_tv.
        assertEquals(4, rows.getCount());
        assertEquals("社保代缴", text(rows.getChildAt(0), R.id.name_tv));
        assertEquals("档案托管", text(rows.getChildAt(1), R.id.right_name_tv));
        // Clicking the right half of row 1 opens the list of the right-hand type, titled with its
        // name.
        rows.getChildAt(1).findViewById(R.id.right_content_ll).performClick();
        assertEquals("档案托管", text(Host.follow(tabs), R.id.title_bar));
    }
}
