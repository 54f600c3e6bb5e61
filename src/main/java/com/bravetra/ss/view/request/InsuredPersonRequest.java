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

/**
 * 订单绑定被保人
 */

public class InsuredPersonRequest extends BaseRequest {

    private String insuredPersonId;
    private String orderId;

    public InsuredPersonRequest(Context context, View parent, boolean showDialog, String insuredPersonId, String orderId) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.insuredPersonId = insuredPersonId;
        this.orderId = orderId;
    }

    public InsuredPersonRequest execute() {
        super.start();
        return this;
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.orderInsuredApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> body = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        request.setInsuredPersonId(insuredPersonId);
        request.setOrderId(orderId);
        body.setData(request);
        return body;
    }

    @Override
    public void onBackSuccess(Data data, String msg) {
    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<Data> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<Data>>() {
        });
    }
}
