/*
 * Fetches share settings for one type from shareApi and passes a successful reply, parsed as
 * ShareConfigResponse, on to onShareConfig. The type string is fixed per instance, so fetching
 * another type needs a new task. Callers override onShareConfig and onBackFailure before start or
 * execute.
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
import com.bravetra.ss.view.bean.http.ShareConfigResponse;

/**
 * 分享配置获取
 */

public class ShareConfigTask extends BaseRequest {

    private String type;

    @Override
    public void onBackSuccess(Data data, String msg) {
        // The cast relies on paramsData parsing the payload as ShareConfigResponse, and another
        // Data subtype would throw ClassCastException.
        onShareConfig((ShareConfigResponse) data, msg);
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    public ShareConfigTask(Context context, View parent, boolean showDialog, String type) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.type = type;
    }

    public ShareConfigTask execute() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.shareApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> requestBody = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        // Only the type field of CommonLittleRequest is set, and the value goes out unchanged,
        // null included.
        request.setType(type);
        requestBody.setData(request);
        return requestBody;
    }

    public void onShareConfig(ShareConfigResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<ShareConfigResponse> paramsData(String json) {
        // Malformed JSON makes fastjson throw JSONException here.
        return JSON.parseObject(json, new TypeReference<RespBody<ShareConfigResponse>>() {
        });
    }
}
