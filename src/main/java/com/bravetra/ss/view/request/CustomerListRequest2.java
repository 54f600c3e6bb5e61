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
import com.bravetra.ss.view.bean.http.CustomerListResponse;

/**
 * 客服列表
 */

public class CustomerListRequest2 extends BaseRequest {

    private String serviceId;

    public CustomerListRequest2(Context context, View parent, boolean showDialog, String serviceId) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.serviceId = serviceId;
    }

    public CustomerListRequest2 execute() {
        super.start();
        return this;
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.customerListApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> body = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        request.setServiceId(serviceId);
        body.setData(request);
        return body;
    }

    @Override
    public void onBackSuccess(Data data, String msg) {
        handleResponse((CustomerListResponse) data, msg);
    }

    public void handleResponse(CustomerListResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<CustomerListResponse> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<CustomerListResponse>>() {
        });
    }
}
