/*
 * Drives the web page screen that home's calculator entry opens, playing both the WebView engine's
 * callbacks and the page's script through Robolectric shadows. It covers the session cookie, user
 * agent, loading dialog, title and history, the error view, and refusal of a bad certificate. It
 * also covers the bridge handlers login, alipay, wxpay, detail, lookat and share. call plays a
 * script message into the app and answer reads the reply the app evaluated back. shared unwraps a
 * share chooser. setUp waits for a session and the tabs' ad dialog before each test, and tearDown
 * restores the static pay results that tests change.
 */
package com.bravetra.ss.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.ui.activity.MainTabActivity;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import server.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Robolectric's WebView runs no page: the tests play the engine's callbacks and the page's script. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * The URL the calculator entry must load; the result link and the shared URL are built from
     * it.
     */
    private static final String CALC = "https://www.socialsecurity.example/hrPack/insuranceComputer";
    private Activity main;

    @Before
    public void setUp() throws Exception {
        Host.boot();
        // A stored session must exist before the tabs start, because the cookie and login checks
        // compare against prefs' session.
        assertTrue(Host.waitFor(() -> !PrefsHelper.getString("session", "").isEmpty(), 5000));
        main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        // the main tabs' start-up ends with the daily ad's dialog
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
    }

    @After
    public void tearDown() {
        Host.end();
        // The pay results set by setPayErrCode and setResultStatus are static and outlive a test,
        // so they go back to -2 and to 6001, PayTask's starting value.
        WXAPIFactory.setPayErrCode(-2);
        PayTask.setResultStatus("6001");
    }

    /** Home's contribution calculator entry opens a web page with no title of its own. */
    private Activity openPage() throws Exception {
        main.findViewById(R.id.she_bao_tv).performClick();
        return Host.follow(main);
    }

    private static WebView page(Activity web) {
        return web.findViewById(R.id.webview);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The page's script calls a bridge handler: it queues the message and signals wvjbscheme:, the app fetches the queue. */
    private static void call(WebView page, String handler, String data) {
        // The signal has to come first: it makes the app evaluate its queue-fetching script, and
        // the callback of that last evaluated script is the one fed below.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        JSONObject message = new JSONObject();
        message.put("handlerName", handler);
        message.put("data", data);
        message.put("callbackId", "cb_" + handler);
        // The queue is passed as a JSON string holding the array's text, the form
        // evaluateJavascript hands back. For example, detail with 101 becomes a quoted array
        // holding handlerName detail, data 101 and callbackId cb_detail.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(JSON.toJSONString("[" + message + "]"));
    }

    /** What the app handed back to the page's callback, or null. */
    private static String answer(WebView page) {
        // Only the last evaluated script is looked at, so any later script hides an earlier reply.
        // That is why the tests poll for a fresh answer.
        String js = shadowOf(page).getLastEvaluatedJavascript();
        if (!js.startsWith("WebViewJavascriptBridge._handleMessageFromJava(")) {
            return null;
        }
        // Parses the argument between the first ( and the last ) and takes responseData. For
        // example, _handleMessageFromJava({"responseData":"1"}) gives "1", and null when that key
        // is absent.
        return JSON.parseObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).getString("responseData");
    }

    private static Intent shared(Activity from) throws Exception {
        Intent[] chooser = new Intent[1];
        // getNextStartedActivity hands out each started intent once, so polling stops at the first
        // screen started, and that screen must be the chooser. The one-slot array lets the lambda
        // store what it took.
        assertTrue(Host.waitFor(() -> (chooser[0] = shadowOf(from).getNextStartedActivity()) != null, 5000));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void pageWithSessionCookieTitleAndHistory() throws Exception {
        Activity web = openPage();
        WebView page = page(web);
        // The domain's cookie must be session= followed by the stored session, so the page's
        // requests carry the app's session.
        assertEquals(CALC, shadowOf(page).getLastLoadedUrl());
        assertEquals("session=" + PrefsHelper.getString("session", ""), CookieManager.getInstance().getCookie(UrlConstants.defaultDomain));
        // The app keeps the system user agent and appends XfsApp/1.0.
        assertTrue(page.getSettings().getUserAgentString().endsWith(" XfsApp/1.0"));
        // the engine loads the page: progress, the page's title, the end
        shadowOf(page).pushEntryToHistory(CALC);
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        chrome.onProgressChanged(page, 40);
        // Progress is shown in the loading dialog's text, for example 40 as 已加载40%.
        assertEquals("已加载40%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loding_msg_tv)).getText().toString());
        chrome.onReceivedTitle(page, "社保计算器");
        chrome.onProgressChanged(page, 100);
        shadowOf(page).getWebViewClient().onPageFinished(page, CALC);
        // Reaching 100 and then onPageFinished closes the dialog, and the title received from the
        // engine becomes the title bar.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("社保计算器", text(web, R.id.title_bar));

        // the page's script hands its title to local_obj, on the bridge's own thread
        Object localObj = shadowOf(page).getJavascriptInterface("local_obj");
        Method showSource = localObj.getClass().getMethod("showSource", String.class);
        // getMethod finds the public method, but invoking it still throws IllegalAccessException
        // if the interface object's class is not public, hence setAccessible.
        showSource.setAccessible(true);
        // The call runs on its own thread because the engine calls JavaScript interfaces off the
        // main thread, and the app must cope with that.
        Thread bridge = new Thread(() -> {
            try {
                showSource.invoke(localObj, "五险一金计算");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        bridge.start();
        // join makes the call complete before the check below shows the title still unchanged.
        bridge.join();
        // the view is not touched from the bridge's thread: the change waits for the main thread
        assertEquals("社保计算器", text(web, R.id.title_bar));
        Host.run(100);
        assertEquals("五险一金计算", text(web, R.id.title_bar));

        // a link opens a second page; back goes through the history, then closes the screen
        String result = CALC + "/result";
        // The navigation is set up as a tap on an anchor pointing at the result page; the client
        // must then load it into the same WebView.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, result));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, result);
        assertEquals(result, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).pushEntryToHistory(result);
        // a link that no installed app opens is taken and leaves the page as it is
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "weixin://dl/chat"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://dl/chat"));
        assertEquals(result, shadowOf(page).getLastLoadedUrl());
        // The first back steps the history back to CALC and keeps the screen; with no history
        // left, the second back finishes it.
        web.findViewById(R.id.title_back).performClick();
        assertEquals(CALC, page.getUrl());
        assertFalse(web.isFinishing());
        web.findViewById(R.id.title_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void loadErrorViewReloadsAndBadCertificateIsRefused() throws Exception {
        Activity web = openPage();
        WebView page = page(web);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // An error on the main URL, followed by the page finishing, swaps the WebView for the
        // error text.
        client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", CALC);
        client.onPageFinished(page, CALC);
        assertEquals(View.VISIBLE, web.findViewById(R.id.error_tv).getVisibility());
        assertEquals(View.GONE, page.getVisibility());
        assertEquals("网络异常，点击重试", text(web, R.id.error_tv));
        // the network is back: the tap loads the page again, and it finishes
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        web.findViewById(R.id.error_tv).performClick();
        Host.run(100);
        assertEquals(View.GONE, web.findViewById(R.id.error_tv).getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());

        boolean[] cancelled = {false};
        // The app must refuse the certificate by cancelling; the error passed is null, so the
        // handler must not read it either.
        client.onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void pageAsksTheAppToLogIn() throws Exception {
        Activity web = openPage();
        WebView page = page(web);
        call(page, "login", null);
        // The bridge login opens the verify screen from the web screen; its result is handed back
        // to web, and only then is the page answered 1.
        Activity verify = Host.follow(web);
        UserJobsTest.verifyPhone(verify, UserJobsTest.PHONE);
        Host.returnResult(verify, web);
        assertEquals("1", answer(page));

        // logged in: the app takes a new session, hands it to the page's cookies and answers at once
        String session = PrefsHelper.getString("session", "");
        call(page, "login", null);
        // The earlier answer was also 1, but call's fetch script replaced the last evaluated
        // script, so this poll sees only the new reply.
        assertTrue(Host.waitFor(() -> "1".equals(answer(page)), 5000));
        assertFalse(session.equals(PrefsHelper.getString("session", "")));
        assertEquals("session=" + PrefsHelper.getString("session", ""), CookieManager.getInstance().getCookie(UrlConstants.defaultDomain));
    }

    @Test
    public void pagePaysWithAlipayOrAsksWechatToPay() throws Exception {
        Activity web = openPage();
        WebView page = page(web);
        // The order string is URL-encoded as the page sends it. The reply is JSON whose
        // resultStatus comes from PayTask, 6001 unless a test sets another.
        call(page, "alipay", URLEncoder.encode("out_trade_no=\"T1\"&total_fee=\"9.90\"", "utf-8"));
        assertTrue(Host.waitFor(() -> answer(page) != null, 5000));
        assertEquals("6001", JSON.parseObject(answer(page)).getString("resultStatus"));

        call(page, "wxpay", "wx-prepay-1");
        // Unlike Alipay, wxpay answers nothing at once and opens WXPayEntryActivity instead.
        assertTrue(Host.follow(web) instanceof WXPayEntryActivity);
    }

    @Test
    public void wechatPayResultReachesThePage() throws Exception {
        // Set before the page opens, so the pay entry screen reports success; tearDown puts -2
        // back.
        WXAPIFactory.setPayErrCode(0);
        Activity web = openPage();
        call(page(web), "wxpay", "wx-prepay-2");
        Activity result = Host.follow(web);
        // The pay entry screen finishes itself, and its error code reaches the page as the answer
        // 0.
        assertTrue(result.isFinishing());
        assertEquals("0", answer(page(web)));
    }

    @Test
    public void pageOpensTheMallTabAndAServiceDetail() throws Exception {
        Activity web = openPage();
        call(page(web), "detail", "101");
        Activity detail = Host.follow(web);
        // The detail screen's text must come to include 个人社保代缴, polled since the detail loads
        // after the screen opens.
        assertTrue(Host.waitFor(() -> Host.screen(detail).contains("个人社保代缴"), 5000));

        call(page(web), "lookat", null);
        // lookat closes the web screen and starts the main tabs. Delivering that intent to the
        // running tabs must select tab 1.
        assertTrue(web.isFinishing());
        Intent tabs = shadowOf(web).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
        Host.newIntent(main, tabs);
        assertEquals(1, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void shareFromUserCentreAndFromPage() throws Exception {
        Activity web = openPage();
        // The share data is URL-encoded JSON. The chooser's subject is its title, and its text is
        // content, a newline and url, so 算一算 and CALC give 算一算 followed by CALC on the next line.
        call(page(web), "share", URLEncoder.encode("{\"title\":\"五险一金计算\",\"content\":\"算一算\",\"url\":\"" + CALC + "\"}", "utf-8"));
        Intent send = shared(web);
        assertEquals("五险一金计算", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("算一算\n" + CALC, send.getStringExtra(Intent.EXTRA_TEXT));

        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        Host.run(500);
        main.findViewById(R.id.share_tv).performClick();
        send = shared(main);
        assertEquals("text/plain", send.getType());
        assertEquals("社保查询助手", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("社保公积金随时查\nhttps://www.socialsecurity.example/share/app", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
