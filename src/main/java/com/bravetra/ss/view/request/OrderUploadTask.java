/*
 * Posts an order id to an address chosen by the caller and passes a successful reply, parsed as
 * UpLoadDataResponse, on to onOrderUpload. Unlike the sibling tasks it does not build its address
 * from UrlConstants, because getUrl returns the constructor's url unchanged.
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
import com.bravetra.ss.view.bean.http.CommonLittleRequest;
import com.bravetra.ss.view.bean.http.UpLoadDataResponse;

/**
 * 添加订单资料
 */

public class OrderUploadTask extends BaseRequest {

    private String orderId;

    /**
     * The full request address, used as given: no domain is prefixed, so the caller must pass a
     * complete URL, and a null here is what getUrl returns.
     */
    private String url;

    @Override
    public void onBackSuccess(Data data, String msg) {
        // The cast relies on paramsData parsing the payload as UpLoadDataResponse, and another
        // Data subtype throws ClassCastException.
        onOrderUpload((UpLoadDataResponse) data, msg);
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    public OrderUploadTask(Context context, View parent, boolean showDialog, String orderId, String url) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.orderId = orderId;
        this.url = url;
    }

    public OrderUploadTask execute() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> body = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        request.setOrderId(orderId);
        body.setData(request);
        return body;
    }

    public void onOrderUpload(UpLoadDataResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<UpLoadDataResponse> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<UpLoadDataResponse>>() {
        });
    }
}
