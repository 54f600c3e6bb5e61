/*
 * Asks for the cities that support a rights code by posting the code to the
 * UrlConstants.rightsCitysApi path. getParams wraps the code in a CommonLittleRequest, paramsData
 * parses the JSON reply into a RightsCitysResponse, and onBackSuccess casts that data for
 * handleResponse. BaseRequest is used as a raw type, so the compiler does not tie these types
 * together. The reply type in paramsData and the cast in onBackSuccess must be changed together.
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
import com.bravetra.ss.view.bean.http.RightsCitysResponse;

/**
 * 获取权益支持城市列表
 */
public class RightsCitysApi extends BaseRequest {
    /**
     * Final: set once in the constructor and sent unchanged on each getParams call.
     */
    private final String rightsCode;

    public RightsCitysApi(Context context, View view, boolean isShowDialog, String rightsCode) {
        super(context, HttpRequest.HttpMethod.POST, view, isShowDialog);
        this.rightsCode = rightsCode;
    }

    @Override
    public RightsCitysApi start() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.rightsCitysApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> reqBody = new ReqBody<CommonLittleRequest>();
        CommonLittleRequest request = new CommonLittleRequest();
        request.setRightsCode(rightsCode);
        reqBody.setData(request);
        return reqBody;
    }

    /**
     * onBackSuccess only forwards to the empty handleResponse: the city list is not used in this
     * class.
     */
    @Override
    public void onBackSuccess(Data response, String responseInfo) {
        handleResponse((RightsCitysResponse) response, responseInfo);
    }

    /**
     * Empty here; a subclass that overrides it receives the list already cast.
     */
    public void handleResponse(RightsCitysResponse response, String msg) {
    }

    @Override
    public void onBackFailure(String responseInfo) {
    }

    @Override
    public RespBody<RightsCitysResponse> paramsData(String responseInfo) {
        return JSON.parseObject(responseInfo, new TypeReference<RespBody<RightsCitysResponse>>() {
        });
    }
}
