/*
 * Posts an order code and extra order data to the UrlConstants.insuranceRegisterPaySureApi path.
 * The constructor keeps both strings, and getParams copies them into a ReqBody. paramsData parses
 * the JSON reply into a CommonLittleResponse, and onBackSuccess casts that data and forwards it to
 * handleResponse. handleResponse and onBackFailure are both empty, so the reply and any failure
 * text are dropped unless a subclass overrides them.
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
import com.bravetra.ss.view.bean.http.CommonLittleResponse;

/**
 * 下单
 */
public class OrderApi extends BaseRequest {

    private String orderCode;
    /**
     * Sent as given next to orderCode; neither value is checked.
     */
    private String orderExt;

    public OrderApi(Context context, View view, boolean isShowDialog, String orderCode, String orderExt) {
        super(context, HttpRequest.HttpMethod.POST, view, isShowDialog);
        this.orderCode = orderCode;
        this.orderExt = orderExt;
    }

    @Override
    public OrderApi start() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.insuranceRegisterPaySureApi;
    }

    /**
     * The order fields travel in a CommonLittleResponse object, as in PolicyPayApi.
     */
    @Override
    public ReqBody<CommonLittleResponse> getParams() {
        ReqBody<CommonLittleResponse> reqBody = new ReqBody<>();
        CommonLittleResponse data = new CommonLittleResponse();
        data.setOrderCode(orderCode);
        data.setOrderExt(orderExt);
        reqBody.setData(data);
        return reqBody;
    }

    @Override
    public void onBackSuccess(Data response, String responseInfo) {
        // The cast fails with ClassCastException for any data that is not a CommonLittleResponse.
        handleResponse((CommonLittleResponse) response, responseInfo);
    }

    public void handleResponse(CommonLittleResponse response, String msg) {
    }

    @Override
    public void onBackFailure(String responseInfo) {
    }

    @Override
    public RespBody<CommonLittleResponse> paramsData(String responseInfo) {
        // The TypeReference keeps the generic argument, so the reply data is built as
        // CommonLittleResponse.
        return JSON.parseObject(responseInfo, new TypeReference<RespBody<CommonLittleResponse>>() {
        });
    }
}
