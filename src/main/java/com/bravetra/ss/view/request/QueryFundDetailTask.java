/*
 * Queries UrlConstants.hfHomeApi for one id and year and passes a successful reply, parsed as
 * QueryFundDetailResponse, on to onQueryFundDetail. It sends the same QueryDetailRequest shape as
 * QueryDetailTask, so only the address and the response type set the two apart.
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
import com.bravetra.ss.view.bean.http.QueryFundDetailResponse;

/**
 * 查询社保(公积金数据)
 */

public class QueryFundDetailTask extends BaseRequest {

    /**
     * Kept as strings and copied into the request without parsing or range checks.
     */
    private String year;
    private String id;

    @Override
    public void onBackSuccess(Data data, String msg) {
        // A payload of any Data subtype other than QueryFundDetailResponse would throw
        // ClassCastException at this cast.
        onQueryFundDetail((QueryFundDetailResponse) data, msg);
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    public QueryFundDetailTask(Context context, View parent, boolean showDialog, String year, String id) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.year = year;
        this.id = id;
    }

    public QueryFundDetailTask execute() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.hfHomeApi;
    }

    @Override
    public ReqBody<QueryDetailRequest> getParams() {
        ReqBody<QueryDetailRequest> requestBody = new ReqBody<>();
        QueryDetailRequest request = new QueryDetailRequest();
        request.setYear(year);
        request.setId(id);
        requestBody.setData(request);
        return requestBody;
    }

    public void onQueryFundDetail(QueryFundDetailResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<QueryFundDetailResponse> paramsData(String json) {
        // The TypeReference carries RespBody<QueryFundDetailResponse> past erasure so fastjson
        // builds the typed payload, and malformed JSON throws JSONException.
        return JSON.parseObject(json, new TypeReference<RespBody<QueryFundDetailResponse>>() {
        });
    }
}
