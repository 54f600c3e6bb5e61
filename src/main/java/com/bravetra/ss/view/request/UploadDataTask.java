/*
 * Uploads an UpLoadDataResponse object built by the caller as the request data to
 * mallUploadDataApi, and parses the reply as plain RespBody<Data>. Both callbacks are empty, so a
 * caller that needs the result overrides onBackSuccess or onBackFailure before calling start or
 * execute.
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
import com.bravetra.ss.view.bean.http.UpLoadDataResponse;

/**
 * 资料上传
 */

public class UploadDataTask extends BaseRequest<ReqBody<UpLoadDataResponse>, RespBody<Data>, Data> {

    /**
     * Held by reference and wrapped as it is, so changes the caller makes to this object before
     * getParams runs show up in the body.
     */
    private UpLoadDataResponse uploadData;

    @Override
    public BaseRequest start() {
        return execute();
    }

    public UploadDataTask(Context context, View parent, boolean showDialog, UpLoadDataResponse data) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.uploadData = data;
    }

    public UploadDataTask execute() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.mallUploadDataApi;
    }

    @Override
    public ReqBody<UpLoadDataResponse> getParams() {
        ReqBody<UpLoadDataResponse> body = new ReqBody<>();
        // No copy or check is made, so a null upload object yields a ReqBody with null data.
        body.setData(uploadData);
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
