/*
 * Fetches pay-off information for the stored user from a URL the caller supplies. getParams reads
 * the user id from preferences each time it runs, and paramsData parses the reply into a
 * PayOffInfoResponse. onBackSuccess casts it and hands it to handleResponse.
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
import com.bravetra.ss.view.bean.http.PayOffInfoResponse;
import com.bravetra.ss.view.utils.PrefsHelper;

public class PayOffInfoRequest extends BaseRequest {
    private final String url;

    public PayOffInfoRequest(Context context, View loadingView, boolean isShowDialog, String url) {
        super(context, HttpRequest.HttpMethod.POST, loadingView, isShowDialog);
        this.url = url;
    }

    /**
     * Uses the base start, so start below can delegate here without recursion.
     */
    public PayOffInfoRequest execute() {
        super.start();
        return this;
    }

    @Override
    public void onBackSuccess(Data response, String msg) {
        // Throws ClassCastException if the data is not a PayOffInfoResponse.
        handleResponse((PayOffInfoResponse) response, msg);
    }

    public void handleResponse(PayOffInfoResponse response, String msg) {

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
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> req = new ReqBody<>();
        CommonLittleRequest data = new CommonLittleRequest();
        // The id is read from the "ss_user_id" preference when the params are built. If nothing is
        // stored, the given default is sent instead.
        data.setId(PrefsHelper.getString("ss_user_id", ""));
        req.setData(data);
        return req;
    }

    @Override
    public RespBody<PayOffInfoResponse> paramsData(String data) {
        return JSON.parseObject(data, new TypeReference<RespBody<PayOffInfoResponse>>() {
        });
    }
}
