/*
 * Posts a csId together with the device IMEI to the UrlConstants.imCustomerTokenApi path and
 * parses the reply as RespBody<CommonLittleResponse>. The type arguments given to BaseRequest fix
 * the body, wrapper and data types, so onBackSuccess takes a CommonLittleResponse with no cast.
 * Both callbacks are empty, so this class drops the parsed result and any failure text.
 */
package com.bravetra.ss.view.request;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.ReqBody;
import com.bravetra.ss.view.bean.RespBody;
import com.bravetra.ss.view.bean.http.CommonLittleRequest;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;
import com.bravetra.ss.view.utils.DeviceInfo;

/**
 * 客服
 */
public class CustomerServiceApi extends BaseRequest<ReqBody<CommonLittleRequest>, RespBody<CommonLittleResponse>, CommonLittleResponse> {
    private String csId;

    public CustomerServiceApi(Context context, View view, boolean isShowDialog, String csId) {
        super(context, HttpRequest.HttpMethod.POST,view, isShowDialog);
        this.csId = csId;
    }

    @Override
    public CustomerServiceApi start() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.imCustomerTokenApi;
    }

    @Override
    public ReqBody<CommonLittleRequest> getParams() {
        ReqBody<CommonLittleRequest> requestBody = new ReqBody<>();
        CommonLittleRequest request = new CommonLittleRequest();
        // The caller does not pass the user id. It is read from DeviceInfo.getImei() using the
        // context kept by the base class.
        request.setUserId(DeviceInfo.getInstance(mContext).getImei());
        request.setCsId(csId);
        requestBody.setData(request);
        return requestBody;
    }

    @Override
    public void onBackSuccess(CommonLittleResponse response, String responseInfo) {
    }

    @Override
    public void onBackFailure(String responseInfo) {
    }

    @Override
    public RespBody<CommonLittleResponse> paramsData(String responseInfo) {
        // The TypeReference keeps the nested generic type, so fastjson builds the data as
        // CommonLittleResponse.
        return JSON.parseObject(responseInfo, new TypeReference<RespBody<CommonLittleResponse>>() {
        });
    }
}
