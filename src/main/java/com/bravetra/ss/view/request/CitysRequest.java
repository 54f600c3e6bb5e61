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
import com.bravetra.ss.view.bean.http.CitysResponse;

/**
 * 城市列表
 */

public class CitysRequest extends BaseRequest {

    public CitysRequest(Context context, View parent, boolean showDialog, String param) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
    }

    public CitysRequest execute() {
        super.start();
        return this;
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.ssCityListApi;
    }

    @Override
    public ReqBody<Data> getParams() {
        return null;
    }

    @Override
    public void onBackSuccess(Data data, String msg) {
        handleResponse((CitysResponse) data, msg);
    }

    public void handleResponse(CitysResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<CitysResponse> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<CitysResponse>>() {
        });
    }
}
