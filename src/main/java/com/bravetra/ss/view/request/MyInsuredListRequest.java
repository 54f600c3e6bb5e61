/*
 * Fetches the user's insured persons from a fixed endpoint with no request body, and passes the
 * parsed MyInsturedListResponse to handleResponse. paramsData does the JSON parsing and
 * onBackSuccess does the cast.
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
import com.bravetra.ss.view.bean.http.MyInsturedListResponse;

/**
 * Description 我的被保险人
 */

public class MyInsuredListRequest extends BaseRequest {
    public MyInsuredListRequest(Context context, View loadingView, boolean isShowDialog){
        super(context,HttpRequest.HttpMethod.POST,loadingView,isShowDialog);
    }

    /**
     * Calls the base start, which lets start delegate here without recursion.
     */
    public MyInsuredListRequest execute() {
        super.start();
        return this;
    }

    @Override
    public void onBackSuccess(Data responseData, String msg) {
        // Any Data other than a MyInsturedListResponse throws ClassCastException.
        handleResponse((MyInsturedListResponse) responseData, msg);
    }

    public void handleResponse(MyInsturedListResponse response, String msg) {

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
        return UrlConstants.defaultDomain + UrlConstants.insuredPersonListApi;
    }

    @Override
    public ReqBody<Data> getParams() {
        // No parameters object is built for this request.
        return null;
    }

    @Override
    public RespBody<MyInsturedListResponse> paramsData(String data) {
        return JSON.parseObject(data, new TypeReference<RespBody<MyInsturedListResponse>>() {
        });
    }
}
