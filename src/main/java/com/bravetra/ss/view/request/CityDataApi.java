/*
 * Posts a city id to a URL chosen by the caller and parses the reply into a CommonLittleResponse.
 * The constructor keeps the id and the URL. getParams wraps the id in a ReqBody, and paramsData
 * parses the JSON text. onBackSuccess casts the data and hands it to handleResponse, which is
 * empty here.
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
import com.bravetra.ss.view.bean.http.CommonLittleResponse;

/**
 * 获取城市相关数据
 */
public class CityDataApi extends BaseRequest {
    private String cityId;
    /**
     * Used as the whole address. Unlike the other requests here, no UrlConstants domain is put in
     * front of it.
     */
    private String url;

    public CityDataApi(Context context, View view, boolean isShowDialog, String cityId, String url) {
        super(context, HttpRequest.HttpMethod.POST, view, isShowDialog);
        this.cityId = cityId;
        this.url = url;
    }

    @Override
    public CityDataApi start() {
        // Returns this typed as CityDataApi, so a chained call such as new
        // CityDataApi(...).start() keeps the concrete type.
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> reqBody = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        request.setCityId(cityId);
        reqBody.setData(request);
        return reqBody;
    }

    @Override
    public void onBackSuccess(Data response, String responseInfo) {
        // The cast holds only for a CommonLittleResponse; any other Data subtype throws
        // ClassCastException.
        handleResponse((CommonLittleResponse) response, responseInfo);
    }

    public void handleResponse(CommonLittleResponse response, String msg) {
    }

    @Override
    public void onBackFailure(String responseInfo) {
    }

    @Override
    public RespBody<CommonLittleResponse> paramsData(String responseInfo) {
        // The anonymous TypeReference keeps the full generic type, so fastjson builds the data as
        // CommonLittleResponse and not as a plain JSON map.
        return JSON.parseObject(responseInfo, new TypeReference<RespBody<CommonLittleResponse>>() {
        });
    }
}
