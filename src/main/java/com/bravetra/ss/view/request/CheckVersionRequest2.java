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
import com.bravetra.ss.view.bean.http.CheckVersionResponse;

/**
 * 检查版本更新
 */

public class CheckVersionRequest2 extends BaseRequest {

    public CheckVersionRequest2(Context context, View parent, boolean showDialog) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
    }

    public CheckVersionRequest2 execute() {
        super.start();
        return this;
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.checkVersionApi;
    }

    @Override
    public ReqBody<Data> getParams() {
        return null;
    }

    @Override
    public void onBackSuccess(Data data, String msg) {
        handleResponse((CheckVersionResponse) data, msg);
    }

    public void handleResponse(CheckVersionResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<CheckVersionResponse> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<CheckVersionResponse>>() {
        });
    }
}
