/*
 * Sends a POST with no body object to the UrlConstants.mallServiceCityApi path and parses the
 * reply into a CustomerSelectResponse. getParams builds nothing, and paramsData turns the JSON
 * text into a typed RespBody. onBackSuccess casts the data and passes it to handleResponse, which
 * does nothing unless a subclass overrides it.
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
import com.bravetra.ss.view.bean.http.CustomerSelectResponse;

/**
 * 客服
 */
public class CustomerSelectApi extends BaseRequest {

    public CustomerSelectApi(Context context, View view, boolean isShowDialog) {
        super(context, HttpRequest.HttpMethod.POST, view, isShowDialog);
    }

    @Override
    public CustomerSelectApi start() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.mallServiceCityApi;
    }

    @Override
    public ReqBody<Data> getParams() {
        // No request object is built; null is returned instead of a ReqBody.
        return null;
    }

    @Override
    public void onBackSuccess(Data response, String responseInfo) {
        // Throws ClassCastException if the object is not a CustomerSelectResponse.
        handleResponse((CustomerSelectResponse) response, responseInfo);
    }

    public void handleResponse(CustomerSelectResponse response, String msg) {
    }

    @Override
    public void onBackFailure(String responseInfo) {
    }

    @Override
    public RespBody<CustomerSelectResponse> paramsData(String responseInfo) {
        return JSON.parseObject(responseInfo, new TypeReference<RespBody<CustomerSelectResponse>>() {
        });
    }
}
