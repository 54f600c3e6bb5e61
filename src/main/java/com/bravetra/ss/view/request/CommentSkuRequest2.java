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
import com.bravetra.ss.view.bean.http.CommentSkuRequest;

/**
 * 发表评价
 */

public class CommentSkuRequest2 extends BaseRequest {

    private String orderId;
    private int appraiseStar;
    private String content;

    public CommentSkuRequest2(Context context, View parent, boolean showDialog, String orderId, int appraiseStar, String content) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.orderId = orderId;
        this.appraiseStar = appraiseStar;
        this.content = content;
    }

    public CommentSkuRequest2 execute() {
        super.start();
        return this;
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.appraiseApi;
    }

    @Override
    public ReqBody<CommentSkuRequest> getParams() {
        ReqBody<CommentSkuRequest> body = new ReqBody<>();
        CommentSkuRequest request = new CommentSkuRequest();
        request.setOrderId(orderId);
        request.setAppraiseStar(appraiseStar);
        request.setAppraiseContent(content);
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
