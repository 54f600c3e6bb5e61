/*
 * Fetches one page of orders, with the page number and page size fixed at construction. getParams
 * packs them into a SkuListRequest body and paramsData parses the reply into an OrderListResponse.
 * onBackSuccess casts the result and calls handleResponse, which callers override.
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
import com.bravetra.ss.view.bean.http.OrderListResponse;
import com.bravetra.ss.view.bean.http.SkuListRequest;

/**
 * Description 订单列表
 */

public class OrderListRequest extends BaseRequest {
    //分页
    private int pageIndex, pageSize;

    public OrderListRequest(Context context, View loadingView, boolean isShowDialog, int pageIndex, int pageSize) {
        super(context, HttpRequest.HttpMethod.POST, loadingView, isShowDialog);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * Uses the base start directly. Because start below returns this method, calling start on this
     * request runs the base start once.
     */
    public OrderListRequest execute() {
        super.start();
        return this;
    }

    @Override
    public void onBackSuccess(Data response, String msg) {
        // Throws ClassCastException if the data is not an OrderListResponse.
        handleResponse((OrderListResponse) response, msg);
    }

    @Override
    public void onBackFailure(String msg) {

    }

    public void handleResponse(OrderListResponse response, String msg){

    }

    public void onResponse(OrderListResponse response, String msg) {

    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.mallOrderListApi;
    }

    @Override
    public ReqBody<SkuListRequest> getParams() {
        ReqBody<SkuListRequest> req = new ReqBody<>();
        SkuListRequest data = new SkuListRequest();
        // pageIndex and pageSize are sent unchecked; for example, 0 and 10 go out exactly as
        // given.
        data.setPageIndex(pageIndex);
        data.setPageSize(pageSize);
        req.setData(data);
        return req;
    }

    @Override
    public RespBody<OrderListResponse> paramsData(String data) {
        return JSON.parseObject(data, new TypeReference<RespBody<OrderListResponse>>() {
        });
    }
}
