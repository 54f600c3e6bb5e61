/*
 * Posts a fixed count to a URL built from UrlConstants and hands the parsed
 * InsuranceInfoListResponse to handleResponse. getParams supplies the request body and paramsData
 * parses the reply text. onBackSuccess casts the result before calling handleResponse, which
 * callers override.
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
import com.bravetra.ss.view.bean.http.InsuranceInfoListResponse;

/**
 * Description 获取保险列表
 */

public class InsuranceInfoListRequest extends BaseRequest {

    public InsuranceInfoListRequest(Context context, View loadingView, boolean isShowDialog){
        super(context,HttpRequest.HttpMethod.POST,loadingView,isShowDialog);
    }

    /**
     * Calls the base start directly, which lets start below delegate here without calling itself.
     */
    public InsuranceInfoListRequest execute() {
        super.start();
        return this;
    }

    @Override
    public void onBackSuccess(Data responseData, String msg) {
        // Throws ClassCastException if the data is not an InsuranceInfoListResponse.
        handleResponse((InsuranceInfoListResponse) responseData, msg);
    }

    @Override
    public void onBackFailure(String msg) {

    }

    public void handleResponse(InsuranceInfoListResponse response, String msg) {

    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.advisoryApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> req = new ReqBody<>();
        CommonLittleRequest data = new CommonLittleRequest();
        // The count is sent as the string "6", not as a number, and no constructor argument
        // changes it.
        data.setCount("6");
        req.setData(data);
        return req;
    }

    @Override
    public RespBody<InsuranceInfoListResponse> paramsData(String data) {
        return JSON.parseObject(data, new TypeReference<RespBody<InsuranceInfoListResponse>>() {
        });
    }
}
