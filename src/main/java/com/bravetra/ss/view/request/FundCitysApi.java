/*
 * Asks for the city list at the UrlConstants.hfCityListApi path with a POST that carries no body
 * object. The reply is parsed into RespBody<FundCitysResponse>. onBackSuccess casts the data to
 * FundCitysResponse before passing it to handleResponse, which is empty unless overridden.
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
import com.bravetra.ss.view.bean.http.FundCitysResponse;

/**
 * 城市列表
 */
public class FundCitysApi extends BaseRequest {

    public FundCitysApi(Context context, View view, boolean isShowDialog) {
        super(context, HttpRequest.HttpMethod.POST, view, isShowDialog);
    }

    @Override
    public FundCitysApi start() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.hfCityListApi;
    }

    @Override
    public ReqBody<Data> getParams() {
        // No request data is built; null is returned instead of a ReqBody.
        return null;
    }

    @Override
    public void onBackSuccess(Data response, String responseInfo) {
        // Throws ClassCastException if the object given is not a FundCitysResponse.
        handleResponse((FundCitysResponse) response, responseInfo);
    }

    public void handleResponse(FundCitysResponse response, String msg) {
    }

    @Override
    public void onBackFailure(String responseInfo) {
    }

    @Override
    public RespBody<FundCitysResponse> paramsData(String responseInfo) {
        return JSON.parseObject(responseInfo, new TypeReference<RespBody<FundCitysResponse>>() {
        });
    }
}
