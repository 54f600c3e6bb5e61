/*
 * Robolectric tests of the customer-service chat and adviser flows. They cover chat login from the
 * About screen, login failures driven through RongIM.setConnectFailure, opening and quitting the
 * chat, choosing an adviser for an order, the supplier page, the contact dialog of an order
 * detail, the photo viewer and a conversation deep link. Screens chain through click and started,
 * both of which hand the activity just started to Host.follow, so each step returns the newly
 * launched screen for the next one. Server data comes from the host booted in setUp.
 */
package com.bravetra.ss.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravetra.ss.view.ui.activity.AboutActivity;
import com.bravetra.ss.view.ui.activity.ConversationActivity;
import com.bravetra.ss.view.ui.activity.ConversationListActivity;
import com.bravetra.ss.view.ui.activity.OrderListActivity;
import com.bravetra.ss.view.ui.activity.PhotoActivity;
import com.bravetra.ss.view.ui.activity.SkuDetailActivity;
import com.bravetra.ss.view.utils.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import io.rong.imkit.RongIM;
import server.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {
    private static final String PHONE = "13912345678";

    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    @After
    public void tearDown() {
        Host.end();
        // The connect failure is set through a static call, so it is reset here to keep one test's
        // failure from carrying into the next.
        RongIM.setConnectFailure(null);
    }

    @Test
    public void chatLogin() throws Exception {
        Activity detail = about();
        // Before any chat login the entry reads as the login label, and afterwards it reads as the
        // enter-chat label.
        assertEquals("客服登录", text(detail, R.id.im_tv));
        Activity list = imLogin(detail, "kf001", "123456");
        assertTrue(list instanceof ConversationListActivity);
        assertEquals("会话列表", text(list, R.id.title_bar));
        // A successful login stores the chat user id returned for the account under im_user_id.
        assertEquals("im1001", PrefsHelper.getString("im_user_id", ""));
        // The detail screen is resumed before checking, as it would be on return from the
        // conversation list.
        Host.resume(detail);
        assertEquals("进入客服", text(detail, R.id.im_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.im_quit_tv).getVisibility());
    }

    @Test
    public void chatLoginChecks() throws Exception {
        Activity login = click(about(), R.id.im_tv);
        // All three submits reuse one login screen, which stays open after each failure.
        submit(login, "kf001", "bad");
        assertTrue(Host.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("", PrefsHelper.getString("im_user_id", ""));

        RongIM.setConnectFailure("token");
        // The toast count is taken before the token failure, so an unchanged count afterwards
        // shows that this failure produced no toast.
        int toasts = ShadowToast.shownToastCount();
        submit(login, "kf001", "123456");
        // With the token failure the login still completes: the iskfLogin flag is set and the
        // progress dialog is closed.
        assertTrue(Host.waitFor(() -> PrefsHelper.getBoolean("iskfLogin", false), 5000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());

        RongIM.setConnectFailure("error");
        submit(login, "kf001", "123456");
        assertTrue(Host.waitFor(() -> "客服连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(login.isFinishing());
        // A connection error leaves the login screen open and starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void openChatFromAbout() throws Exception {
        Activity detail = about();
        imLogin(detail, "kf002", "654321");
        Host.resume(detail);
        // Once logged in, the same entry goes straight to the conversation list without the login
        // screen.
        detail.findViewById(R.id.im_tv).performClick();
        Activity list = started(detail);
        assertEquals("会话列表", text(list, R.id.title_bar));

        Host.resume(detail);
        detail.findViewById(R.id.im_quit_tv).performClick();
        assertEquals("客服登录", text(detail, R.id.im_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.im_quit_tv).getVisibility());
        // The default x makes the empty result prove the value was cleared to empty rather than
        // being absent.
        assertEquals("", PrefsHelper.getString("im_user_id", "x"));
    }

    @Test
    public void openChatFromAboutChecks() throws Exception {
        Activity detail = about();
        imLogin(detail, "kf001", "123456");
        Host.resume(detail);
        // The login has already succeeded, so the failure hits the direct path from im_tv to the
        // chat.
        RongIM.setConnectFailure("error");
        detail.findViewById(R.id.im_tv).performClick();
        assertTrue(Host.waitFor(() -> "客服连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void chooseAdviser() throws Exception {
        Activity order = createOrder();
        assertEquals("王顾问", text(order, R.id.customer_tv));
    }

    @Test
    public void supplierPage() throws Exception {
        Activity sku = sku();
        Activity company = click(sku, R.id.company_tv);
        // The company details load asynchronously, so the title is awaited before the remaining
        // fields are read.
        assertTrue(Host.waitFor(() -> text(company, R.id.title_tv).length() > 0, 5000));
        assertEquals("示例人力资源服务有限公司", text(company, R.id.title_tv));
        assertEquals("服务商详情", text(company, R.id.title_bar));
        assertEquals(4.5f, ((RatingBar) company.findViewById(R.id.remark_ratingbar)).getRating(), 0.01f);
        assertEquals("1280", text(company, R.id.volume_tv));
        assertEquals("好评率：98%", text(company, R.id.experience_tv));
        assertEquals("专注社保公积金代缴十年", text(company, R.id.intro_tv).trim());
        assertEquals("成立时间：2012-05-01", text(company, R.id.creat_time_tv));
        assertEquals("注册资本：1000万元", text(company, R.id.registered_capital_tv));
        assertEquals("服务范围：社保代缴、公积金代缴", text(company, R.id.range_tv));
        assertEquals(View.VISIBLE, company.findViewById(R.id.banner_rl).getVisibility());
    }

    @Test
    public void contactAdviser() throws Exception {
        Activity order = createOrder();
        // Ticking the agreement and tapping buy creates the order; started(order) consumes the
        // screen that follows so the order list is opened fresh.
        order.findViewById(R.id.agree_content_cb).performClick();
        order.findViewById(R.id.buy_btn).performClick();
        started(order);
        Activity orders = Host.launch(new Intent(order, OrderListActivity.class));
        ListView list = orders.findViewById(R.id.common_list_view);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 5000));
        // Position 1 is clicked, and the wait above requires more than one row so that position
        // exists.
        list.performItemClick(null, 1, 1);
        Activity detail = Host.follow(orders);
        assertTrue(Host.waitFor(() -> detail.findViewById(R.id.contact_servicer_tv) != null, 5000));

        AlertDialog dialog = contact(detail);
        // Item 0 of the contact dialog dials the adviser's phone and item 1 opens the online chat.
        assertEquals("在线客服", shadowOf(dialog).getItems()[1].toString());
        shadowOf(dialog).clickOnItem(0);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        // A new dialog is opened because clicking an item dismisses the previous one.
        shadowOf(contact(detail)).clickOnItem(1);
        Activity chat = started(detail);
        assertTrue(chat instanceof ConversationActivity);
        assertEquals("在线客服", text(chat, R.id.title_bar));
    }

    @Test
    public void pictureViewer() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 PNG is written into the cache dir so both Uris point at a decodable image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity photo = Host.launch(new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra("photo", Uri.fromFile(file)).putExtra("thumbnail", Uri.fromFile(file)));
        // The photo fragment's root view is the ImageView, and a drawable on it shows the photo
        // was loaded.
        ImageView image = (ImageView) ((PhotoActivity) photo).getSupportFragmentManager().findFragmentById(R.id.photo_fragment).getView();
        assertNotNull(image.getDrawable());
    }

    @Test
    public void oneChat() throws Exception {
        // The deep link carries the target chat id and the title that the conversation screen puts
        // in its title bar.
        Activity chat = Host.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.bravetra.ss.view/conversation/private?targetId=im1002&title=赵顾问")));
        assertTrue(chat instanceof ConversationActivity);
        assertEquals("赵顾问", text(chat, R.id.title_bar));
        chat.findViewById(R.id.title_back).performClick();
        assertTrue(chat.isFinishing());
    }

    private static Activity about() throws Exception {
        // Opens About and follows its about_tv click to the screen that holds the chat entries.
        return click(Host.launch(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)), R.id.about_tv);
    }

    /** Logs into the chat from About's im_tv and returns the conversation list it opens. */
    private static Activity imLogin(Activity detail, String name, String password) throws Exception {
        Activity login = click(detail, R.id.im_tv);
        // submit does not wait; started below polls for up to five seconds for the conversation
        // list.
        submit(login, name, password);
        Activity list = started(login);
        // A finishing login screen shows it closed itself after starting the list.
        assertTrue(login.isFinishing());
        return list;
    }

    private static void submit(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        // Only fills the two fields and taps login, so callers decide what to wait for.
        login.findViewById(R.id.loginBtn).performClick();
    }

    /** The page of service 101 once the server's detail has arrived. */
    private static Activity sku() throws Exception {
        Activity sku = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SkuDetailActivity.class).putExtra("serviceId", "101"));
        // company_tv stays empty until the service detail has arrived from the server.
        assertTrue(Host.waitFor(() -> text(sku, R.id.company_tv).length() > 0, 5000));
        return sku;
    }

    /** The order screen of service 101 with adviser K1 chosen from the adviser list. */
    private static Activity createOrder() throws Exception {
        Activity sku = sku();
        // Without a verified phone, the first buy leads to phone verification instead of the order
        // screen.
        Activity verify = click(sku, R.id.buy_btn);
        UserJobsTest.verifyPhone(verify, PHONE);

        // After verification a second tap on buy opens the order screen.
        Activity order = click(sku, R.id.buy_btn);
        Activity customers = click(order, R.id.select_customer_rl);
        ListView list = customers.findViewById(R.id.common_list_view);
        // More than two rows are required, and row 1 is built directly through getView to check
        // its name before it is clicked.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 5000));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("王顾问", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        list.performItemClick(row, 1, 1);
        assertTrue(customers.isFinishing());
        // Host.returnResult hands the finished list's result to the order screen, which shows the
        // chosen adviser.
        Host.returnResult(customers, order);
        return order;
    }

    private static AlertDialog contact(Activity detail) throws Exception {
        detail.findViewById(R.id.contact_servicer_tv).performClick();
        // The wait's result is not asserted; assertNotNull below is the check, so a dialog that
        // exists but is not yet shown still passes.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 2000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private static Activity click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Host.follow launches whatever the clicked activity started, so callers receive the next
        // screen directly.
        return Host.follow(activity);
    }

    /** Waits for {@code from} to start an activity (through the chat stand-in) and launches it. */
    private static Activity started(Activity from) throws Exception {
        // peek is used instead of get so the intent stays queued for Host.follow to launch.
        assertTrue(Host.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 5000));
        return Host.follow(from);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
