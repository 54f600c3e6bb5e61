/*
 * Requests one page of services for a type and a city from mallServiceItemsApi and passes a
 * successful reply, parsed as SkuListResponse, on to onSkuList. Paging is fixed per instance: the
 * page index and size given to the constructor go into every body getParams builds, so loading the
 * next page needs a new task.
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
import com.bravetra.ss.view.bean.http.SkuListRequest;
import com.bravetra.ss.view.bean.http.SkuListResponse;

/**
 * 服务列表
 */

public class SkuListTask extends BaseRequest {

    private String typeId;

    /**
     * Sent exactly as given, with no bounds check: pageIndex 2 with pageSize 20 puts 2 and 20 in
     * the request, and zero or negative values pass through too.
     */
    private int pageIndex;

    private int pageSize;

    /**
     * Copied to the request just like typeId, so a null reaches SkuListRequest unchanged.
     */
    private final String cityId;

    @Override
    public void onBackSuccess(Data data, String msg) {
        // The cast relies on paramsData producing SkuListResponse, and another Data subtype throws
        // ClassCastException.
        onSkuList((SkuListResponse) data, msg);
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    public SkuListTask(Context context, View parent, boolean showDialog, String typeId, int pageIndex, int pageSize, String cityId) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.typeId = typeId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.cityId = cityId;
    }

    public SkuListTask execute() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.mallServiceItemsApi;
    }

    @Override
    public ReqBody<SkuListRequest> getParams() {
        ReqBody<SkuListRequest> body = new ReqBody<>();
        SkuListRequest request = new SkuListRequest();
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.setTypeId(typeId);
        request.setCityId(cityId);
        body.setData(request);
        return body;
    }

    public void onSkuList(SkuListResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<SkuListResponse> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<SkuListResponse>>() {
        });
    }
}
