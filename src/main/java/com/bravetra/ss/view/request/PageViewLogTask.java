/*
 * Reports the name of the current page to pvLogApi and ignores the reply. Unlike most sibling
 * tasks it declares its generic types, so getParams returns ReqBody<PvLogRequest> and the reply is
 * parsed as plain RespBody<Data>. Both callbacks are empty, so a caller that wants the outcome
 * overrides them before calling start or execute.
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
import com.bravetra.ss.view.bean.http.PvLogRequest;

/**
 * 页面日志统计
 */

public class PageViewLogTask extends BaseRequest<ReqBody<PvLogRequest>, RespBody<Data>, Data> {

    /**
     * The page identifier copied into PvLogRequest on every getParams call, passed through without
     * checks, so a null is sent as null.
     */
    private String currentPage;

    @Override
    public BaseRequest start() {
        return execute();
    }

    public PageViewLogTask(Context context, View parent, boolean showDialog, String currentPage) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.currentPage = currentPage;
    }

    public PageViewLogTask execute() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.pvLogApi;
    }

    @Override
    public ReqBody<PvLogRequest> getParams() {
        ReqBody<PvLogRequest> body = new ReqBody<>();
        PvLogRequest request = new PvLogRequest();
        request.setCurrentPage(currentPage);
        body.setData(request);
        return body;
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
