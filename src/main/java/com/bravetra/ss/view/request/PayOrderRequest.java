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
 * 订单预支付
 */

public class PayOrderRequest extends BaseRequest {

    private String orderId;
    private String payType;

    public PayOrderRequest(Context context, View parent, boolean showDialog, String orderId, String payType) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.orderId = orderId;
        this.payType = payType;
    }

    public PayOrderRequest execute() {
        super.start();
        return this;
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.prePayApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> body = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        request.setOrderId(orderId);
        request.setPayType(payType);
        body.setData(request);
        return body;
    }

    @Override
    public void onBackSuccess(Data data, String msg) {
        handleResponse((CommonLittleResponse) data, msg);
    }

    public void handleResponse(CommonLittleResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<CommonLittleResponse> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<CommonLittleResponse>>() {
        });
    }
}
