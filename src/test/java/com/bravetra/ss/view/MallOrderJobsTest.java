/*
 * Robolectric tests for what follows a purchase: WeChat pay, cancelled or completed, and its time
 * limit, the paged order list with its states, order detail and its attachment, booking again,
 * commenting, and uploading an order's documents. They reuse MallJobsTest's helpers through static
 * imports, and each test boots Host before it and ends it after. tearDown also resets the stub
 * WXAPIFactory pay error code to -2, so a test that sets it to 0 does not change the next one.
 * Orders are placed with orders(), which clicks buy repeatedly on one ready order screen, and they
 * are then moved between states with BackendServer calls.
 */
package com.bravetra.ss.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravetra.ss.view.adapter.UploadImageAdapter;
import com.bravetra.ss.view.bean.OrderList;
import com.bravetra.ss.view.bean.UpLoadData;
import com.bravetra.ss.view.ui.activity.CommentActivity;
import com.bravetra.ss.view.ui.activity.CreateOrderActivity;
import com.bravetra.ss.view.ui.activity.OnLinePayActivity;
import com.bravetra.ss.view.ui.activity.OrderDetailActivity;
import com.bravetra.ss.view.ui.activity.OrderListActivity;
import com.bravetra.ss.view.ui.activity.PaySuccessActivity;
import com.bravetra.ss.view.ui.activity.PicturePreviewActivity;
import com.bravetra.ss.view.ui.activity.SkuDetailActivity;
import com.bravetra.ss.view.ui.activity.UpLoadDataActivity;
import com.bravetra.ss.view.ui.activity.UpLoadSuccessActivity;
import com.bravetra.ss.view.wxapi.WXPayEntryActivity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import server.BackendServer;
import server.Host;

import static com.bravetra.ss.view.MallJobsTest.app;
import static com.bravetra.ss.view.MallJobsTest.await;
import static com.bravetra.ss.view.MallJobsTest.buy;
import static com.bravetra.ss.view.MallJobsTest.next;
import static com.bravetra.ss.view.MallJobsTest.pickMonth;
import static com.bravetra.ss.view.MallJobsTest.readyOrder;
import static com.bravetra.ss.view.MallJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MallOrderJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    @After
    public void tearDown() {
        Host.end();
        // With -2 the pay entry leads to the cancelled dialog the first pay test expects, and a
        // test that sets 0 must not carry that value into the next one.
        WXAPIFactory.setPayErrCode(-2);
    }

    /** The text of a view of the latest dialog shown, null when that dialog has no such view. */
    static String dialogText(int id) {
        // getLatestDialog is null until some dialog has been shown, so both the dialog and the
        // view lookup are guarded.
        TextView view = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Logs in and places {@code count} orders of the service. */
    static void orders(String serviceId, int count) throws Exception {
        // One order screen is kept, so each click places another order of the same service,
        // adviser and months.
        CreateOrderActivity order = readyOrder(serviceId);
        for (int i = 0; i < count; i++) {
            order.findViewById(R.id.buy_btn).performClick();
            // the pay screen each order opens is left unopened
            await(() -> shadowOf(app()).getNextStartedActivity() != null);
        }
    }

    static OrderListActivity orderList() throws Exception {
        OrderListActivity list = (OrderListActivity) Host.launch(new Intent(app(), OrderListActivity.class));
        // More than one child is required because row() maps order index i to list position i + 1.
        await(() -> list.orders != null && ((ListView) list.findViewById(R.id.common_list_view)).getChildCount() > 1);
        return list;
    }

    /** The shown row of the order at {@code index}, scrolled to. */
    static View row(OrderListActivity list, int index) throws Exception {
        ListView rows = list.findViewById(R.id.common_list_view);
        // The list is scrolled to the order first, and the child is then found relative to the
        // first visible position: index 20 with first visible 15 gives child 6.
        rows.setSelection(index + 1);
        Host.run(100);
        return rows.getChildAt(index + 1 - rows.getFirstVisiblePosition());
    }

    @Test
    public void payCancelledThenPaidShowsSuccessAndTheOrder() throws Exception {
        // Service 102 is priced at 199.
        OnLinePayActivity pay = buy(readyOrder("102"));
        assertEquals("￥199.00", text(pay, R.id.real_price_tv));
        pay.findViewById(R.id.weix_pay_tv).performClick();
        assertTrue(next(pay) instanceof WXPayEntryActivity);
        // With the default error code -2, the pay entry leads to the cancelled dialog.
        await(() -> "您已取消支付".equals(dialogText(R.id.upgrade_msg_tv)));
        WXAPIFactory.setPayErrCode(0);
        pay.findViewById(R.id.weix_pay_tv).performClick();
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // The order is marked paid on the server before the second pay entry is followed, so that
        // entry leads on to the success screen.
        BackendServer.markOrderPaid(BackendServer.lastOrderId());
        assertTrue(next(pay) instanceof WXPayEntryActivity);
        Activity success = next(pay);
        assertTrue(success instanceof PaySuccessActivity);
        // Back from the success screen opens the order list, where the newest order shows state 2.
        success.onBackPressed();
        Activity list = next(success);
        assertTrue(list instanceof OrderListActivity);
        await(() -> ((OrderListActivity) list).orders != null);
        assertEquals(2, ((OrderListActivity) list).orders.get(0).getOrderState());
    }

    @Test
    public void payChecks() throws Exception {
        OnLinePayActivity pay = buy(readyOrder("102"));
        WXAPIFactory.setPayErrCode(0);
        pay.findViewById(R.id.weix_pay_tv).performClick();
        // The error code reports success but the server still holds the order unpaid, so the pay
        // exception dialog appears and the server logs payError|1.
        next(pay);
        await(() -> app().getString(R.string.pay_exception).equals(dialogText(R.id.title_tv)));
        assertTrue(BackendServer.eventLog().contains("payError|1"));
        // Idles the main looper 31 minutes so the order's pay time runs out; paying again then
        // only toasts that the order is cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        pay.findViewById(R.id.weix_pay_tv).performClick();
        assertEquals(app().getString(R.string.order_has_cancle), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myOrdersByStatePaged() throws Exception {
        // 21 orders are one more than the 20 a page holds, so the oldest one lands on the second
        // page.
        orders("101", 21);
        List<OrderList> newest = orderList().orders;
        // The list is newest first: order 0 is marked paid, order 1 is set to state 5 and order 2
        // is expired.
        BackendServer.markOrderPaid(newest.get(0).getId());
        BackendServer.setOrderState(newest.get(1).getId(), 5, null);
        BackendServer.expireOrder(newest.get(2).getId());
        OrderListActivity list = orderList();
        assertEquals(20, list.orders.size());
        assertEquals("等待选择参保人", text(row(list, 0), R.id.order_state_tv));
        assertEquals("订单已完成", text(row(list, 1), R.id.order_state_tv));
        assertEquals("服务评价", text(row(list, 1), R.id.pay_btn));
        assertEquals("订单失效", text(row(list, 2), R.id.order_state_tv));
        assertEquals("个人社保代缴", text(row(list, 0), R.id.order_content_tv));
        assertEquals("￥1600.00", text(row(list, 0), R.id.order_price_tv));
        ListView rows = list.findViewById(R.id.common_list_view);
        // Real time passes so the second page is fetched three seconds after the first; the
        // duration check below must not drift with that delay.
        Thread.sleep(3000);
        rows.setSelection(rows.getCount() - 1);
        await(() -> list.orders.size() == 21);
        assertEquals("订单已创建", text(row(list, 20), R.id.order_state_tv));
        // the unpaid order of the page loaded three seconds later has as much pay time left as the one placed after it
        row(list, 20).findViewById(R.id.pay_btn).performClick();
        // Each read takes one started pay intent off the queue, so the second read gets the intent
        // from the second click; the two durations may differ by at most 1500.
        long later = shadowOf(list).getNextStartedActivity().getLongExtra("duration", 0);
        row(list, 19).findViewById(R.id.pay_btn).performClick();
        assertEquals(shadowOf(list).getNextStartedActivity().getLongExtra("duration", 0), later, 1500);
        // a next page that fails leaves no footer behind
        list.onRefresh();
        await(() -> list.orders.size() == 20);
        BackendServer.fail("/api/mall/orderList");
        rows.setSelection(rows.getCount() - 1);
        Host.run(100);
        await(() -> rows.getFooterViewsCount() == 0);
    }

    @Test
    public void orderDetailAndItsAttachment() throws Exception {
        orders("101", 1);
        BackendServer.markOrderPaid(BackendServer.lastOrderId());
        // State 4 carries an attachment path, which gives the detail its see-attachments link.
        BackendServer.setOrderState(BackendServer.lastOrderId(), 4, "attachments/receipt.png");
        OrderListActivity list = orderList();
        ListView rows = list.findViewById(R.id.common_list_view);
        // Position 1 is the first order because the header takes position 0.
        rows.performItemClick(row(list, 0), 1, 1);
        OrderDetailActivity detail = (OrderDetailActivity) next(list);
        await(() -> detail.findViewById(R.id.pay_price_tv) != null && text(detail, R.id.pay_price_tv).length() > 0);
        assertEquals("￥1600.00", text(detail, R.id.pay_price_tv));
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.order_state_lv)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.buy_btn).getVisibility());
        // a tall picture of the same name, kept from another address, is not this one
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A 10 × 30 picture is saved under the local path of another address ending in the same
        // file name; the preview must not pick it up for this order's attachment.
        PicturePreviewActivity.saveBitmap(Bitmap.createBitmap(10, 30, Bitmap.Config.ARGB_8888),
                PicturePreviewActivity.getLocalFilePath("https://www.socialsecurity.example/other/receipt.png"));
        detail.findViewById(R.id.see_attachments_tv).performClick();
        Activity preview = next(detail);
        ImageView image = preview.findViewById(R.id.zoom_view);
        await(() -> image.getDrawable() != null);
        // A picture wider than it is tall shows that the tall 10 × 30 file was not the one loaded.
        assertTrue(image.getDrawable().getIntrinsicWidth() > image.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void orderDetailChecks() throws Exception {
        CreateOrderActivity order = readyOrder("101");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The same months as in MallJobsTest, with no coupon, give 1600 × 2 = 3200.
        pickMonth(order, R.id.end_time_rl, year + 1, 2);
        pickMonth(order, R.id.start_time_rl, year + 1, 1);
        order.findViewById(R.id.buy_btn).performClick();
        await(() -> shadowOf(app()).getNextStartedActivity() != null);
        Activity detail = Host.launch(new Intent(app(), OrderDetailActivity.class).putExtra("orderId", BackendServer.lastOrderId()));
        await(() -> text(detail, R.id.pay_left_time_tv).length() > 0 && text(detail, R.id.pay_price_tv).length() > 0);
        assertEquals("￥3200.00", text(detail, R.id.pay_price_tv));
        detail.findViewById(R.id.pay_btn).performClick();
        assertEquals(text(detail, R.id.pay_price_tv), text(next(detail), R.id.real_price_tv));
        // Once 31 idle minutes pass, the order's pay time has run out and pay only toasts that the
        // order is cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        detail.findViewById(R.id.pay_btn).performClick();
        assertEquals(app().getString(R.string.order_has_cancle), ShadowToast.getTextOfLatestToast());

        // In state 5 the same button turns into the comment button.
        BackendServer.setOrderState(BackendServer.lastOrderId(), 5, null);
        Activity done = Host.launch(new Intent(app(), OrderDetailActivity.class).putExtra("orderId", BackendServer.lastOrderId()));
        await(() -> "服务评价".equals(text(done, R.id.pay_btn)));
        done.findViewById(R.id.pay_btn).performClick();
        CommentActivity comment = (CommentActivity) next(done);
        await(() -> text(comment, R.id.company_tv).length() > 0);
        ((RatingBar) comment.findViewById(R.id.remark_ratingbar)).setRating(5);
        ((EditText) comment.findViewById(R.id.comment_content_et)).setText("很好");
        comment.findViewById(R.id.submit_btn).performClick();
        await(comment::isFinishing);
        // The comment screen's result hides the button on the detail.
        Host.returnResult(comment, done);
        assertEquals(View.GONE, done.findViewById(R.id.pay_btn).getVisibility());
        done.onBackPressed();
        // Back from a detail whose order was just commented on finishes with result code 200.
        assertEquals(200, shadowOf(done).getResultCode());
    }

    @Test
    public void bookAgainOpensTheService() throws Exception {
        orders("101", 1);
        BackendServer.markOrderPaid(BackendServer.lastOrderId());
        OrderListActivity list = orderList();
        // On a paid order row, buy_btn books the service again by opening its detail.
        row(list, 0).findViewById(R.id.buy_btn).performClick();
        Activity detail = next(list);
        assertTrue(detail instanceof SkuDetailActivity);
        await(() -> text(detail, R.id.company_tv).length() > 0);
        assertEquals("个人社保代缴", text(detail, R.id.name_tv));
    }

    @Test
    public void bookAgainOffSale() throws Exception {
        orders("101", 1);
        BackendServer.markOrderPaid(BackendServer.lastOrderId());
        // With the service off sale, booking again shows the sku_off toast instead of opening the
        // detail.
        BackendServer.setServiceOnSale("101", false);
        OrderListActivity list = orderList();
        row(list, 0).findViewById(R.id.buy_btn).performClick();
        await(() -> app().getString(R.string.sku_off).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentOnADoneOrder() throws Exception {
        orders("101", 1);
        BackendServer.markOrderPaid(BackendServer.lastOrderId());
        BackendServer.setOrderState(BackendServer.lastOrderId(), 5, null);
        OrderListActivity list = orderList();
        row(list, 0).findViewById(R.id.pay_btn).performClick();
        CommentActivity comment = (CommentActivity) next(list);
        await(() -> text(comment, R.id.company_tv).length() > 0);
        assertEquals("示例人力资源服务有限公司", text(comment, R.id.company_tv));
        // The order was placed with the default months, so it runs one month.
        assertEquals("1个月", text(comment, R.id.total_time_tv));
        ((RatingBar) comment.findViewById(R.id.remark_ratingbar)).setRating(4);
        ((EditText) comment.findViewById(R.id.comment_content_et)).setText("办理很快");
        comment.findViewById(R.id.submit_btn).performClick();
        await(comment::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        Host.returnResult(comment, list);
        Host.run(100);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.pay_btn).getVisibility());
        // A fresh order list checks that the server stored the comment flag as 1.
        assertEquals(1, orderList().orders.get(0).getIsAppraised());
    }

    @Test
    public void commentChecks() throws Exception {
        orders("101", 1);
        Activity comment = Host.launch(new Intent(app(), CommentActivity.class).putExtra("orderId", BackendServer.lastOrderId()));
        // With no rating set, submit shows please_select_rat.
        comment.findViewById(R.id.submit_btn).performClick();
        assertEquals(app().getString(R.string.please_select_rat), ShadowToast.getTextOfLatestToast());
        ((RatingBar) comment.findViewById(R.id.remark_ratingbar)).setRating(3);
        ((EditText) comment.findViewById(R.id.comment_content_et)).setText("  ");
        comment.findViewById(R.id.submit_btn).performClick();
        assertEquals(app().getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadOrderDocumentsWithAPickedPicture() throws Exception {
        orders("101", 1);
        String orderId = BackendServer.lastOrderId();
        BackendServer.markOrderPaid(orderId);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The receipt file is copied into the public pictures folder so the picker's grid has one
        // picture to offer.
        pictures.mkdirs();
        Files.copy(new File("stubs/server/files/file/attachments/receipt.png").toPath(), new File(pictures, "idcard.png").toPath());
        UpLoadDataActivity upload = (UpLoadDataActivity) Host.launch(new Intent(app(), UpLoadDataActivity.class).putExtra("orderId", orderId));
        await(() -> text(upload, R.id.service_name_tv).length() > 0);
        assertEquals("个人社保代缴", text(upload, R.id.service_name_tv));
        ViewGroup texts = upload.findViewById(R.id.text_data_lv);
        ((EditText) texts.getChildAt(0).findViewById(R.id.up_load_data_et)).setText("110101199001011234");
        ListView images = upload.findViewById(R.id.image_data_lv);
        // Clicking the first image row opens the picture picker.
        images.performItemClick(images.getChildAt(0), 0, 0);
        Activity picker = next(upload);
        // The picker's grid is the first child of its content view.
        AdapterView<?> grid = (AdapterView<?>) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        Host.run(100);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Host.returnResult(picker, upload);
        // The picked path reaches the row's data first; the Glide drawable follows once the image
        // has loaded.
        await(() -> ((UpLoadData) images.getAdapter().getItem(0)).getDataValue() != null);
        await(() -> ((ImageView) images.getChildAt(0).findViewById(R.id.image_data_iv)).getDrawable() instanceof GlideBitmapDrawable);
        upload.findViewById(R.id.submit_btn).performClick();
        assertTrue(next(upload) instanceof UpLoadSuccessActivity);
        assertEquals("资料提交成功", ShadowToast.getTextOfLatestToast());
        // hasData true makes the screen load the values already submitted for the order.
        Activity kept = Host.launch(new Intent(app(), UpLoadDataActivity.class).putExtra("orderId", orderId).putExtra("hasData", true));
        await(() -> ((ViewGroup) kept.findViewById(R.id.text_data_lv)).getChildCount() > 0);
        ViewGroup keptTexts = kept.findViewById(R.id.text_data_lv);
        assertEquals("110101199001011234", text(keptTexts.getChildAt(0), R.id.up_load_data_et));
        ImageView picture = ((ListView) kept.findViewById(R.id.image_data_lv)).getChildAt(0).findViewById(R.id.image_data_iv);
        await(() -> picture.getDrawable() instanceof GlideBitmapDrawable);
        // that row bound again to an image item not yet picked shows no picture
        new UploadImageAdapter(kept, Collections.singletonList(new UpLoadData())).getView(0, (View) picture.getParent(), images);
        assertFalse(picture.getDrawable() instanceof GlideBitmapDrawable);
        // submit before the form has come does nothing
        BackendServer.fail("/api/mall/uploadDataForm");
        Activity unloaded = Host.launch(new Intent(app(), UpLoadDataActivity.class).putExtra("orderId", orderId));
        unloaded.findViewById(R.id.submit_btn).performClick();
        // No screen is started when the form never arrived, so null is expected.
        assertNull(shadowOf(unloaded).getNextStartedActivity());
    }
}
