/*
 * Fetches the detail of a rights code for one city by posting both values to the
 * UrlConstants.rightsApi path. The constructor keeps the two final strings, and getParams copies
 * them into one CommonLittleRequest inside a ReqBody. paramsData parses the JSON reply into
 * RightsDetailResponse. onBackSuccess casts to that same type, so paramsData and the cast must
 * name the same class. onBackFailure is empty, so failures are ignored.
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
import com.bravetra.ss.view.bean.http.CommonLittleRequest;
import com.bravetra.ss.view.bean.http.RightsDetailResponse;

/**
 * 权益详情
 */
public class RightsDetailApi extends BaseRequest {
    private final String rightsCode;
    private final String cityId;

    public RightsDetailApi(Context context, View view, boolean isShowDialog, String rightsCode, String cityId) {
        super(context, HttpRequest.HttpMethod.POST, view, isShowDialog);
        this.rightsCode = rightsCode;
        this.cityId = cityId;
    }

    @Override
    public RightsDetailApi start() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.rightsApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> reqBody = new ReqBody<CommonLittleRequest>();
        CommonLittleRequest request = new CommonLittleRequest();
        request.setRightsCode(rightsCode);
        // The city id goes next to the rights code in the same request object; neither is checked
        // for null.
        request.setCityId(cityId);
        reqBody.setData(request);
        return reqBody;
    }

    /**
     * onBackSuccess only forwards to the empty handleResponse, so the detail is not acted on in
     * this class.
     */
    @Override
    public void onBackSuccess(Data response, String responseInfo) {
        handleResponse((RightsDetailResponse) response, responseInfo);
    }

    /**
     * Override this to use the detail; the response arrives already cast to RightsDetailResponse.
     */
    public void handleResponse(RightsDetailResponse response, String msg) {
    }

    @Override
    public void onBackFailure(String responseInfo) {
    }

    @Override
    public RespBody<RightsDetailResponse> paramsData(String responseInfo) {
        return JSON.parseObject(responseInfo, new TypeReference<RespBody<RightsDetailResponse>>() {
        });
    }
}
