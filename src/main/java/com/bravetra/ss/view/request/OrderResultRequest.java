/*
 * Reports a payment outcome for an order to the pay callback endpoint and parses the reply as an
 * OrderResponse. getParams always sends the order id and adds the result fields only when a status
 * is present. onBackSuccess casts the parsed data and passes it to handleResponse for callers to
 * override.
 */
package com.bravetra.ss.view.request;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.ReqBody;
import com.bravetra.ss.view.bean.RespBody;
import com.bravetra.ss.view.bean.http.CommonLittleRequest;
import com.bravetra.ss.view.bean.http.OrderResponse;

public class OrderResultRequest extends BaseRequest {
    //订单
    private String orderId, resultStatus, result;

    public OrderResultRequest(Context context, View loadingView, boolean isShowDialog,
                              String orderId, String resultStatus, String result) {
        super(context, HttpRequest.HttpMethod.POST, loadingView, isShowDialog);
        this.orderId = orderId;
        this.resultStatus = resultStatus;
        this.result = result;
    }

    /**
     * Goes to the base start, so the start override can delegate here without recursion.
     */
    public OrderResultRequest execute() {
        super.start();
        return this;
    }

    @Override
    public void onBackSuccess(Data response, String msg) {
        // A Data that is not an OrderResponse throws ClassCastException.
        handleResponse((OrderResponse) response, msg);
    }

    public void handleResponse(OrderResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.payCallbackApi;
    }



    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> req = new ReqBody<>();
        CommonLittleRequest data = new CommonLittleRequest();
        data.setOrderId(orderId);
        // Both result fields depend on resultStatus alone. With resultStatus "" and result "x",
        // only orderId is sent. With a non-empty resultStatus, result is sent too, even when it is
        // null.
        if (!TextUtils.isEmpty(resultStatus)) {
            data.setResult(result);
            data.setResultStatus(resultStatus);
        }
        req.setData(data);
        return req;
    }

    @Override
    public RespBody<OrderResponse> paramsData(String data) {
        return JSON.parseObject(data, new TypeReference<RespBody<OrderResponse>>() {
        });
    }
}
