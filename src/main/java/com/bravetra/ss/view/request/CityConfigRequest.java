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
import com.bravetra.ss.view.bean.http.CityConfigResponse;

/**
 * 城市登录配置
 */

public class CityConfigRequest extends BaseRequest {

    private String cityId;
    private String url;

    public CityConfigRequest(Context context, View parent, boolean showDialog, String cityId, String url) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.cityId = cityId;
        this.url = url;
    }

    public CityConfigRequest execute() {
        super.start();
        return this;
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
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> body = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        request.setCityId(cityId);
        body.setData(request);
        return body;
    }

    @Override
    public void onBackSuccess(Data data, String msg) {
        handleResponse((CityConfigResponse) data, msg);
    }

    public void handleResponse(CityConfigResponse response, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<CityConfigResponse> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<CityConfigResponse>>() {
        });
    }
}
