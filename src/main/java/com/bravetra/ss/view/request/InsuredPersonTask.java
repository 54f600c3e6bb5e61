/*
 * Sends one id in a CommonLittleRequest to getInsuredPersonApi and passes a successful
 * InsuredPerson reply on to onInsuredPerson. Callers override onInsuredPerson and onBackFailure
 * and then call start or execute. The id is fixed at construction and read again each time
 * getParams builds the body.
 */
package com.bravetra.ss.view.request;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.InsuredPerson;
import com.bravetra.ss.view.bean.ReqBody;
import com.bravetra.ss.view.bean.RespBody;
import com.bravetra.ss.view.bean.http.CommonLittleRequest;

/**
 * 获取被保人信息
 */

public class InsuredPersonTask extends BaseRequest {

    private String id;

    @Override
    public void onBackSuccess(Data data, String msg) {
        // The cast matches the RespBody<InsuredPerson> type that paramsData parses, and another
        // Data subtype would throw ClassCastException.
        onInsuredPerson((InsuredPerson) data, msg);
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    public InsuredPersonTask(Context context, View parent, boolean showDialog, String id) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
        this.id = id;
    }

    public InsuredPersonTask execute() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.getInsuredPersonApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> body = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        // Only the id field of the shared CommonLittleRequest bean is set here.
        request.setId(id);
        body.setData(request);
        return body;
    }

    public void onInsuredPerson(InsuredPerson person, String msg) {

    }

    public void onInsuredLoaded(InsuredPerson person, String msg) {

    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<InsuredPerson> paramsData(String json) {
        // The anonymous TypeReference subclass keeps the generic argument, so the nested data is
        // built as InsuredPerson rather than a plain map, and malformed JSON makes fastjson throw
        // JSONException.
        return JSON.parseObject(json, new TypeReference<RespBody<InsuredPerson>>() {
        });
    }
}
