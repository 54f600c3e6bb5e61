/*
 * Asks mallServiceTypeApi for the list of service types with no request data and passes a
 * successful reply, parsed as ServiceTypeListResponse, on to onServiceTypeList. Callers override
 * onServiceTypeList and onBackFailure and then call start or execute. The task keeps no fields of
 * its own.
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
import com.bravetra.ss.view.bean.http.ServiceTypeListResponse;

/**
 * 服务类型
 */

public class ServiceTypeListTask extends BaseRequest {

    @Override
    public void onBackSuccess(Data data, String msg) {
        // The cast depends on paramsData producing ServiceTypeListResponse as the payload, and
        // another Data subtype throws ClassCastException.
        onServiceTypeList((ServiceTypeListResponse) data, msg);
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    public ServiceTypeListTask(Context context, View parent, boolean showDialog) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
    }

    public ServiceTypeListTask execute() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.mallServiceTypeApi;
    }

    @Override
    public ReqBody<Data> getParams() {
        // Returns null instead of a ReqBody because the request takes no parameters.
        return null;
    }

    public void onServiceTypeList(ServiceTypeListResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<ServiceTypeListResponse> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<ServiceTypeListResponse>>() {
        });
    }
}
