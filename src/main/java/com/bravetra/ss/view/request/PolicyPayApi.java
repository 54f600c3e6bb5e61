/*
 * Posts an order code and extra order data to the UrlConstants.insuranceRegisterPrePayApi path and
 * parses the reply as PolicyPayResponse. The request side matches OrderApi, but the reply type
 * differs. paramsData asks fastjson for RespBody<PolicyPayResponse>, and onBackSuccess casts to
 * that type before calling handleResponse. handleResponse and onBackFailure are empty, so a caller
 * must override them to use the result.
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
import com.bravetra.ss.view.bean.http.PolicyPayResponse;

/**
 * 保险保单下单，预下单支付
 */
public class PolicyPayApi extends BaseRequest {

    private String orderCode;
    private String orderExt;

    public PolicyPayApi(Context context, View view, boolean isShowDialog, String orderCode, String orderExt) {
        super(context, HttpRequest.HttpMethod.POST, view, isShowDialog);
        this.orderCode = orderCode;
        this.orderExt = orderExt;
    }

    @Override
    public PolicyPayApi start() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        // The path differs from the insuranceRegisterPaySureApi path that OrderApi uses; otherwise
        // the two classes send the same fields.
        return UrlConstants.defaultDomain + UrlConstants.insuranceRegisterPrePayApi;
    }

    /**
     * The order fields are carried in a CommonLittleResponse object, as in OrderApi. Both fields
     * are passed through without checks.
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
        // The data must be a PolicyPayResponse, the type paramsData builds; any other type throws
        // ClassCastException.
        handleResponse((PolicyPayResponse) response, responseInfo);
    }

    public void handleResponse(PolicyPayResponse response, String msg) {
    }

    @Override
    public void onBackFailure(String responseInfo) {

    }

    @Override
    public RespBody<PolicyPayResponse> paramsData(String responseInfo) {
        return JSON.parseObject(responseInfo, new TypeReference<RespBody<PolicyPayResponse>>() {
        });
    }
}
