/*
 * Posts the current city name and coordinates to a URL the caller supplies, and parses the reply
 * as a LocationCityResponse. getParams builds the request body and paramsData turns the JSON text
 * into a typed RespBody. onBackSuccess casts the result and passes it to handleResponse, which
 * callers override to use it.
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
import com.bravetra.ss.view.bean.http.LocationCityRequest;
import com.bravetra.ss.view.bean.http.LocationCityResponse;
import com.bravetra.ss.view.service.ManageService;

public class CityLocateRequest extends BaseRequest {
    private final String url;

    public CityLocateRequest(Context context, View loadingView, boolean isShowDialog, String url) {
        super(context, HttpRequest.HttpMethod.POST, loadingView, isShowDialog);
        this.url = url;
    }

    /**
     * Runs the base class start, not this class's start, so the start override below can route
     * through here without calling itself.
     */
    public CityLocateRequest execute() {
        super.start();
        return this;
    }

    @Override
    public void onBackSuccess(Data response, String msg) {
        // The cast works only if the Data passed in is a LocationCityResponse; any other type
        // throws ClassCastException.
        handleResponse((LocationCityResponse) response, msg);
    }

    public void handleResponse(LocationCityResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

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
    public ReqBody<LocationCityRequest> getParams() {
        ReqBody<LocationCityRequest> req = new ReqBody<>();
        LocationCityRequest data = new LocationCityRequest();
        // The three values are read from ManageService's static fields each time getParams runs.
        // They reflect what is stored at that moment, not at construction.
        data.setCityName(ManageService.CITY_NAME);
        data.setLatitude(ManageService.LATITUDE);
        data.setLongitude(ManageService.LONGITUDE);
        req.setData(data);
        return req;
    }

    @Override
    public RespBody<LocationCityResponse> paramsData(String data) {
        return JSON.parseObject(data, new TypeReference<RespBody<LocationCityResponse>>() {
        });
    }
}
