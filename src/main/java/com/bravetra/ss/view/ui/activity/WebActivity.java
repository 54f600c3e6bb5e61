/*
 * Hosts a WebView that loads the URL given in the launching Intent and exposes native actions to
 * the page through a bridge client. Page scripts call named handlers: "alipay", "wxpay", "login",
 * "lookat", "detail" and "share". Handlers that expect an answer store their callback in the
 * shared bridgeCallback field. That callback is answered later from the pay-result Handler, the
 * event bus listener, the session request or onActivityResult. Only one callback is held, so a
 * newer bridge call replaces an older pending one. Cookies carry the stored session into the
 * WebView before the first load and again after a session refresh.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.PayResult;
import com.bravetra.ss.view.bean.ShareConfig;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;
import com.bravetra.ss.view.event.EventBus;
import com.bravetra.ss.view.event.EventListener;
import com.bravetra.ss.view.custom.BridgeWebViewClient;
import com.bravetra.ss.view.custom.LoadingDialog;
import com.bravetra.ss.view.request.SessionStartTask;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.utils.ShareHelper;
import com.bravetra.ss.view.utils.ToastUtils;
import com.bravetra.ss.view.utils.WxPayHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebActivity extends BaseActivity implements EventListener {

    /**
     * Message.what tag for PayTask results posted from the payment thread to handler.
     */
    private static final int PAY_RESULT_WHAT = 1;

    private String url;
    private String title;
    public String pageTitle;
    /**
     * Callback of the latest bridge call that awaits an answer. It stays null until the page calls
     * alipay, wxpay or login, so most reply paths check it before use.
     */
    private BridgeWebViewClient.BridgeCallback bridgeCallback;
    @ViewInject(R.id.webview)
    private WebView webView;
    private LoadingDialog loadingDialog;
    @ViewInject(R.id.title_back) private TextView backView;
    @ViewInject(R.id.title_bar) private TextView titleView;
    @ViewInject(R.id.error_tv) private TextView errorView;
    /**
     * True when the Intent carries "push". Closing the last page then also starts the app's
     * StartUpActivity through launchApp.
     */
    private boolean pushMode;
    private String sessionId;
    /**
     * Built in a field initializer while the activity is constructed on the main thread, so it
     * carries the PayTask result back to the UI thread. There the result is wrapped in PayResult
     * and sent to the page as JSON.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_RESULT_WHAT: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    if (bridgeCallback != null) {
                        bridgeCallback.onResult(JSONObject.toJSONString(payResult));
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Paired with the unregister in onDestroy; the key must match the one tested in
        // onNotifyEvent.
        EventBus.getInstance().register("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_WXPAY_BACK", this);
        // Must run after setContentView so the @ViewInject fields find their views, and before
        // initViews, which uses them.
        ViewUtils.inject(this);

        initViews();
    }

    private void initViews() {
        // Extras are not checked. WritePolicyHoldersActivity sets only "url", so title can be
        // null; the title bar is then filled from the document title in onPageFinished.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        pushMode = getIntent().getBooleanExtra("push", false);
        sessionId = getIntent().getStringExtra("jsessionid");

        backView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        errorView.setText(Html
                .fromHtml(getString(R.string.web_error)));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // set user agent
        String agent = settings.getUserAgentString();
        // Appends a fixed marker to the default agent string, so every request from this WebView
        // carries it.
        settings.setUserAgentString(agent + " XfsApp/1.0");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Offline, cached copies are used even when stale so pages can still open; online, normal
        // cache rules apply.
        if(ToastUtils.isNetworkAvailable(this)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Exposes JsInterface to page scripts as window.local_obj; its showSource lets the page
        // replace the title text.
        webView.addJavascriptInterface(new JsInterface(), "local_obj");
        webView.setWebChromeClient(new ChromeClient());
        // JsBridgeClient registers its handlers in its constructor, so they exist before the first
        // loadUrl below.
        webView.setWebViewClient(new JsBridgeClient(webView));

        // Downloads are handed to whatever app handles ACTION_VIEW for the URL. If none exists,
        // the exception is only logged and nothing else happens.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String arg0, String arg1, String arg2,
                                        String arg3, long arg4) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(arg0);
                intent.setData(content_url);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs before the first loadUrl so the first request already carries the session cookie.
        syncCookies();

        // Dismissed by ChromeClient once progress reaches 100.
        loadingDialog = ToastUtils.showLoadingDialog(this, getString(R.string.loading), true, null);
        webView.loadUrl(url);
    }

    /**
     * Drops existing session cookies, then sets one "session=" cookie for
     * UrlConstants.defaultDomain. Its value is whatever was last stored under "session" in
     * PrefsHelper, which requestSession updates.
     */
    private void syncCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        String cookie = "session=" + PrefsHelper.getString("session", "");
        cookieManager.setCookie(UrlConstants.defaultDomain, cookie);
        // Flushes the cookie store so the WebView sees the new cookie on its next request.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Back walks the WebView history first and closes only at the first page, with the same rule
     * as onBackPressed.
     */
    @OnClick({R.id.error_tv ,R.id.title_back}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                    if(pushMode) {
                        launchApp(this, this.getPackageName());
                    }
                }
                break;
            case R.id.error_tv: {
                // Retry reloads the original Intent URL, not the page that failed. If that load
                // succeeds, onPageFinished hides errorView again.
                webView.loadUrl(url);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Targets StartUpActivity in the given package explicitly. NEW_TASK lets launchApp start it
     * from a context that may not be an activity.
     */
    public static Intent buildLaunchIntent(Context context, String appPkgName) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launchIntent.setComponent(new ComponentName(appPkgName, "com.bravetra.ss.view.ui.activity.StartUpActivity"));
        return launchIntent;
    }

    /**
     * Returns the given context when the package is this app. For another package it tries
     * createPackageContext and returns null if the package cannot be found.
     */
    public static Context getPackageContext(Context context, String pkgName){
        if (!context.getPackageName().equals(pkgName)){
            try {
                context = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                context = null;
            }
        }
        return context;
    }

    /**
     * Returns true only when a package context was obtained and startActivity was called.
     * buildLaunchIntent never returns null, so pkgContext alone decides the result.
     */
    public static boolean launchApp(Context context, String pkgName) {
        boolean lauched = false;
        Context pkgContext = getPackageContext(context, pkgName);
        Intent intent = buildLaunchIntent(context, pkgName);
        if (pkgContext != null && intent != null){
            pkgContext.startActivity(intent);
            lauched = true;
        }
        return lauched;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            if(pushMode) {
                launchApp(this, getPackageName());
            }
        }
    }

    /**
     * Methods called from page scripts do not run on the UI thread, so showSource posts its view
     * change with runOnUiThread.
     */
    final class JsInterface {

        @JavascriptInterface
        public void showSource(final String html) {
            // Null or empty input leaves the current title unchanged.
            if (TextUtils.isEmpty(html)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleView.setText(html);
                }
            });
        }
    }

    /**
     * Drives the loading dialog from page progress and records the document title for
     * onPageFinished.
     */
    class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                // Example: at 40 the message reads the already_loading text followed by "40%"; at
                // 100 the dialog closes. Any exception from the dialog is only logged.
                if (newProgress == 100) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else {
                    loadingDialog.setMessage(getString(R.string.already_loading) + newProgress + "%");
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Saved rather than shown directly; onPageFinished uses it only when the Intent gave
            // no title.
            pageTitle = title;
            super.onReceivedTitle(view, title);
        }
    }

    class JsBridgeClient extends BridgeWebViewClient {

        /**
         * Set by onReceivedError during a load, then read and cleared by onPageFinished, so an
         * error affects only the load in which it happened.
         */
        public boolean hasError;

        public JsBridgeClient(WebView webView) {
            super(webView);
            registerBridgeHandlers();
        }

        private void registerBridgeHandlers() {

            registerHandler("alipay", new BridgeHandler() {
                @Override
                public void handle(Object data, BridgeCallback callback) {
                    // A null payload becomes "" so the toString call in dispatchPayment does not
                    // throw.
                    data = data == null ? "" : data;
                    // Stored before paying so the result, which arrives later through handler,
                    // reaches this call.
                    bridgeCallback = callback;
                    dispatchPayment("alipay", data);
                }
            });

            registerHandler("wxpay", new BridgeHandler(){

                @Override
                public void handle(Object data, BridgeCallback callback) {
                    data = data == null ? "" : data;
                    // The answer arrives later through onNotifyEvent when the event bus posts the
                    // pay-back key.
                    bridgeCallback = callback;
                    dispatchPayment("wxpay", data);
                }
            });

            // Replies "1" or "0". A logged-out user is sent to VerifyPhoneActivity with request
            // code 100 and answered in onActivityResult. A logged-in user gets a fresh session
            // from requestSession.
            registerHandler("login", new BridgeHandler() {

                @Override
                public void handle(Object data, BridgeCallback callback) {
                    bridgeCallback = callback;
                    if (!PrefsHelper.getBoolean("isLogin", false)) {
                        Intent intent = new Intent(WebActivity.this, VerifyPhoneActivity.class);
                        startActivityForResult(intent, 100);
                    }  else {
                        requestSession();
                    }
                }
            });

            // Opens MainTabActivity with "select" set to 1 and closes this page; the callback is
            // not answered.
            registerHandler("lookat", new BridgeHandler() {

                @Override
                public void handle(Object data, BridgeCallback callback) {
                    Intent intent = new Intent(WebActivity.this, MainTabActivity.class);
                    intent.putExtra("select", 1);
                    startActivity(intent);
                    finish();
                }
            });

            registerHandler("detail", new BridgeHandler() {

                @Override
                public void handle(Object data, BridgeCallback callback) {
                    data = data == null ? "" : data;
                    Intent intent = new Intent(WebActivity.this, SkuDetailActivity.class);
                    // The payload's text becomes the serviceId extra for SkuDetailActivity.
                    intent.putExtra("serviceId", data.toString());
                    startActivity(intent);
                }
            });

            registerHandler("share", new BridgeHandler() {

                @Override
                public void handle(Object data, BridgeCallback callback) {
                    try {

                        data = data == null ? "" : data;
                        // The payload is URL-encoded JSON: it is decoded as UTF-8, then parsed
                        // into ShareConfig.
                        ShareConfig config = JSONObject.parseObject(URLDecoder.decode(data.toString(), "utf-8"), ShareConfig.class);
                        ShareHelper helper = new ShareHelper();
                        helper.share(WebActivity.this, config);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        /**
         * The "alipay" payload is URL-decoded before it reaches PayTask; the "wxpay" payload is
         * passed on as its raw text. Any other payType does nothing.
         */
        protected void dispatchPayment(String payType, Object data) {
            if ("alipay".equals(payType)) {
                try {
                    startAlipay(URLDecoder.decode(data.toString(), "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("wxpay".equals(payType)) {

                // When WxPayHelper reports itself unavailable, the user sees a toast and
                // bridgeCallback is not answered.
                if (WxPayHelper.getInstance(getApplicationContext()).isWxAvailable()) {
                    WxPayHelper.getInstance(getApplicationContext()).pay(data.toString());
                } else {
                    ToastUtils.showToast(WebActivity.this, getString(R.string.no_wx_app));
                }
            }

        }


        /**
         * PayTask.pay blocks until payment ends, so it runs on a new thread. Its result string
         * goes back through handler to the main thread.
         */
        protected void startAlipay(final String payInfo) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(WebActivity.this);
                    String result = alipay.pay(payInfo, true);

                    Message msg = new Message();
                    msg.what = PAY_RESULT_WHAT;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        @Override public void onPageFinished(WebView view, String url) {

            Log.d("WebView", "onPageFinished ");

            // A title from the Intent takes priority over the document title.
            if (TextUtils.isEmpty(title)) {
                titleView.setText(pageTitle);
            }

            if(hasError) {
                errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            } else {
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            // Cleared after being applied so the next load starts without an error.
            hasError = false;
            super.onPageFinished(view, url);
        }

        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Bridge messages use the wvjbscheme URL and are left to BridgeWebViewClient.
            if (url.startsWith("wvjbscheme")) {
                return super.shouldOverrideUrlLoading(view, url);
            }else {

                // An UNKNOWN_TYPE hit result means the navigation did not come from a tapped link,
                // so returning false lets the WebView load it itself.
                WebView.HitTestResult hit = view.getHitTestResult();
                if (hit != null && hit.getType() == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;

                // Tapped http and https links stay in this WebView. Other schemes such as tel: go
                // to an external app, and the WebView never loads them, even when no app is found.
                if(url.startsWith("http:") || url.startsWith("https:")){
                    view.loadUrl(url);
                    return true;
                }else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }

            }
        }


        @Override public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Pages whose certificate does not validate are not loaded
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Shows the error view at once. Because hasError is still true when onPageFinished
            // runs, it keeps the error view showing.
            hasError = true;
            errorView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }


    }

    /**
     * On success it stores the new session, rewrites the cookie through syncCookies and answers
     * the pending login call with "1".
     */
    private void requestSession() {
        SessionStartTask startTask = new SessionStartTask(this, null, false) {
            @Override
            public void onBackSuccess(CommonLittleResponse response, String msg) {
                PrefsHelper.putString("session", response.getSession());
                syncCookies();
                bridgeCallback.onResult("1");
            }

        };

        startTask.start();
    }

    @Override
    public void onNotifyEvent(String key, Object object) {

        // The event payload is passed to the page as its text.
        if(key.equals("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_WXPAY_BACK")) {
            if (bridgeCallback != null) {
                bridgeCallback.onResult(object.toString());
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 100 and 200 are handled alike: the answer depends only on the isLogin flag.
        // Any other result code, such as a cancel, leaves the page unanswered.
        if (requestCode == 100) {
            switch (resultCode) {
                case 100:
                    if(!PrefsHelper.getBoolean("isLogin", false)) {
                        if(bridgeCallback != null) {
                            bridgeCallback.onResult("0");
                        }
                    } else {
                        if(bridgeCallback != null) {
                            bridgeCallback.onResult("1");
                        }
                    }

                    break;
                case 200:
                    if(!PrefsHelper.getBoolean("isLogin", false)) {
                        if (bridgeCallback != null) {
                            bridgeCallback.onResult("0");
                        }
                    } else {
                        if(bridgeCallback != null) {
                            bridgeCallback.onResult("1");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();

        webView.destroy();

        EventBus.getInstance().unregister("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_WXPAY_BACK", this);
    }

}
