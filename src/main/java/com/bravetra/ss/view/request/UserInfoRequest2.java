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
import com.bravetra.ss.view.bean.http.UserInfoResponse;
import com.bravetra.ss.view.utils.PrefsHelper;

/**
 * 查询用户信息
 */

public class UserInfoRequest2 extends BaseRequest {

    private String path;

    public UserInfoRequest2(Context context, View parent, boolean showDialog, String path) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.path = path;
    }

    public UserInfoRequest2 execute() {
        super.start();
        return this;
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + path;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> body = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        request.setId(PrefsHelper.getString(path.equals(UrlConstants.hfUserApi) ? "fund_user_id" : "ss_user_id", ""));
        body.setData(request);
        return body;
    }

    @Override
    public void onBackSuccess(Data data, String msg) {
        handleResponse((UserInfoResponse) data, msg);
    }

    public void handleResponse(UserInfoResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<UserInfoResponse> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<UserInfoResponse>>() {
        });
    }
}
