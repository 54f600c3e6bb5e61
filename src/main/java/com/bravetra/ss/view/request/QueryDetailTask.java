/*
 * Queries UrlConstants.ssHomeApi for one id and year and passes a successful reply, parsed as
 * QueryDetailResponse, on to onQueryDetail. QueryFundDetailTask sends the same QueryDetailRequest
 * shape and differs only in address and response type. Callers override onQueryDetail and
 * onBackFailure before calling start or execute.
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
import com.bravetra.ss.view.bean.http.QueryDetailRequest;
import com.bravetra.ss.view.bean.http.QueryDetailResponse;

/**
 * 查询明细
 */

public class QueryDetailTask extends BaseRequest {

    /**
     * Both values are strings copied into QueryDetailRequest without parsing or validation, so a
     * null is sent as null.
     */
    private String year;
    private String id;

    @Override
    public void onBackSuccess(Data data, String msg) {
        // The cast relies on paramsData producing QueryDetailResponse as the payload, and another
        // Data subtype throws ClassCastException.
        onQueryDetail((QueryDetailResponse) data, msg);
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    public QueryDetailTask(Context context, View parent, boolean showDialog, String year, String id) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.year = year;
        this.id = id;
    }

    public QueryDetailTask execute() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.ssHomeApi;
    }

    @Override
    public ReqBody<QueryDetailRequest> getParams() {
        // Year and id go into one QueryDetailRequest, which is wrapped as the data of a new
        // ReqBody built on each call.
        ReqBody<QueryDetailRequest> requestBody = new ReqBody<>();
        QueryDetailRequest request = new QueryDetailRequest();
        request.setYear(year);
        request.setId(id);
        requestBody.setData(request);
        return requestBody;
    }

    public void onQueryDetail(QueryDetailResponse response, String msg) {

    }

    public void handleResponse(QueryDetailResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<QueryDetailResponse> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<QueryDetailResponse>>() {
        });
    }
}
