/*
 * Robolectric tests run the coupon screens end to end against the test Host. Before each test Host
 * boots, and after it Host ends. Each test opens a screen through the user centre or a service's
 * buy button. The phone is verified with UserJobsTest.verifyPhone, and codes are redeemed with the
 * app's own RedeemCodeApi. The list rows are then rendered into one text block that the assertions
 * compare, so the order and wording of rows are part of what is checked.
 */
package com.bravetra.ss.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.request.RedeemCodeApi;
import com.bravetra.ss.view.ui.activity.MainTabActivity;
import com.bravetra.ss.view.ui.activity.SkuDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {
    /**
     * The account every test verifies, so coupons redeemed in a test belong to this number.
     */
    private static final String PHONE = "13900139000";

    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    @After
    public void end() {
        Host.end();
    }

    /**
     * Reads the text of the TextView with the given id under root. It fails with a cast error if
     * the view is of another type.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Redeems the codes for the logged-in user with the app's own request. */
    private static void redeem(String... codes) throws Exception {
        for (String code : codes) {
            // A one-element array lets the anonymous callback set a flag that the lambda below can
            // read.
            boolean[] done = {false};
            new RedeemCodeApi(RuntimeEnvironment.getApplication(), null, false, code) {
                @Override
                public void onBackSuccess(Data response, String responseInfo) {
                    done[0] = true;
                }
            }.execute();
            // Only onBackSuccess sets the flag, so a code the backend rejects makes this wait time
            // out and fail the test.
            assertTrue(Host.waitFor(() -> done[0], 5000));
        }
    }

    /** The user centre's coupon entry: verifies the phone, redeems the codes, opens the list. */
    private static Activity openMyCoupons(String... codes) throws Exception {
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Gives the tab switch time to settle before the coupon entry is clicked.
        Host.run(500);
        // The first click comes before any phone verification. verifyPhone runs on the screen that
        // Host.follow picks up from this click.
        main.findViewById(R.id.my_coupon_tv).performClick();
        UserJobsTest.verifyPhone(Host.follow(main), PHONE);
        // Brings the main screen back in front after verification, so that the second click starts
        // from it.
        Host.resume(main);
        // Codes are redeemed after verification so they attach to the verified user.
        redeem(codes);
        main.findViewById(R.id.my_coupon_tv).performClick();
        // The list screen counts as ready only once its ListView has an adapter.
        return loaded(Host.follow(main));
    }

    private static Activity loaded(Activity list) throws Exception {
        // The adapter is set only after the data arrives, so a non-null adapter means the rows can
        // be read.
        assertTrue(Host.waitFor(() -> ((ListView) list.findViewById(R.id.common_list_view)).getAdapter() != null, 5000));
        return list;
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.common_list_view);
    }

    /** The coupon rows as shown: name, money, description, whether the unavailable cover shows. */
    private static String rows(Activity a) {
        ListView list = list(a);
        StringBuilder out = new StringBuilder();
        // The adapter is wrapped in headers and footers. Counting the wrapped adapter leaves those
        // rows out, so only coupons are listed.
        for (int i = 0; i < ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount(); i++) {
            // Builds a fresh row view for each position, so the text reflects what the adapter
            // shows and not any recycled view.
            View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
            // The " ×" marker appears only when the cover for an unavailable coupon is visible.
            out.append(text(row, R.id.name_tv)).append(' ').append(text(row, R.id.price_tv)).append(' ')
                    .append(text(row, R.id.other_tv)).append(row.findViewById(R.id.cant_select_ll).getVisibility() == View.VISIBLE ? " ×" : "")
                    .append('\n');
        }
        return out.toString();
    }

    private static Dialog exchange(Activity coupons, String code) {
        // The title bar's right button opens the redeem dialog, which is then the newest dialog
        // the shadow recorded.
        coupons.findViewById(R.id.title_back2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.code_et)).setText(code);
        dialog.findViewById(R.id.sure_btn).performClick();
        return dialog;
    }

    @Test
    public void myCoupons() throws Exception {
        Activity coupons = openMyCoupons("NEW10", "OLD5");
        assertEquals(coupons.getString(R.string.my_coupon), text(coupons.getWindow().getDecorView(), R.id.title_bar));
        // NEW10 was redeemed before OLD5, yet the expected text lists the expired coupon first,
        // marked ×.
        assertEquals("过期体验券 5 全平台服务通用 ×\n新人立减券 10 全平台服务通用\n", rows(coupons));
        assertEquals(View.GONE, coupons.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void redeemCode() throws Exception {
        Activity coupons = openMyCoupons();
        // With no codes redeemed, the list adapter has no coupon rows.
        assertEquals("", rows(coupons));
        Dialog dialog = exchange(coupons, "M1SAVE50");
        // Waits for the dialog to close and the redeemed coupon to appear, since both happen after
        // the server answers.
        assertTrue(Host.waitFor(() -> !dialog.isShowing() && !rows(coupons).isEmpty(), 5000));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("服务商优惠券 50 限示例人力资源服务有限公司的服务\n", rows(coupons));
    }

    @Test
    public void redeemChecks() throws Exception {
        Activity coupons = openMyCoupons("NEW10");
        // A blank code is checked on the device. The toast assertion below needs no wait.
        Dialog dialog = exchange(coupons, " ");
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        // Each rejected code leaves the dialog open with its error toast, so the same dialog is
        // reused for the next attempt.
        for (String[] c : new String[][]{{"NOSUCH", "兑换码无效"}, {"NEW10", "该兑换码已兑换过"}}) {
            ((EditText) dialog.findViewById(R.id.code_et)).setText(c[0]);
            dialog.findViewById(R.id.sure_btn).performClick();
            assertTrue(Host.waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()), 5000));
            assertTrue(dialog.isShowing());
        }
        // Failed attempts add nothing. Only the coupon redeemed at the start remains.
        assertEquals("新人立减券 10 全平台服务通用\n", rows(coupons));
    }

    /** The order screen of service 101 (after phone verification and the redeemed codes) and its coupon list. */
    private static Activity[] couponsForOrder(String... codes) throws Exception {
        // Opens the detail screen for service 101 directly, without going through the main tabs.
        Activity sku = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SkuDetailActivity.class).putExtra("serviceId", "101"));
        // Lets the detail page load before the buy button is clicked.
        Host.run(500);
        sku.findViewById(R.id.buy_btn).performClick();
        UserJobsTest.verifyPhone(Host.follow(sku), PHONE);
        redeem(codes);
        sku.findViewById(R.id.buy_btn).performClick();
        Activity order = Host.follow(sku);
        // The count label must equal the number of redeemed codes, for example "2张可用" for two, so
        // every code given must be usable on service 101.
        assertTrue(Host.waitFor(() -> text(order.getWindow().getDecorView(), R.id.coupon_price_tv).equals(codes.length + "张可用"), 5000));
        // The coupon row opens the selection list, and that list is awaited with loaded.
        order.findViewById(R.id.couppon_price_rl).performClick();
        return new Activity[]{order, loaded(Host.follow(order))};
    }

    @Test
    public void pickCouponForOrder() throws Exception {
        Activity[] screens = couponsForOrder("NEW10", "M1SAVE50");
        Activity order = screens[0], select = screens[1];
        // The 50 coupon is listed above the 10 coupon even though it was redeemed second.
        assertEquals("服务商优惠券 50 限示例人力资源服务有限公司的服务\n新人立减券 10 全平台服务通用\n", rows(select));
        // The starting payable price, before any coupon is chosen.
        assertEquals("￥1600.00", text(order.getWindow().getDecorView(), R.id.pay_price_tv));
        // Position 0 is the list header, so position 1 is the first coupon, which is the 50 one.
        list(select).performItemClick(null, 1, 0);
        assertTrue(select.isFinishing());
        // Delivers the finishing list's result to the order screen, as the system would.
        Host.returnResult(select, order);
        View shown = order.getWindow().getDecorView();
        // The order screen shows the chosen coupon's value, type and discount. 1600.00 minus 50.00
        // gives the payable 1550.00.
        assertEquals("50.00元", text(shown, R.id.coupon_price_tv));
        assertEquals(order.getString(R.string.service_coupon), text(shown, R.id.coupon_type_tv));
        assertEquals("-￥50.00", text(shown, R.id.coupon_discount_price_tv));
        assertEquals("￥1550.00", text(shown, R.id.pay_price_tv));
    }

    @Test
    public void headerAndFooterRowsPickNothing() throws Exception {
        // One coupon gives three list positions: header 0, coupon 1 and footer 2.
        Activity select = couponsForOrder("NEW10")[1];
        ListView list = list(select);
        // Clicks on the header and the footer must not close the list as the coupon pick did.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 0);
        assertFalse(select.isFinishing());
    }
}
