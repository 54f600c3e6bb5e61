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
 * 订单服务详情
 */

public class SkuDetailRequest extends BaseRequest {

    private String orderId;

    public SkuDetailRequest(Context context, View parent, boolean showDialog, String orderId) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.orderId = orderId;
    }

    public SkuDetailRequest execute() {
        super.start();
        return this;
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.orderServiceDetailApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> body = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        request.setOrderId(orderId);
        body.setData(request);
        return body;
    }

    @Override
    public void onBackSuccess(Data data, String msg) {
        handleResponse((SkuDetailResponse) data, msg);
    }

    public void handleResponse(SkuDetailResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<SkuDetailResponse> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<SkuDetailResponse>>() {
        });
    }
}
