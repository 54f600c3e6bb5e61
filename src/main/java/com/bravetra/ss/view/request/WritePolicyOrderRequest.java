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
import com.bravetra.ss.view.bean.WritePolicyOrder;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;

/**
 * 保单下单
 */

public class WritePolicyOrderRequest extends BaseRequest {

    private WritePolicyOrder policyOrder;

    public WritePolicyOrderRequest(Context context, View parent, boolean showDialog, WritePolicyOrder policyOrder) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.policyOrder = policyOrder;
    }

    public WritePolicyOrderRequest execute() {
        super.start();
        return this;
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.insuranceRegisterOrderApi;
    }

    @Override
    public ReqBody<WritePolicyOrder> getParams() {
        ReqBody<WritePolicyOrder> body = new ReqBody<>();
        body.setData(policyOrder);
        return body;
    }

    @Override
    public void onBackSuccess(Data data, String msg) {
        onOrderCreated((CommonLittleResponse) data, msg);
    }

    public void onOrderCreated(CommonLittleResponse response, String msg) {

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
