/*
 * Asks the server for a hot-fix patch for the running app, sending the app's version name and the
 * bugVersion given at construction to defaultDomain plus hotFixApi. Both callbacks are empty here,
 * so results reach only code that overrides onBackSuccess or onBackFailure.
 */
package com.bravetra.ss.view.request;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.ReqBody;
import com.bravetra.ss.view.bean.RespBody;
import com.bravetra.ss.view.bean.http.HotFixVersionRequest;
import com.bravetra.ss.view.bean.http.HotFixVersionResponse;
import com.bravetra.ss.view.utils.DeviceInfo;

/**
 * 热修复补丁更新
 */

public class HotFixRequest extends BaseRequest<ReqBody<HotFixVersionRequest>, RespBody<HotFixVersionResponse>, HotFixVersionResponse> {
    /**
     * Fixed at construction and copied into every body that getParams builds, including a resend
     * after a session renewal.
     */
    private int bugVersion;

    @Override
    public void onBackSuccess(HotFixVersionResponse data, String respondMsg) {
    }

    public HotFixRequest(Context mContext, View viewProgress, boolean dialogProgress, int bugVersion) {
        super(mContext, HttpRequest.HttpMethod.POST, viewProgress, dialogProgress);
        this.bugVersion = bugVersion;
    }

    /**
     * 发起请求
     */
    @Override
    public HotFixRequest start() {
        // The covariant return lets callers chain on HotFixRequest. startRequest inherited from
        // BaseRequest calls this override, which goes straight to BaseRequest.start, so neither
        // path loops.
        super.start();
        return this;
    }


    @Override
    public String getUrl() {
        // The domain is read on every call, so a switch made by checkIpAvailable applies from the
        // next request on.
        return UrlConstants.defaultDomain + UrlConstants.hotFixApi;
    }

    @Override
    public ReqBody<HotFixVersionRequest> getParams() {
        // A new body is built on every call; BaseRequest then adds version, sign and session
        // before sending.
        ReqBody<HotFixVersionRequest> mParams = new ReqBody<>();
        HotFixVersionRequest data = new HotFixVersionRequest();
        data.setAppVersion(DeviceInfo.getInstance(mContext).getVersionName());
        data.setBugVersion(bugVersion);
        mParams.setData(data);
        return mParams;
    }


    @Override
    public RespBody<HotFixVersionResponse> paramsData(String responseText) {
        return JSON.parseObject(responseText, new TypeReference<RespBody<HotFixVersionResponse>>() {

        });
    }

    @Override
    public void onBackFailure(String errMsg) {
    }
}
