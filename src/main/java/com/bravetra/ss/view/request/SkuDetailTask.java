/*
 * Fetches the detail of one service id from mallServiceDetailApi and passes a successful reply,
 * parsed as SkuDetailResponse, on to onSkuDetail. The id is set at construction and copied into a
 * fresh CommonLittleRequest each time getParams runs. Callers override onSkuDetail and
 * onBackFailure before calling start or execute.
 */
package com.bravetra.ss.view.request;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.ReqBody;
import com.bravetra.ss.view.bean.RespBody;
import com.bravetra.ss.view.bean.http.CommonLittleRequest;
import com.bravetra.ss.view.bean.http.SkuDetailResponse;

/**
 * 服务详情
 */

public class SkuDetailTask extends BaseRequest {

    private String serviceId;

    @Override
    public void onBackSuccess(Data data, String msg) {
        // Casting relies on paramsData producing SkuDetailResponse, and any other Data subtype
        // throws ClassCastException.
        onSkuDetail((SkuDetailResponse) data, msg);
    }

    @Override
    public BaseRequest start() {
        // start and execute both end in super.start(), which binds to the base implementation, so
        // either entry point starts the task the same way, and execute is typed to return
        // SkuDetailTask for chaining.
        return execute();
    }

    public SkuDetailTask(Context context, View parent, boolean showDialog, String serviceId) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.serviceId = serviceId;
    }

    public SkuDetailTask execute() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.mallServiceDetailApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> body = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        request.setServiceId(serviceId);
        body.setData(request);
        return body;
    }

    public void onSkuDetail(SkuDetailResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    /**
     * TypeReference keeps RespBody<SkuDetailResponse> intact for fastjson.
     */
    @Override
    public RespBody<SkuDetailResponse> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<SkuDetailResponse>>() {
        });
    }
}
