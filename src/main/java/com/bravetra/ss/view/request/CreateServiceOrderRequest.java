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

import java.util.Date;

/**
 * 创建服务订单
 */

public class CreateServiceOrderRequest extends BaseRequest {

    private String serviceId;
    private String monthCount;
    private Date startMonth;
    private String couponId;
    private String customerId;

    public CreateServiceOrderRequest(Context context, View parent, boolean showDialog, String serviceId, String monthCount, Date startMonth, String couponId, String customerId) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.serviceId = serviceId;
        this.monthCount = monthCount;
        this.startMonth = startMonth;
        this.couponId = couponId;
        this.customerId = customerId;
    }

    public CreateServiceOrderRequest execute() {
        super.start();
        return this;
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.createOrderApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> body = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        request.setServiceId(serviceId);
        request.setMonthCount(monthCount);
        request.setStartMonth(startMonth);
        request.setCouponId(couponId);
        request.setCustomerId(customerId);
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
