/*
 * Logs in by posting a map of config entries and a city value to a path under the default domain,
 * and parses the reply as a UserLoginResponse. The path chosen at construction forms the URL and
 * also decides, in getParams, which field carries the city. onBackSuccess casts the parsed data
 * and hands it to handleResponse for callers to override.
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
import com.bravetra.ss.view.bean.http.UserLoginRequest;
import com.bravetra.ss.view.bean.http.UserLoginResponse;

import java.util.HashMap;

/**
 * Description 登录
 */

public class LoginConfigRequest extends BaseRequest {
    private HashMap<String, String> configList;
    private String city, path;

    public LoginConfigRequest(Context context, View loadingView, boolean isShowDialog, HashMap<String, String> configList, String city, String path) {
        super(context, HttpRequest.HttpMethod.POST, loadingView, isShowDialog);
        this.configList = configList;
        this.city = city;
        this.path = path;
    }

    /**
     * Goes through the base start, so the start override can delegate here without recursion.
     */
    public LoginConfigRequest execute() {
        super.start();
        return this;
    }

    @Override
    public void onBackSuccess(Data response, String msg) {
        handleResponse((UserLoginResponse) response, msg);
    }

    public void handleResponse(UserLoginResponse response, String msg) {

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
        // The path is appended unchanged; a null path becomes the text "null" through Java string
        // concatenation.
        return UrlConstants.defaultDomain + path;
    }



    @Override
    public ReqBody<UserLoginRequest> getParams() {
        ReqBody<UserLoginRequest> req = new ReqBody<>();
        UserLoginRequest data = new UserLoginRequest();
        data.setConfigList(configList);
        // A null path throws NullPointerException here. When path equals hfLoginApi the city is
        // sent in cityId; any other path sends it in city.
        if (path.equals(UrlConstants.hfLoginApi)){
            data.setCityId(city);
        }else {
            data.setCity(city);
        }
        req.setData(data);
        return req;
    }

    @Override
    public RespBody<UserLoginResponse> paramsData(String data) {
        return JSON.parseObject(data, new TypeReference<RespBody<UserLoginResponse>>() {
        });
    }
}
