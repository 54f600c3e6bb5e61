/*
 * Builds a POST request that carries one order id and passes a successful reply on to
 * onCheckService. A caller creates it with the id, overrides onCheckService and onBackFailure, and
 * then calls start or execute. getUrl, getParams and paramsData supply the address, the body and
 * the JSON parser, and onBackSuccess narrows the Data it receives to CheckServiceResponse.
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
import com.bravetra.ss.view.bean.http.CheckServiceResponse;
import com.bravetra.ss.view.bean.http.CommonLittleRequest;

/**
 * 检查订单服务
 */

public class CheckServiceTask extends BaseRequest {

    /**
     * Final, so every getParams call sends the id given to the constructor, and a null id goes
     * into the request object unchanged.
     */
    private final String orderId;

    @Override
    public void onBackSuccess(Data data, String msg) {
        // The cast holds only while the payload is the CheckServiceResponse that paramsData
        // parses, and any other Data subtype throws ClassCastException here.
        onCheckService((CheckServiceResponse) data, msg);
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    public CheckServiceTask(Context context, View parent, boolean showDialog, String orderId) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.orderId = orderId;
    }

    public CheckServiceTask execute() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.checkServiceApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> body = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        request.setOrderId(orderId);
        body.setData(request);
        return body;
    }

    public void onCheckService(CheckServiceResponse response, String msg) {

    }

    public void handleResponse(CheckServiceResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<CheckServiceResponse> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<CheckServiceResponse>>() {
        });
    }
}
