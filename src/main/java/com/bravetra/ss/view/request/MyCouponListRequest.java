/*
 * Loads coupons from one of two endpoints, chosen by whether a coupon type was given, and hands
 * the parsed MyCouponListResponse to handleResponse. No request body is built, so couponType
 * affects only the URL.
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
import com.bravetra.ss.view.bean.http.MyCouponListResponse;

public class MyCouponListRequest extends BaseRequest {
    private String couponType;

    public MyCouponListRequest(Context context, View loadingView, boolean isShowDialog, String couponType) {
        super(context, HttpRequest.HttpMethod.POST, loadingView, isShowDialog);
        this.couponType = couponType;
    }

    /**
     * Uses the base start directly, so the start override does not recurse.
     */
    public MyCouponListRequest execute() {
        super.start();
        return this;
    }

    @Override
    public void onBackSuccess(Data response, String msg) {
        // Throws ClassCastException if the data is not a MyCouponListResponse.
        handleResponse((MyCouponListResponse) response, msg);
    }

    @Override
    public void onBackFailure(String msg) {

    }

    public void handleResponse(MyCouponListResponse response, String msg){

    }

    public void onCouponsLoaded(MyCouponListResponse response, String msg) {

    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        // A null or empty couponType selects couponListApi; any other value, whatever its text,
        // selects useCouponsApi.
        return TextUtils.isEmpty(couponType) ? UrlConstants.defaultDomain + UrlConstants.couponListApi : UrlConstants.defaultDomain + UrlConstants.useCouponsApi;
    }

    @Override
    public ReqBody<Data> getParams() {
        // Returns null, so the coupon type is never sent as a parameter.
        return null;
    }

    @Override
    public RespBody<MyCouponListResponse> paramsData(String data) {
        return JSON.parseObject(data, new TypeReference<RespBody<MyCouponListResponse>>() {
        });
    }
}
