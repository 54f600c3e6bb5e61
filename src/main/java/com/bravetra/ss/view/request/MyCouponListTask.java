/*
 * Requests the coupon list for one service id from useCouponsApi and passes a successful reply on
 * to onMyCouponList as a MyCouponListResponse. Callers override onMyCouponList and onBackFailure,
 * then call start or execute. getParams builds a new body from the stored serviceId on each call.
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
import com.bravetra.ss.view.bean.http.MyCouponListResponse;

/**
 * 我的优惠券列表
 */

public class MyCouponListTask extends BaseRequest {

    private String serviceId;

    @Override
    public void onBackSuccess(Data data, String msg) {
        // Casting here relies on paramsData having parsed the payload as MyCouponListResponse.
        onMyCouponList((MyCouponListResponse) data, msg);
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    public MyCouponListTask(Context context, View parent, boolean showDialog, String serviceId) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.serviceId = serviceId;
    }

    public MyCouponListTask execute() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.useCouponsApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> body = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        // Only serviceId is filled in the shared CommonLittleRequest bean, the same bean the other
        // tasks fill with an order id, an id or a type.
        request.setServiceId(serviceId);
        body.setData(request);
        return body;
    }

    public void onMyCouponList(MyCouponListResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<MyCouponListResponse> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<MyCouponListResponse>>() {
        });
    }
}
