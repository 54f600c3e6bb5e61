/*
 * Posts a user id to the UrlConstants.imTokenApi path and parses the reply into
 * CommonLittleResponse. getParams wraps the caller's id in a CommonLittleRequest, and
 * onBackSuccess casts the parsed data before passing it on. CustomerServiceApi reads its user id
 * from the device and posts to imCustomerTokenApi; here the id comes from the caller.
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
import com.bravetra.ss.view.bean.http.CommonLittleResponse;

/**
 * 获取token
 */
public class UserInfoApi extends BaseRequest {
    /**
     * Taken from the constructor and sent unchanged; no default is filled in when it is null.
     */
    private String userId;

    public UserInfoApi(Context context, View view, boolean isShowDialog, String userId) {
        super(context, HttpRequest.HttpMethod.POST, view, isShowDialog);
        this.userId = userId;
    }

    @Override
    public UserInfoApi start() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.imTokenApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> requestBody = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        request.setUserId(userId);
        requestBody.setData(request);
        return requestBody;
    }

    /**
     * onBackSuccess only forwards to the empty handleResponse, so the token is not stored or used
     * in this class.
     */
    @Override
    public void onBackSuccess(Data response, String responseInfo) {
        handleResponse((CommonLittleResponse) response, responseInfo);
    }

    /**
     * Empty; override it to receive the parsed data already cast to CommonLittleResponse.
     */
    public void handleResponse(CommonLittleResponse response, String msg) {
    }

    @Override
    public void onBackFailure(String responseInfo) {
    }

    @Override
    public RespBody<CommonLittleResponse> paramsData(String responseInfo) {
        return JSON.parseObject(responseInfo, new TypeReference<RespBody<CommonLittleResponse>>() {
        });
    }
}
