/*
 * Declares a POST task whose body, reply and payload types are the generic ReqBody<Data>,
 * RespBody<Data> and Data, sent to UrlConstants.defaultDomain plus logoutApi with no body object.
 * Its success and failure callbacks do nothing, so a caller overrides them before calling start or
 * execute.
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

/**
 * 默认解析
 */

public class CommonRequestTask extends BaseRequest<ReqBody<Data>, RespBody<Data>, Data> {
    @Override
    public BaseRequest start() {
        return execute();
    }

    public CommonRequestTask(Context context, View parent, boolean showDialog) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
    }

    public CommonRequestTask execute() {
        // super.start() binds to the base implementation, not back to the start override above, so
        // start and execute do not call each other in a loop.
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.logoutApi;
    }

    @Override
    public ReqBody<Data> getParams() {
        return null;
    }

    @Override
    public void onBackSuccess(Data data, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<Data> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<Data>>() {
        });
    }
}
