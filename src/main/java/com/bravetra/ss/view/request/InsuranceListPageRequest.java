/*
 * Requests one page of an insurance list, filtered by type, from a URL the caller supplies. The
 * constructor arguments are held in fields and read by getParams when the body is built. The reply
 * is parsed into an InsuranceListResponse, cast in onBackSuccess and passed to handleResponse for
 * callers to override.
 */
package com.bravetra.ss.view.request;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.ReqBody;
import com.bravetra.ss.view.bean.RespBody;
import com.bravetra.ss.view.bean.http.InsuranceListRequest;
import com.bravetra.ss.view.bean.http.InsuranceListResponse;

/**
 * Description 获取保险列表分页
 */

public class InsuranceListPageRequest extends BaseRequest {
    private String typeId;
    private int pageIndex, pageSize;
    private final String url;

    public InsuranceListPageRequest(Context context, View loadingView, boolean isShowDialog, String typeId, int pageIndex, int pageSize, String url) {
        super(context, HttpRequest.HttpMethod.POST, loadingView, isShowDialog);
        this.typeId = typeId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.url = url;
    }

    /**
     * Goes straight to the base start, so the start override can return execute without looping.
     */
    public InsuranceListPageRequest execute() {
        super.start();
        return this;
    }

    @Override
    public void onBackSuccess(Data responseData, String msg) {
        handleResponse((InsuranceListResponse) responseData, msg);
    }

    @Override
    public void onBackFailure(String msg) {

    }

    public void handleResponse(InsuranceListResponse response, String msg) {

    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public ReqBody<InsuranceListRequest> getParams() {
        ReqBody<InsuranceListRequest> req = new ReqBody<>();
        InsuranceListRequest data = new InsuranceListRequest();
        // Only the first page asks for images. With pageIndex 0, isGetImage is set to "1"; with
        // pageIndex 1 or more it stays unset.
        if (pageIndex==0)
            data.setIsGetImage("1");
        data.setPageIndex(pageIndex);
        data.setPageSize(pageSize);
        data.setTypeId(typeId);
        // State is always sent as 0; no constructor argument changes it.
        data.setState(0);
        req.setData(data);
        return req;
    }

    @Override
    public RespBody<InsuranceListResponse> paramsData(String data) {
        return JSON.parseObject(data, new TypeReference<RespBody<InsuranceListResponse>>() {
        });
    }
}
