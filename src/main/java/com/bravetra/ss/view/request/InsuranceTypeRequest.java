/*
 * Fetches insurance types from a fixed endpoint without building a request body. paramsData parses
 * the reply JSON into an InsuranceTypeResponse, and onBackSuccess casts it and passes it to
 * handleResponse.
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
import com.bravetra.ss.view.bean.http.InsuranceTypeResponse;

/**
 * Description 获取保险类型
 */

public class InsuranceTypeRequest extends BaseRequest {
    public InsuranceTypeRequest(Context context, View loadingView, boolean isShowDialog){
        super(context,HttpRequest.HttpMethod.POST,loadingView,isShowDialog);
    }

    /**
     * Uses the base start, so start can delegate here without recursion.
     */
    public InsuranceTypeRequest execute() {
        super.start();
        return this;
    }

    @Override
    public void onBackSuccess(Data responseData, String msg) {
        // A Data that is not an InsuranceTypeResponse throws ClassCastException here.
        handleResponse((InsuranceTypeResponse) responseData, msg);
    }

    @Override
    public void onBackFailure(String msg) {

    }

    public void handleResponse(InsuranceTypeResponse response, String msg) {

    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.insuranceTypeListApi;
    }

    @Override
    public ReqBody<Data> getParams() {
        // No parameters object is built; this class supplies no ReqBody for the request.
        return null;
    }

    @Override
    public RespBody<InsuranceTypeResponse> paramsData(String data) {
        return JSON.parseObject(data, new TypeReference<RespBody<InsuranceTypeResponse>>() {
        });
    }
}
