/*
 * Submits feedback text with a POST to the UrlConstants.addFeedbackApi path and parses the reply
 * into a CommonLittleResponse. The constructor keeps the text, and getParams puts it into a
 * CommonLittleRequest wrapped in a ReqBody. onBackSuccess casts the data and forwards it to
 * handleResponse. handleResponse and onBackFailure are empty, so a caller that needs the outcome
 * must override them.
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
import com.bravetra.ss.view.bean.http.CommonLittleResponse;

/**
 * 问题反馈
 */
public class FeedbackApi extends BaseRequest {
    private String content;

    public FeedbackApi(Context context, View view, boolean isShowDialog, String content) {
        super(context, HttpRequest.HttpMethod.POST, view, isShowDialog);
        this.content = content;
    }

    @Override
    public FeedbackApi start() {
        super.start();
        return this;
    }


    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.addFeedbackApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> requestBody = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        // The text is sent as given; empty or null content is not checked here.
        request.setContent(content);
        requestBody.setData(request);
        return requestBody;
    }

    @Override
    public void onBackSuccess(Data response, String responseInfo) {
        // Data of any other Data subtype throws ClassCastException here.
        handleResponse((CommonLittleResponse) response, responseInfo);
    }

    public void handleResponse(CommonLittleResponse response, String msg) {
    }

    @Override
    public void onBackFailure(String responseInfo) {
    }

    @Override
    public RespBody<CommonLittleResponse> paramsData(String responseInfo) {
        return JSON.parseObject(responseInfo, new TypeReference<RespBody<CommonLittleResponse>>() {
        });
    }
}
