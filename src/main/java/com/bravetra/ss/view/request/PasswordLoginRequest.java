/*
 * Logs in with a user name and password at the imLoginApi endpoint and parses the reply as a
 * CommonLittleResponse. getParams copies both credentials into the body. onBackSuccess casts the
 * parsed data and passes it to handleResponse for callers to override.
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
 * Description 登录
 */

public class PasswordLoginRequest extends BaseRequest {
    private String userName, password;

    public PasswordLoginRequest(Context context, View loadingView, boolean isShowDialog, String userName, String password) {
        super(context, HttpRequest.HttpMethod.POST, loadingView, isShowDialog);
        this.userName = userName;
        this.password = password;
    }

    /**
     * Calls the base start directly, so the start override can return this method without looping.
     */
    public PasswordLoginRequest execute() {
        super.start();
        return this;
    }

    @Override
    public void onBackSuccess(Data response, String msg) {
        // Throws ClassCastException if the data is not a CommonLittleResponse.
        handleResponse((CommonLittleResponse) response, msg);
    }

    public void handleResponse(CommonLittleResponse response, String msg) {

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
        return UrlConstants.defaultDomain + UrlConstants.imLoginApi;
    }



    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> req = new ReqBody<>();
        CommonLittleRequest data = new CommonLittleRequest();
        // Both values are sent exactly as given, with no empty or null check here.
        data.setUserName(userName);
        data.setPassword(password);
        req.setData(data);
        return req;
    }

    @Override
    public RespBody<CommonLittleResponse> paramsData(String data) {
        return JSON.parseObject(data, new TypeReference<RespBody<CommonLittleResponse>>() {
        });
    }
}
