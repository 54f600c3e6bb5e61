/*
 * Fetches a user's information by id from the userInfoApi endpoint. Its BaseRequest type
 * parameters are bound to CommonLittleRequest and CommonLittleResponse, so onBackSuccess receives
 * the typed response without a cast. getParams puts the id in the body and paramsData parses the
 * reply JSON.
 */
package com.bravetra.ss.view.request;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.ReqBody;
import com.bravetra.ss.view.bean.RespBody;
import com.bravetra.ss.view.bean.http.CommonLittleRequest;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;

/**
 * Description 用户信息
 */

public class UserInfoRequest extends BaseRequest<ReqBody<CommonLittleRequest>, RespBody<CommonLittleResponse>, CommonLittleResponse> {
    private String userId;
    public UserInfoRequest(Context context, View loadingView, boolean isShowDialog, String userId){
        super(context,HttpRequest.HttpMethod.POST,loadingView,isShowDialog);
        this.userId=userId;
    }

    /**
     * Calls the base start, which lets start delegate here without recursion.
     */
    public UserInfoRequest execute() {
        super.start();
        return this;
    }

    @Override
    public void onBackSuccess(CommonLittleResponse responseData, String msg) {
        // Passes the response on unchanged; callers override handleResponse to use it.
        handleResponse(responseData,msg);
    }

    @Override
    public void onBackFailure(String msg) {

    }

    public void handleResponse(CommonLittleResponse response, String msg) {

    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.userInfoApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> req = new ReqBody<>();
        CommonLittleRequest data = new CommonLittleRequest();
        // The id from the constructor is sent as userId, and a null id is not checked here.
        data.setUserId(userId);
        req.setData(data);
        return req;
    }

    @Override
    public RespBody<CommonLittleResponse> paramsData(String data) {
        return JSON.parseObject(data, new TypeReference<RespBody<CommonLittleResponse>>() {
        });
    }
}
