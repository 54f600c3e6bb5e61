/*
 * Fetches one order's details by id from a fixed endpoint. getParams puts the id given at
 * construction into a CommonLittleRequest. The reply is parsed into an OrderDetailResponse, cast
 * in onBackSuccess and handed to handleResponse for callers to override.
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
import com.bravetra.ss.view.bean.http.OrderDetailResponse;

/**
 * Description 订单详情
 */

public class OrderDetailRequest extends BaseRequest {
    //订单ID
    private final String orderId;

    public OrderDetailRequest(Context context, View loadingView, boolean isShowDialog, String orderId) {
        super(context, HttpRequest.HttpMethod.POST, loadingView, isShowDialog);
        this.orderId = orderId;
    }

    /**
     * Runs the base start, so the start override can return this method without looping back.
     */
    public OrderDetailRequest execute() {
        super.start();
        return this;
    }

    @Override
    public void onBackSuccess(Data response, String msg) {
        // The cast throws ClassCastException if the data is not an OrderDetailResponse.
        handleResponse((OrderDetailResponse) response, msg);
    }

    @Override
    public void onBackFailure(String msg) {

    }

    public void handleResponse(OrderDetailResponse response, String msg) {

    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.mallOrderDetailApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> req = new ReqBody<>();
        CommonLittleRequest data = new CommonLittleRequest();
        // Only orderId is set, and a null id is passed on without a check.
        data.setOrderId(orderId);
        req.setData(data);
        return req;
    }

    @Override
    public RespBody<OrderDetailResponse> paramsData(String data) {
        return JSON.parseObject(data, new TypeReference<RespBody<OrderDetailResponse>>() {
        });
    }
}
