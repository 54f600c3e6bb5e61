/*
 * Sends a redeem code with a POST to the UrlConstants.achieveCouponApi path and parses the reply
 * as a RespBody of plain Data. The type arguments given to BaseRequest make onBackSuccess take
 * Data directly, with no cast. Both callbacks are empty, so this class does not act on success or
 * failure.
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

/**
 * 兑换码
 */
public class RedeemCodeApi extends BaseRequest<ReqBody<CommonLittleRequest>, RespBody<Data>, Data> {
    /**
     * Final: set once by the constructor and read by every later getParams call.
     */
    private final String redeemCode;

    public RedeemCodeApi(Context context, View view, boolean isShowDialog, String redeemCode) {
        super(context, HttpRequest.HttpMethod.POST, view, isShowDialog);
        this.redeemCode = redeemCode;
    }

    @Override
    public RedeemCodeApi start() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.achieveCouponApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> reqBody = new ReqBody<CommonLittleRequest>();
        CommonLittleRequest request = new CommonLittleRequest();
        request.setRedeemCode(redeemCode);
        reqBody.setData(request);
        return reqBody;
    }

    @Override
    public void onBackSuccess(Data response, String responseInfo) {
    }

    @Override
    public void onBackFailure(String responseInfo) {
    }

    @Override
    public RespBody<Data> paramsData(String responseInfo) {
        // Only base Data is asked for, so no reply fields specific to this endpoint are parsed
        // into typed properties.
        return JSON.parseObject(responseInfo, new TypeReference<RespBody<Data>>() {
        });
    }
}
