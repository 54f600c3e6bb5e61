/*
 * Robolectric tests of the insurance purchase path. They cover the plan screen, the holder form
 * and its checks, confirmation, the H5 pay page with PayTask, the policy list, insured person
 * management, attaching a person to a paid service order, and the insurance tab. The helpers build
 * on each other: plan logs in and opens the plan from the first home banner page, and holders taps
 * plan options and fills the holder form. payScreen confirms plan three into the pay screen, while
 * payPage and payResult drive the pay WebView. BackendServer sets and reads server state, and
 * find, click, type and texts accept either an Activity or a View as root.
 */
package com.bravetra.ss.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bravetra.ss.view.adapter.PolicyOrderAdapter;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.PolicyOrder;
import com.bravetra.ss.view.bean.WritePolicyOrder;
import com.bravetra.ss.view.request.CreateServiceOrderRequest;
import com.bravetra.ss.view.request.InsuredPersonRequest;
import com.bravetra.ss.view.request.InsuredPersonSaveRequest;
import com.bravetra.ss.view.ui.activity.MainTabActivity;
import com.bravetra.ss.view.ui.activity.MakeSurePolicyActivity;
import com.bravetra.ss.view.ui.activity.MyInsuredDetailActivity;
import com.bravetra.ss.view.ui.activity.MyInsuredListActivity;
import com.bravetra.ss.view.ui.activity.OnLinePolicyPayActivity;
import com.bravetra.ss.view.ui.activity.OrderListActivity;
import com.bravetra.ss.view.ui.activity.PolicyOrderListActivity;
import com.bravetra.ss.view.ui.activity.PolicyPaySuccessActivity;
import com.bravetra.ss.view.ui.activity.RegisteredInsuranceActivity;
import com.bravetra.ss.view.ui.activity.UpLoadSuccessActivity;
import com.bravetra.ss.view.ui.activity.VerifyPhoneActivity;
import com.bravetra.ss.view.ui.activity.WritePolicyHoldersActivity;
import com.bravetra.ss.view.ui.fragment.InsuranceMainFragment;
import com.bravetra.ss.view.utils.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import server.BackendServer;
import server.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InsuranceJobsTest {
    private static final String PHONE = "13800138000";
    private static final String ID = "110101199003071233";

    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    @After
    public void tearDown() {
        Host.end();
        // PayTask is configured through static setters, so status 6001 and empty order info are
        // put back here for the next test.
        PayTask.setResultStatus("6001");
        PayTask.setH5OrderInfo(null);
    }

    @Test
    public void choosePlanWithAddOns() throws Exception {
        Activity plan = plan();
        // Plan two is chosen, the add-on panel is opened, and three add-ons are toggled; the
        // title, plan price, add-on price and total are then read together.
        click(plan, R.id.select_type_two_iv, R.id.attached_insurance_rl, R.id.attached_doctor_tv, R.id.attached_person_rl,
                R.id.attached_parents_tv, R.id.attached_other_tv);
        assertEquals("挂号险|399.00元|20.00元|保费：1418.00元",
                texts(plan, R.id.title_bar, R.id.select_type_price_tv, R.id.has_attached_person_price_tv, R.id.insurance_price_tv));
        click(plan, R.id.normal_question_rl);
        // getNextStartedActivity consumes the question page's intent, so the next call sees the
        // buy intent instead.
        assertEquals("file:///android_asset/issue.html", shadowOf(plan).getNextStartedActivity().getStringExtra("url"));
        click(plan, R.id.buy_ins_btn);
        Intent next = shadowOf(plan).getNextStartedActivity();
        WritePolicyOrder order = (WritePolicyOrder) next.getSerializableExtra("orderInfo");
        // The order passed on records the plan code and add-on flags. Parents and others are set
        // to 1, while partner, which was never tapped, stays null.
        assertEquals("02|0|1|null|1", order.getInsureType() + "|" + order.getAccompany() + "|"
                + order.getAdditionalInsured().getParents() + "|" + order.getAdditionalInsured().getPartner() + "|"
                + order.getAdditionalInsured().getOthers());
        // Launching that intent shows the same total on the holder screen, so the amount travels
        // with the order.
        assertEquals("1418.00", texts(Host.launch(next), R.id.price_tv));
    }

    @Test
    public void writeHolderAndInsured() throws Exception {
        Activity holders = holders(R.id.select_type_one_iv);
        // Tapping is_buy_for_me once switches to a separate insured person whose fields are the
        // other_* fields.
        click(holders, R.id.is_buy_for_me_iv);
        type(holders, R.id.other_name_et, "李四", R.id.other_idcard_et, "11010519491231002X", R.id.other_phone_et, "13900139000",
                R.id.other_email_et, "li@example.com");
        click(holders, R.id.next_stype_tv);
        int[] shown = {R.id.name_tv, R.id.phone_tv, R.id.other_name_tv, R.id.other_phone_tv, R.id.price_tv};
        // Each next_stype_tv tap starts a new confirm screen, and Host.follow launches it to read
        // the holder, insured and price.
        assertEquals("张三|13800138000|李四|13900139000|999.00元", texts(Host.follow(holders), shown));
        // A second tap on is_buy_for_me switches back, so the holder is shown as the insured
        // person too.
        click(holders, R.id.is_buy_for_me_iv, R.id.next_stype_tv);
        assertEquals("张三|13800138000|张三|13800138000|999.00元", texts(Host.follow(holders), shown));
    }

    @Test
    public void holderChecks() throws Exception {
        Activity holders = holders(R.id.select_type_one_iv);
        ((CheckBox) holders.findViewById(R.id.agree_content_cb)).setChecked(false);
        click(holders, R.id.next_stype_tv);
        assertNull(shadowOf(holders).getNextStartedActivity());
        ((CheckBox) holders.findViewById(R.id.agree_content_cb)).setChecked(true);
        click(holders, R.id.is_buy_for_me_iv);
        // The holder fields come first and the insured fields second, each appearing once per
        // check it triggers. The insured fields are only checked because is_buy_for_me was tapped
        // above.
        int[] fields = {R.id.name_et, R.id.idcard_et, R.id.idcard_et, R.id.phone_et, R.id.phone_et, R.id.email_et, R.id.email_et,
                R.id.other_name_et, R.id.other_idcard_et, R.id.other_idcard_et, R.id.other_phone_et, R.id.other_phone_et,
                R.id.other_email_et, R.id.other_email_et};
        String[] bad = {"", "", "123456", "", "1380013800", "", "zhang@"};
        // Each good value is the next bad value for the same field: an id of 123456 fixes the
        // empty-id check and then fails the format check.
        String[] good = {"张三", "123456", ID, "1380013800", PHONE, "zhang@", "zhang@example.com"};
        String[] toasts = {"请输入投保人姓名", "请输入身份证号", "请输入正确的身份证号", "请输入手机号", "请输入正确的手机号", "请输入电子邮箱", "请输入正确邮箱",
                "请输入被投保人姓名", "请输入被投保人身份证号", "请输入正确的被投保人身份证号", "请输入被投保人手机号", "请输入正确的被投保人手机号",
                "请输入被投保人电子邮箱", "请输入正确的被投保人邮箱"};
        for (int i = 0; i < fields.length; i++) {
            // The seven holder checks and the seven insured checks share values through i % 7. For
            // example, i = 9 uses other_idcard_et, bad[2] = 123456 and good[2], expecting the
            // wrong insured id toast.
            type(holders, fields[i], bad[i % 7]);
            click(holders, R.id.next_stype_tv);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            type(holders, fields[i], good[i % 7]);
        }
        click(holders, R.id.next_stype_tv);
        // Once every field is valid, next leads to the confirm screen.
        assertTrue(Host.follow(holders) instanceof MakeSurePolicyActivity);
    }

    @Test
    public void confirmCreatesPolicyOrder() throws Exception {
        Activity pay = payScreen();
        // The pay screen shows the code of the policy order the server created last, together with
        // the 498 total of plan three with the nurse add-on.
        assertEquals(BackendServer.lastPolicyCode() + "|张三|498.00元", texts(pay, R.id.order_code_tv, R.id.other_name_tv, R.id.price_tv));
        // The period reads as a start date at midnight to an end date at twenty-four o'clock, in
        // yyyy-MM-dd form.
        assertTrue(texts(pay, R.id.name_tv).matches("\\d{4}-\\d\\d-\\d\\d零时 至\\d{4}-\\d\\d-\\d\\d二十四时"));
    }

    @Test
    public void payPolicyShowsSuccessOnceConfirmed() throws Exception {
        Activity pay = payScreen();
        String code = BackendServer.lastPolicyCode();
        WebView web = payPage(pay);
        // The data of the last loadDataWithBaseURL is the HTML the pay screen handed to the
        // WebView.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The form posts to /pay/h5 under the base address held in the ss.domain system property,
        // and carries the order code.
        assertTrue(page.contains("action=\"" + System.getProperty("ss.domain") + "/pay/h5\""));
        assertTrue(page.contains("name=\"orderCode\" value=\"" + code + "\""));
        PayTask.setResultStatus("9000");
        // Here the policy is marked paid on the server, which leads to the success screen rather
        // than the confirming message seen in payPolicyChecks.
        BackendServer.markPolicyPaid(code);
        // Calling the client's shouldOverrideUrlLoading with the payment URL imitates the page
        // navigating there.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mclient.alipay.com/h5pay");
        assertTrue(Host.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null, 5000));
        Activity done = Host.follow(pay);
        assertTrue(done instanceof PolicyPaySuccessActivity);
        assertEquals("P" + code + "|张三|498.00元", texts(done, R.id.policy_num_tv, R.id.other_name_tv, R.id.price_tv));
        click(done, R.id.buy_btn);
        // The success screen's button closes both it and the pay screen.
        assertTrue(done.isFinishing() && pay.isFinishing());
    }

    @Test
    public void payPolicyChecks() throws Exception {
        Activity pay = payScreen();
        WebView web = payPage(pay);
        // Under the default status from tearDown the payment result is a failure, and the pay
        // screen stays open.
        assertEquals("支付失败", payResult(web));
        assertFalse(pay.isFinishing());
        // a link to an app that is not installed is let go
        PayTask.setH5OrderInfo(null);
        // checkActivities is on only around this call, so an intent nothing resolves is refused;
        // it is switched off again so later starts of the app's own screens are not checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startApp"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        PayTask.setH5OrderInfo("orderCode=" + BackendServer.lastPolicyCode());
        // With the login flag cleared, tapping pay leads to phone verification first.
        PrefsHelper.putBoolean("isLogin", false);
        click(pay, R.id.buy_btn);
        Activity verify = Host.follow(pay);
        assertTrue(verify instanceof VerifyPhoneActivity);
        // A second phone number logs in, so the order made under the first number is reported as
        // missing.
        login(verify, "13900139000");
        click(pay, R.id.buy_btn);
        assertTrue(Host.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        PayTask.setResultStatus("9000");
        assertEquals("订单不存在", payResult(web));
        // Logging back in as the order's owner, with status 9000 but no markPolicyPaid, ends in
        // the confirming message and closes the pay screen.
        login(null, PHONE);
        assertEquals("保单确认中，请稍后在我的保单中查看", payResult(web));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void manageInsuredPersons() throws Exception {
        Activity main = open(MainTabActivity.class);
        login(null, PHONE);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // The run lets the switch to tab 2 show its fragment before insured_list_tv is clicked.
        Host.run(100);
        click(main, R.id.insured_list_tv);
        Activity list = Host.follow(main);
        click(list, R.id.add_tv);
        Activity add = Host.follow(list);
        type(add, R.id.name_et, "王五", R.id.idcard_et, ID, R.id.household_et, "城镇户籍", R.id.mdn_et, PHONE);
        click(add, R.id.buy_btn);
        assertTrue(Host.waitFor(add::isFinishing, 5000));
        // Host.returnResult delivers the add screen's result to the list, which then reloads until
        // it has one row.
        Host.returnResult(add, list);
        ListView rows = list.findViewById(R.id.common_list_view);
        assertTrue(Host.waitFor(() -> rows.getChildCount() == 1, 5000));
        // The row shows name, household type, id number and phone, joined in that order by texts.
        assertEquals("王五|城镇户籍|" + ID + "|" + PHONE, texts(rows, R.id.name_tv, R.id.household_tv, R.id.idcard_tv, R.id.ndm_tv));
        click(rows, R.id.main_item_rl);
        Activity edit = Host.follow(list);
        assertEquals("编辑参保人|王五", texts(edit, R.id.title_bar, R.id.name_et));
        type(edit, R.id.name_et, "王六");
        click(edit, R.id.buy_btn);
        assertTrue(Host.waitFor(edit::isFinishing, 5000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After the edit result the list shows the new name once the run has let it redraw.
        Host.returnResult(edit, list);
        Host.run(100);
        assertEquals("王六", texts(rows, R.id.name_tv));
        // an edit that comes back before the list has come is left to the list
        BackendServer.fail("/api/insured/list");
        Activity unloaded = open(MyInsuredListActivity.class);
        // The activity result carries the RESULT_EDITED code and a fullName extra, as an edit
        // screen would return them.
        shadowOf(unloaded).callOnActivityResult(0, MyInsuredDetailActivity.RESULT_EDITED, new Intent().putExtra("fullName", "王七"));
        assertFalse(unloaded.isFinishing());
    }

    @Test
    public void insuredPersonChecks() throws Exception {
        Activity add = open(MyInsuredDetailActivity.class);
        String[] toasts = {"请输入姓名", "请输入身份证号", "请输入正确的身份证号", "请输入户籍性质", "请输入手机号", "请输入正确的手机号"};
        int[] fields = {R.id.name_et, R.id.idcard_et, R.id.idcard_et, R.id.household_et, R.id.mdn_et, R.id.mdn_et};
        String[] values = {"王五", "123", ID, "城镇户籍", "1380013800", PHONE};
        // Each step taps save with the fields filled so far, expects that step's toast, then fills
        // the field it complained about; step 2 rejects the id 123 before the full id is typed.
        for (int i = 0; i < toasts.length; i++) {
            click(add, R.id.buy_btn);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            type(add, fields[i], values[i]);
        }
        // Save stays visible on a screen opened without a person.
        assertEquals(View.VISIBLE, add.findViewById(R.id.buy_btn).getVisibility());
    }

    @Test
    public void attachInsuredToPaidOrder() throws Exception {
        Activity list = insuredFor(paidOrderWithPerson(), true);
        ListView rows = list.findViewById(R.id.common_list_view);
        assertTrue(Host.waitFor(() -> rows.getChildCount() == 1, 5000));
        // Choosing the row and tapping title_back2 submits the person for the order.
        click(rows, R.id.main_item_rl);
        click(list, R.id.title_back2);
        assertTrue(Host.waitFor(list::isFinishing, 5000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The next screen is the upload success screen, shown after the success toast.
        Activity done = Host.follow(list);
        assertTrue(done instanceof UpLoadSuccessActivity);
        assertEquals("上传成功", texts(done, R.id.title_bar));
    }

    @Test
    public void attachInsuredChecks() throws Exception {
        Activity list = insuredFor(paidOrderWithPerson(), false);
        // Without a chosen row, submit only warns.
        click(list, R.id.title_back2);
        assertEquals("请选择参保人", ShadowToast.getTextOfLatestToast());
        list.onBackPressed();
        assertEquals("资料尚未提交，确定要离开吗？", texts(ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_msg_tv)));
        // On the leave dialog sure_btn keeps the screen open, while cancle_btn leaves it and opens
        // the order list.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn));
        assertFalse(list.isFinishing());
        list.onBackPressed();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancle_btn));
        assertTrue(list.isFinishing());
        assertTrue(Host.follow(list) instanceof OrderListActivity);
    }

    @Test
    public void seeOrderInsuredPerson() throws Exception {
        String orderId = paidOrderWithPerson();
        String[] bound = {null};
        // The request binds the last saved person to the order, and its success message is
        // captured so the test can wait for the asynchronous call.
        new InsuredPersonRequest(RuntimeEnvironment.getApplication(), null, false, BackendServer.lastInsuredId(), orderId) {
            @Override
            public void onBackSuccess(Data data, String msg) {
                bound[0] = msg;
            }
        }.execute();
        assertTrue(Host.waitFor(() -> bound[0] != null, 5000));
        Activity orders = open(OrderListActivity.class);
        ListView rows = orders.findViewById(R.id.common_list_view);
        // The view button of the order row is awaited until it is present and shown.
        assertTrue(Host.waitFor(() -> rows.findViewById(R.id.see_data_btn) != null && rows.findViewById(R.id.see_data_btn).isShown(), 5000));
        click(rows, R.id.see_data_btn);
        Activity person = Host.follow(orders);
        assertTrue(Host.waitFor(() -> "王五".equals(texts(person, R.id.name_et)), 5000));
        assertEquals("查看参保人|" + ID + "|城镇户籍|" + PHONE, texts(person, R.id.title_bar, R.id.idcard_et, R.id.household_et, R.id.mdn_et));
        // When opened to view a bound person, the name field is disabled and save is hidden.
        assertFalse(person.findViewById(R.id.name_et).isEnabled() || person.findViewById(R.id.buy_btn).isShown());
    }

    @Test
    public void myPolicies() throws Exception {
        payScreen();
        String code = BackendServer.lastPolicyCode();
        BackendServer.markPolicyPaid(code);
        Activity list = open(PolicyOrderListActivity.class);
        ListView rows = list.findViewById(R.id.user_info_lv);
        assertTrue(Host.waitFor(() -> rows.getChildCount() == 1, 5000));
        assertEquals("挂号险|" + code + "|P" + code + "|498.00元|张三|张三", texts(rows, R.id.title, R.id.code_tv, R.id.policy_num_tv,
                R.id.price_tv, R.id.person_tv, R.id.other_person_tv));
        // the persons show by their own names, not by the amount
        PolicyOrder unpriced = new PolicyOrder();
        unpriced.setPolicyholders("张三");
        unpriced.setInsured("李四");
        // The row is built directly through getView with no view to reuse, from an order that has
        // names but no amount.
        View row = new PolicyOrderAdapter(list, Collections.singletonList(unpriced)).getView(0, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.person_rl).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.other_person_rl).getVisibility());
    }

    @Test
    public void insuranceTab() throws Exception {
        login(null, PHONE);
        MainTabActivity main = (MainTabActivity) open(MainTabActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        InsuranceMainFragment tab = new InsuranceMainFragment();
        // commitNow adds the fragment at once, so its view exists for the lookups below.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // back on the tab before the types have come: they come twice
        Host.resume(main);
        assertTrue(Host.waitFor(() -> tab.getView().findViewById(R.id.common_list_view) != null
                && ((ListView) tab.getView().findViewById(R.id.common_list_view)).getChildCount() > 2, 5000));
        // The screen text lists the tab titles, the pull hint and the first product rows in that
        // order.
        assertTrue(Host.screen(main).contains("保险\n意外险\n医疗险\n养老险\n下拉刷新\n综合意外保障\n意外身故伤残最高50万\n99元起\n交通意外保障"));
        // The type pager has three pages and the list header banner one.
        assertEquals(3, ((ViewPager) tab.getView().findViewById(R.id.switch_viewPager)).getAdapter().getCount());
        ListView list = tab.getView().findViewById(R.id.common_list_view);
        assertEquals(1, ((ConvenientBanner) list.findViewById(R.id.header_banner_viewpager)).getViewPager().getAdapter().getCount());
        // Position 2 is clicked, and the wait above requires more than two rows so that it exists.
        list.performItemClick(list.getChildAt(2), 2, 2);
        // The product URL carries the stored user_id as a query parameter.
        assertEquals("https://www.socialsecurity.example/insurance/product/1?userId=" + PrefsHelper.getString("user_id", ""),
                shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        Host.run(200);
        // Viewing the tab and opening the product each leave an entry in the server event log.
        assertTrue(BackendServer.eventLog().containsAll(Arrays.asList("qibt|31", "sbck|1")));
        click(tab.getView(), R.id.my_order_iv);
        assertTrue(Host.follow(main) instanceof PolicyOrderListActivity);
    }

    /** The registration-insurance screen, as the home banner "registerCi" opens it for a logged-in user. */
    private static Activity plan() throws Exception {
        // Logging in first lets the banner open the plan screen directly, as the home tab shows it
        // after the banner data arrives.
        login(null, PHONE);
        Activity main = open(MainTabActivity.class);
        ConvenientBanner banner = main.findViewById(R.id.header_banner_viewpager);
        assertTrue(Host.waitFor(() -> banner.getViewPager().getChildCount() > 0, 5000));
        // At start the first pager child is page 0, and tapping its logo opens the plan.
        click(banner.getViewPager().getChildAt(0), R.id.logo_iv);
        Activity plan = Host.follow(main);
        assertTrue(plan instanceof RegisteredInsuranceActivity);
        return plan;
    }

    /** The holder screen after these taps on the plan screen and buy, filled in for "张三", agreement ticked. */
    private static Activity holders(int... planTaps) throws Exception {
        Activity plan = plan();
        // The taps run before buy, so the chosen plan and add-ons go into the order passed on.
        click(plan, planTaps);
        click(plan, R.id.buy_ins_btn);
        Activity holders = Host.follow(plan);
        assertTrue(holders instanceof WritePolicyHoldersActivity);
        // The agreement is ticked last, so each test starts from a form that passes every check.
        type(holders, R.id.name_et, "张三", R.id.idcard_et, ID, R.id.phone_et, PHONE, R.id.email_et, "zhang@example.com");
        ((CheckBox) holders.findViewById(R.id.agree_content_cb)).setChecked(true);
        return holders;
    }

    /** Plan three with the nurse (498) for the holder himself, confirmed: the pay screen. */
    private static Activity payScreen() throws Exception {
        // Plan three with the nurse add-on gives the 498 total; is_buy_for_me is not tapped, so
        // the holder is also the insured person.
        Activity holders = holders(R.id.select_type_three_iv, R.id.attached_insurance_rl, R.id.attached_nurse_tv);
        click(holders, R.id.next_stype_tv);
        Activity confirm = Host.follow(holders);
        click(confirm, R.id.next_stype_tv);
        // Confirming creates the policy order on the server before the pay screen is started, so
        // its start is awaited.
        assertTrue(Host.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null, 5000));
        Activity pay = Host.follow(confirm);
        assertTrue(pay instanceof OnLinePolicyPayActivity);
        return pay;
    }

    /** Taps pay and waits for the auto-posting pay page. */
    private static WebView payPage(Activity pay) throws Exception {
        click(pay, R.id.buy_btn);
        WebView web = pay.findViewById(R.id.pay_web);
        assertTrue(Host.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 5000));
        // The order info is set after the page has loaded, so PayTask answers with the code of
        // this order.
        PayTask.setH5OrderInfo("orderCode=" + BackendServer.lastPolicyCode());
        return web;
    }

    /** Lets the pay page lead to Alipay; returns the message of the warning that follows, after its button. */
    private static String payResult(WebView web) throws Exception {
        // The latest dialog is remembered so the wait below only succeeds on a new warning dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mclient.alipay.com/h5pay");
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_msg_tv) != null, 5000));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn));
        // The latest dialog is read again after sure_btn, so if the button opens a further
        // warning, that warning's message is returned.
        return texts(ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_msg_tv));
    }

    /** A person "王五" and a paid service order of the logged-in user; returns the order id. */
    private static String paidOrderWithPerson() throws Exception {
        login(null, PHONE);
        new InsuredPersonSaveRequest(RuntimeEnvironment.getApplication(), null, false, null, "王五", ID, "城镇户籍", PHONE).execute();
        // Both requests run asynchronously, so the wait on the server ids below is what shows they
        // finished.
        new CreateServiceOrderRequest(RuntimeEnvironment.getApplication(), null, false, "101", "1", null, null, "K1").execute();
        assertTrue(Host.waitFor(() -> BackendServer.lastOrderId() != null && BackendServer.lastInsuredId() != null, 5000));
        // Only the service order is marked paid; the person stays unattached until a test binds
        // it.
        BackendServer.markOrderPaid(BackendServer.lastOrderId());
        return BackendServer.lastOrderId();
    }

    /** The insured list in selection mode, as the order screens (onlyClose) or the pay success screen open it. */
    private static Activity insuredFor(String orderId, boolean onlyClose) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInsuredListActivity.class).putExtra("orderId", orderId);
        // onlyClose is added only when asked; otherwise the list is opened without it.
        return Host.launch(onlyClose ? intent.putExtra("onlyClose", true) : intent);
    }

    /** Verifies the phone on the given verify screen, or on one opened for it. */
    private static void login(Activity verify, String phone) throws Exception {
        // With no verify screen given, a fresh one is launched just for the login.
        UserJobsTest.verifyPhone(verify != null ? verify : open(VerifyPhoneActivity.class), phone);
    }

    private static Activity open(Class<?> screen) throws Exception {
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static View find(Object root, int id) {
        // Dispatches on the root's type, so the helpers below work on activities, rows and dialogs
        // alike.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    private static void click(Object root, int... ids) {
        for (int id : ids) {
            find(root, id).performClick();
        }
        // With no ids the root itself is clicked, which is how dialog buttons found elsewhere are
        // tapped.
        if (ids.length == 0) {
            ((View) root).performClick();
        }
    }

    /** Types into fields given as id, value, id, value... */
    private static void type(Object root, Object... pairs) {
        // Even positions hold view ids and odd positions the text, so an odd count fails on the
        // last id.
        for (int i = 0; i < pairs.length; i += 2) {
            ((TextView) find(root, (Integer) pairs[i])).setText((String) pairs[i + 1]);
        }
    }

    private static String texts(Object root, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // Texts are joined with | and no trailing separator: three views reading a, b and c
            // give a|b|c.
            out.append(out.length() > 0 ? "|" : "").append(((TextView) find(root, id)).getText());
        }
        // With no ids the root itself is read as a TextView, as for dialog message views.
        return ids.length == 0 ? ((TextView) root).getText().toString() : out.toString();
    }
}
