/*
 * Fetches the policy order list from userPolicyApi with no request data and passes a successful
 * reply, parsed as PolicyOrderListResponse, on to onPolicyOrderList. The task holds no fields of
 * its own, so two instances differ only in the context, view and dialog flag given to the
 * constructor.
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
import com.bravetra.ss.view.bean.http.PolicyOrderListResponse;

/**
 * 保险单列表
 */

public class PolicyOrderListTask extends BaseRequest {

    @Override
    public void onBackSuccess(Data data, String msg) {
        // Casting relies on the TypeReference in paramsData producing PolicyOrderListResponse as
        // the payload.
        onPolicyOrderList((PolicyOrderListResponse) data,msg);
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    public PolicyOrderListTask(Context context, View parent, boolean showDialog) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
    }

    public PolicyOrderListTask execute() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.userPolicyApi;
    }

    @Override
    public ReqBody<Data> getParams() {
        // No body object is built, since the request carries no parameters.
        return null;
    }

    public void onPolicyOrderList(PolicyOrderListResponse response,String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<PolicyOrderListResponse> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<PolicyOrderListResponse>>(){});
    }
}
