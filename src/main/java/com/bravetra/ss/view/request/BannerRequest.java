/*
 * Posts to a URL the caller supplies, with no request fields of its own, and parses the reply as a
 * RespBody of BannerResponse. Calling start runs the shared BaseRequest pipeline once, and a
 * successful reply ends in handleBanner, an empty hook that subclasses override to use the data.
 */
package com.bravetra.ss.view.request;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.ReqBody;
import com.bravetra.ss.view.bean.RespBody;
import com.bravetra.ss.view.bean.http.BannerResponse;

public class BannerRequest extends BaseRequest {
    private String url;

    @Override
    public void onBackSuccess(Data responseBody, String respondMsg) {
        // The cast holds because paramsData always parses into RespBody<BannerResponse>, so the
        // Data handed back here is a BannerResponse.
        handleBanner((BannerResponse) responseBody, respondMsg);
    }

    @Override
    public BaseRequest start() {
        return startRequest();
    }

    public BannerRequest(Context mContext, View viewProgress,
                         boolean dialogProgress, String url) {
        super(mContext, HttpRequest.HttpMethod.POST, viewProgress, dialogProgress);
        this.url = url;
    }

    /**
     * 发起请求
     */
    public BannerRequest startRequest() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public ReqBody<Data> getParams() {
        // With a null body, BaseRequest sends a fresh ReqBody that carries only the version, an
        // empty sign and the stored session.
        return null;
    }

    public void handleBanner(BannerResponse responseBody, String respondMsg) {
    }

    @Override
    public RespBody<BannerResponse> paramsData(String responseText) {
        return JSON.parseObject(responseText,
                new TypeReference<RespBody<BannerResponse>>() {
                });
    }

    @Override
    public void onBackFailure(String errMsg) {
    }

}
