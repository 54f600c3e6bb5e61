/*
 * Posts a UserLoginRequest carrying the caller's configList and city to defaultDomain plus a path
 * the caller gives, and parses the reply as GetSnsCodeResponse. start and startRequest together
 * reach BaseRequest.start once. A successful reply is cast and passed to handleSnsCode, an empty
 * hook that subclasses override, while failures go to an onBackFailure that does nothing.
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
import com.bravetra.ss.view.bean.http.GetSnsCodeResponse;
import com.bravetra.ss.view.bean.http.UserLoginRequest;

import java.util.HashMap;

public class SnsCodeRequest extends BaseRequest {
    private HashMap<String, String> configList;
    private String city;
    private String path;

    @Override
    public void onBackSuccess(Data responseBody, String respondMsg) {
        // The cast holds because paramsData always produces RespBody<GetSnsCodeResponse>.
        handleSnsCode((GetSnsCodeResponse) responseBody, respondMsg);
    }

    @Override
    public BaseRequest start() {
        // start delegates to the override of startRequest below, which calls BaseRequest.start, so
        // the pair sends once and never reaches BaseRequest.startRequest.
        return startRequest();
    }

    public SnsCodeRequest(Context mContext, View viewProgress,
                          boolean dialogProgress, HashMap<String, String> configList, String city, String path) {
        super(mContext, HttpRequest.HttpMethod.POST, viewProgress, dialogProgress);
        this.configList = configList;
        this.city = city;
        this.path = path;
    }

    /**
     * 发起请求
     */
    public SnsCodeRequest startRequest() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        // No separator is inserted: the URL is the plain concatenation of defaultDomain and path,
        // and defaultDomain is reread on every call, so a switch made by checkIpAvailable takes
        // effect on the next send.
        return UrlConstants.defaultDomain
                + path;
    }

    @Override
    public ReqBody<UserLoginRequest> getParams() {
        ReqBody<UserLoginRequest> mParams = new ReqBody<>();
        UserLoginRequest data = new UserLoginRequest();
        // Only configList and city are set here; no other UserLoginRequest field is set by this
        // method.
        data.setConfigList(configList);
        data.setCity(city);

        mParams.setData(data);
        return mParams;

    }

    public void handleSnsCode(GetSnsCodeResponse responseBody, String respondMsg) {
    }

    @Override
    public RespBody<GetSnsCodeResponse> paramsData(String responseText) {
        return JSON.parseObject(responseText,
                new TypeReference<RespBody<GetSnsCodeResponse>>() {
                });
    }

    @Override
    public void onBackFailure(String errMsg) {
    }
}
