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
import com.bravetra.ss.view.bean.http.CompanyDetailResponse;

/**
 * 商户详情
 */

public class CompanyDetailRequest extends BaseRequest {

    private String mallId;

    public CompanyDetailRequest(Context context, View parent, boolean showDialog, String mallId) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.mallId = mallId;
    }

    public CompanyDetailRequest execute() {
        super.start();
        return this;
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.mallDetailApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> body = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        request.setMallId(mallId);
        body.setData(request);
        return body;
    }

    @Override
    public void onBackSuccess(Data data, String msg) {
        handleResponse((CompanyDetailResponse) data, msg);
    }

    public void handleResponse(CompanyDetailResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<CompanyDetailResponse> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<CompanyDetailResponse>>() {
        });
    }
}
