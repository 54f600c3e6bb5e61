/*
 * Sends one POST through OkGo for a subclass that supplies the URL, the request body and the
 * response parser, then routes the parsed reply to onBackSuccess or onBackFailure. start, and
 * likewise execute and startRequest, reaches initData. initData stores the session in OkGo's
 * common headers, builds the encrypted body with getParamsToString, and tags the call with this
 * object so that cancelling the loading dialog can abort it. The callback shows and hides the
 * progress view or dialog, decrypts replies from a fixed list of endpoints, and acts on the
 * reply's state code: it reports success, clears stored preferences, renews the session and
 * resends, or reports failure. When the session-generation endpoint fails, checkIpAvailable probes
 * fallback domains on a background thread and rewrites UrlConstants.defaultDomain, which
 * subclasses that prefix it in getUrl read on their next call.
 */
package com.bravetra.ss.view.request;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.ReqBody;
import com.bravetra.ss.view.bean.RespBody;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;
import com.bravetra.ss.view.event.EventBus;
import com.bravetra.ss.view.custom.LoadingDialog;
import com.bravetra.ss.view.utils.DesUtils;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.DigestUtils;
import com.bravetra.ss.view.utils.LogUtils;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 请求
 */

public abstract class BaseRequest<T extends ReqBody, E extends RespBody<Y>, Y extends Data> {
    public Context mContext;
    public static final int REQUEST_TIMEOUT = 30000;
    private View viewProgress;//进度控件
    private boolean dialogProgress;//是否使用对话框进度控件
    private HttpRequest.HttpMethod method;//请求
    /**
     * Set in onBefore only when dialogProgress is true and stays null otherwise, which is why both
     * result callbacks check it for null before dismissing.
     */
    private LoadingDialog progressDialog;
    /**
     * Stamped in onBefore and subtracted in every log line to report elapsed milliseconds; a
     * resend after initSession goes through onBefore again and restamps it.
     */
    private long startTime;

    public BaseRequest(Context mContext, HttpRequest.HttpMethod method, View viewProgress, boolean dialogProgress) {
        this.method = method;
        this.mContext = mContext;
        this.viewProgress = viewProgress;
        this.dialogProgress = dialogProgress;
    }

    /**
     * 发起请求
     */
    public BaseRequest<T, E, Y> start() {
        // Every request goes out through OkGo.post, whatever this argument says.
        initData("Post");
        return this;
    }

    public BaseRequest<T, E, Y> execute() {
        return start();
    }

    /**
     * Subclasses that override start to call their own startRequest must also override this
     * method, because this one calls start virtually and the two would otherwise recurse.
     */
    public BaseRequest<T, E, Y> startRequest() {
        return start();
    }


    private void initData(String requstMethod) {
        // The value goes into OkGo's shared common headers, so it also applies to later OkGo
        // requests. It is reread from preferences on every send, so the session saved by
        // initSession is picked up when the request is resent.
        OkGo.getInstance().getCommonHeaders().put("session", PrefsHelper.getString("session", ""));
        // tag(this) lets the dialog's cancel listener abort exactly this call through cancelTag.
        // The body is built before sending, and getParamsToString returns null if building it
        // threw.
        OkGo.post(getUrl()).tag(this).upString(getParamsToString()).execute(new StringCallback() {
            @Override
            public void onBefore(com.lzy.okgo.request.BaseRequest request) {
                super.onBefore(request);
                try {
                    // When offline, a toast is shown for every URL except those containing
                    // "api/log", so logging calls stay silent; the request still proceeds either
                    // way.
                    if (!ToastUtils.isNetworkAvailable(mContext)) {
                        if (!getUrl().contains("api/log")) {
                            ToastUtils.showToast(mContext, mContext.getString(R.string.rc_network_error));
                        }
                    }
                    if (viewProgress != null) {
                        viewProgress.setVisibility(View.VISIBLE);
                    }
                    if (dialogProgress) {
                        //加载进度窗口
                        progressDialog = ToastUtils.showLoadingDialog(mContext,
                                mContext.getString(R.string.loading), true,
                                new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {

                                        OkGo.getInstance().cancelTag(BaseRequest.this);
                                    }
                                });
                    }
                    //开始请求时间
                    startTime = System.currentTimeMillis();
                } catch (Exception e) {
                    // A failing UI step is printed and swallowed, so it does not propagate out of
                    // onBefore.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCacheSuccess(String cacheData, Call call) {
                super.onCacheSuccess(cacheData, call);
                // Cached data is used only when the network is down; with a connection the cached
                // copy is ignored and the network reply is awaited. The Response passed on here is
                // null, and onSuccess never reads it.
                if (!ToastUtils.isNetworkAvailable(mContext)) {
                    LogUtils.logDebug("httpTask", "走了缓存****************************");
                    onSuccess(cacheData, call, null);
                }
            }

            @Override
            public void onSuccess(String t, Call call, Response response) {
                // Records whether onBackSuccess has already run, so an exception thrown inside it
                // or after it does not also trigger onBackFailure in the catch block.
                boolean answered = false;
                try {
                    if (viewProgress != null) {
                        viewProgress.setVisibility(View.GONE);
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // An empty body counts as failure, and for session generation it also starts
                    // the fallback-domain probe.
                    if (TextUtils.isEmpty(t)) {
                        onBackFailure("数据查询失败，请稍后重试");
                        LogUtils.logDebug("httpTask", "耗时:" + (System.currentTimeMillis() - startTime) + "ms");
                        LogUtils.logDebug("httpTask", "失败:返回空");
                        if (getUrl().contains("/api/mc/sessionGenerate")) {
                            checkIpAvailable(mContext, "/api/mc/sessionGenerate", getParams());
                        }
                    } else {
                        // Replies from these endpoints are JSON objects whose "data" string is
                        // decrypted with DesUtils and then URL-decoded as UTF-8; every other reply
                        // is parsed as it is. Matching is by substring, so a URL on any domain
                        // that contains one of these paths is decrypted.
                        if (getUrl().contains("/api/mc/login") || getUrl().contains("/api/ss/login")
                                || getUrl().contains("/api/ss/userInfo")
                                || getUrl().contains("/api/ss/home")
                                || getUrl().contains("/api/hf/login")
                                || getUrl().contains("/api/hf/hfUser")
                                || getUrl().contains("/api/coupon/couponList")
                                || getUrl().contains("/api/coupon/achieveCoupon")
                                || getUrl().contains("/api/hf/home")
                                || getUrl().contains("/api/coupon/getUseCoupons")) {//这些接口返回的数据需解密
                            t = URLDecoder.decode(DesUtils.decrypt(JSON.parseObject(t).getString("data")), "utf-8");
                        }
                        final RespBody<Y> respBody = paramsData(t);
                        // Both 200 and 101 are treated as success and hand the parsed data and
                        // message to onBackSuccess.
                        if (200 == respBody.getState() || 101 == respBody.getState()) {
                            answered = true;
                            onBackSuccess(respBody.getData(), respBody.getMessage());
                            LogUtils.logDebug("httpTask", "耗时:" + (System.currentTimeMillis() - startTime) + "ms");
                            LogUtils.logDebug("httpTask", "成功:" + t);
                        } else if (111 == respBody.getState()) {
                            //清除session
                            PrefsHelper.putString("session", "");
                            // The stored session is cleared first, so the session request goes out
                            // with an empty one. initSession then saves the new session and
                            // resends this same request, so the caller gets no callback for this
                            // attempt, only for the resend.
                            initSession();
                            LogUtils.logDebug("httpTask", "耗时:" + (System.currentTimeMillis() - startTime) + "ms");
                            LogUtils.logDebug("httpTask", "失败:其他异常" + respBody.getMessage());
                        } else if (108 == respBody.getState()) {
                            //清空用户id
                            if (!TextUtils.isEmpty(respBody.getMessage()) && respBody.getMessage().contains("公积金")) {
                                PrefsHelper.putString("fund_user_id", "");
                            } else {
                                PrefsHelper.putString("ss_user_id", "");
                            }
                            onBackFailure("" + respBody.getState());
                            LogUtils.logDebug("httpTask", "耗时:" + (System.currentTimeMillis() - startTime) + "ms");
                            LogUtils.logDebug("httpTask", "失败:其他异常" + respBody.getMessage());
                        } else if (109 == respBody.getState()) {
                            // Posts the quit event, marks the user as logged out and clears
                            // user_id before reporting the code, for example "109", as the
                            // failure.
                            EventBus.getInstance().post("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_VERIFY_QUIT", "");
                            PrefsHelper.putBoolean("isLogin", false);
                            PrefsHelper.putString("user_id", "");
                            onBackFailure("" + respBody.getState());
                            LogUtils.logDebug("httpTask", "耗时:" + (System.currentTimeMillis() - startTime) + "ms");
                            LogUtils.logDebug("httpTask", "失败:" + getUrl() + "其他异常" + respBody.getMessage());
                        } else {
                            // Any other state shows the server's message as a toast and passes the
                            // same message to onBackFailure.
                            ToastUtils.showToast(mContext, respBody.getMessage());
                            onBackFailure(respBody.getMessage());
                            LogUtils.logDebug("httpTask", "耗时:" + (System.currentTimeMillis() - startTime) + "ms");
                            LogUtils.logDebug("httpTask", "失败:其他异常" + t);
                        }
                    }
                } catch (Exception e) {
                    // This is reached on decrypt or parse errors, on a null respBody, or on
                    // exceptions thrown from the subclass callbacks.
                    e.printStackTrace();
                    LogUtils.logDebug("httpTask", "耗时:" + (System.currentTimeMillis() - startTime) + "ms");
                    LogUtils.logDebug("httpTask", "失败:其他异常" + e.getMessage());
                    if (getUrl().contains("/api/mc/sessionGenerate")) {
                        checkIpAvailable(mContext, "/api/mc/sessionGenerate", getParams());
                    }
                    // Skipped if onBackSuccess already ran, so a callback that throws does not get
                    // a failure report as well.
                    if (!answered) {
                        onBackFailure("数据查询失败，请稍后重试");
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A transport-level failure hides the progress indicators, probes fallback domains
                // for the session endpoint, and reports the fixed failure message.
                super.onError(call, response, e);
                try {
                    if (viewProgress != null) {
                        viewProgress.setVisibility(View.GONE);
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (getUrl().contains("/api/mc/sessionGenerate")) {
                        checkIpAvailable(mContext, "/api/mc/sessionGenerate", getParams());
                    }
                    onBackFailure("数据查询失败，请稍后重试");
                    LogUtils.logDebug("httpTask", "耗时:" + (System.currentTimeMillis() - startTime) + "ms");
                    LogUtils.logDebug("httpTask", "失败:" + getUrl() + "****" + response.code() + "****" + e.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void initSession() {
        // The session task runs with no progress view and no dialog. Its success saves the new
        // session and calls initData again, resending this request with a fresh callback; each
        // further 111 reply repeats the cycle.
        new SessionStartTask(mContext, null, false) {
            @Override
            public void onBackSuccess(CommonLittleResponse responseBody, String respondMsg) {
                PrefsHelper.putString("session", responseBody.getSession());
                initData("Post");
            }
        }.start();
    }

    /**
     * Stamps the version name, the sign and the session onto the subclass's body. The sign is
     * DigestUtils.digestHex of the JSON of the data part only, not of the whole body. The full
     * JSON is URL-encoded as UTF-8 and then encrypted with DesUtils, except for uploadImageApi,
     * which is sent as plain JSON. getParams is called each time, so a resend rebuilds the body
     * with the current session. If anything throws, the method returns null.
     */
    private String getParamsToString() {
        LogUtils.logDebug("httpTask", "请求地址:" + getUrl());
        String data = null;
        T paramsBody = getParams();
        if (paramsBody != null) {
            try {
                paramsBody.setVersionCode(DeviceInfo.getInstance(mContext).getVersionName());
                paramsBody.setSign(DigestUtils.digestHex(JSON.toJSONString(paramsBody.getData()).getBytes()));
                paramsBody.setSession(PrefsHelper.getString("session", ""));
                String params = JSON.toJSONString(paramsBody);
                if (getUrl().contains(UrlConstants.uploadImageApi)) {
                    //该接口参数不加密直接传递
                    data = params;
                } else {
                    data = DesUtils.encrypt(URLEncoder.encode(params, "utf-8"));
                }
                LogUtils.logDebug("httpTask", "请求参数:" + params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // With no body from the subclass, a bare ReqBody is sent with an empty sign, and
                // it is always encrypted, even for the upload URL.
                ReqBody emptyBody = new ReqBody();
                emptyBody.setVersionCode(DeviceInfo.getInstance(mContext).getVersionName());
                emptyBody.setSign("");
                emptyBody.setSession(PrefsHelper.getString("session", ""));
                String params = JSON.toJSONString(emptyBody);
                data = DesUtils.encrypt(URLEncoder.encode(params, "utf-8"));
                LogUtils.logDebug("httpTask", "请求参数:" + params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    //依次请求各域名，记录可用的域名
    private void checkIpAvailable(final Context mContext, final String methodAPI, final ReqBody body) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                String domain = UrlConstants.backupDomain;
                // domain is both the address tried in this pass and the result carried out of the
                // loop: the catch branches move it to the next candidate, and break keeps the one
                // that answered.
                for (int i = 0; i < 2; i++) {
                    String url = domain + methodAPI;
                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection) new URL(
                                url).openConnection();
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type",
                                "plain/text; charset=UTF-8");
                        // The body is encrypted exactly like a normal request and written as plain
                        // text, then the writer is closed before the response code is read.
                        PrintWriter printWriter = new PrintWriter(conn.getOutputStream());
                        body.setVersionCode(DeviceInfo.getInstance(mContext).getVersionName());
                        body.setSign(DigestUtils.digestHex(JSON.toJSONString(body.getData()).getBytes()));
                        body.setSession(PrefsHelper.getString("session", ""));
                        String data = DesUtils.encrypt(URLEncoder.encode(JSON.toJSONString(body), "utf-8"));
                        printWriter.write(data);// 写入参数
                        printWriter.flush();
                        printWriter.close();
                        LogUtils.logWarning("httpTask", "发送POST请求的URL  " + url);
                        LogUtils.logWarning("httpTask", "发送POST请求的JSON   " + JSON.toJSONString(body));
                        int responseCode = conn.getResponseCode();
                        String returnString;
                        // A non-200 status becomes "FAIL", which does not parse as JSON, so it is
                        // handled like an unreachable host.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            // 当正确响应时处理数据
                            InputStream inputStream = conn.getInputStream();
                            returnString = convertStreamToString(inputStream);
                        } else {
                            returnString = "FAIL";
                        }
                        LogUtils.logWarning("httpTask", "发返回结果       " + returnString);
                        try {
                            // The parse only checks that the reply is a JSON object; its content
                            // is not inspected.
                            new JSONObject(returnString);
                            //返回正常JSON，使用当前域名
                            if (i == 0) {
                                domain = UrlConstants.backupDomain;
                                break;
                            } else if (i == 1) {
                                domain = UrlConstants.cnDomain;
                                break;
                            }
                        } catch (Exception e) {
                            if (i == 0) {
                                domain = UrlConstants.cnDomain;
                            } else if (i == 1) {
                                domain = UrlConstants.primaryDomain;
                            }
                        }
                    } catch (Exception e) {
                        // Connection or write errors move to the next candidate in the same way as
                        // a reply that is not JSON.
                        if (i == 0) {
                            domain = UrlConstants.cnDomain;
                        } else if (i == 1) {
                            domain = UrlConstants.primaryDomain;
                        }
                    } finally {
                        conn.disconnect();
                    }
                }
                // Written once after the loop, with no synchronisation, to the static field that
                // the URL builders read.
                UrlConstants.defaultDomain = domain;
            }
        }).start();
    }

    /**
     * Joins the lines without separators and reads with InputStreamReader's default charset. It
     * returns "FAIL" on a read error, so the caller treats that like a bad reply, and it always
     * closes the stream.
     */
    public String convertStreamToString(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                inputStream));
        String line;
        StringBuilder sb = new StringBuilder();
        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "FAIL";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * 获取URL
     */
    public abstract String getUrl();

    /**
     * 获取表单
     */
    public abstract T getParams();

    /**
     * 数据返回成功
     */
    public abstract void onBackSuccess(Y responseBody, String respondMsg);

    /**
     * 请求失败
     */
    public abstract void onBackFailure(String errMsg);

    /**
     * 获取返回结果
     */
    public abstract E paramsData(String responseText);
}
