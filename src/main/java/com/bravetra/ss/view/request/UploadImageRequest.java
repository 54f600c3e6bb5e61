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
import com.bravetra.ss.view.bean.http.CommonLittleRequest;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;

/**
 * 图片上传
 */

public class UploadImageRequest extends BaseRequest {

    private String fileName;
    private String image;

    public UploadImageRequest(Context context, View parent, boolean showDialog, String fileName, String image) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.fileName = fileName;
        this.image = image;
    }

    public UploadImageRequest execute() {
        super.start();
        return this;
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.uploadImageApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> body = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        request.setFileName(fileName);
        request.setImage(image);
        body.setData(request);
        return body;
    }

    @Override
    public void onBackSuccess(Data data, String msg) {
        handleResponse((CommonLittleResponse) data, msg);
    }

    public void handleResponse(CommonLittleResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<CommonLittleResponse> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<CommonLittleResponse>>() {
        });
    }
}
