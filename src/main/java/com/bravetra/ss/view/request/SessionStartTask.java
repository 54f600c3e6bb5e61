/*
 * Asks sessionGenerateApi for a session by sending a SessionRequest that describes the device, and
 * parses the reply as CommonLittleResponse. It is fully typed, so onBackSuccess receives
 * CommonLittleResponse with no cast, and start itself returns this. Both callbacks stay empty
 * until a caller overrides them.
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
import com.bravetra.ss.view.bean.http.CommonLittleResponse;
import com.bravetra.ss.view.bean.http.SessionRequest;
import com.bravetra.ss.view.utils.ChannelUtils;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.PrefsHelper;

/**
 * SessionId获取
 */

public class SessionStartTask extends BaseRequest<ReqBody<SessionRequest>, RespBody<CommonLittleResponse>, CommonLittleResponse> {

    public SessionStartTask(Context context, View parent, boolean showDialog) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
    }

    @Override
    public SessionStartTask start() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.sessionGenerateApi;
    }

    @Override
    public ReqBody<SessionRequest> getParams() {
        ReqBody<SessionRequest> body = new ReqBody<>();
        SessionRequest request = new SessionRequest();
        // The inherited mContext feeds both DeviceInfo here and ChannelUtils below.
        request.setCode(DeviceInfo.getInstance(mContext).getImei());
        // When the "firstUse" key has never been written the default true applies and "1" is sent,
        // and once it is stored as false, "0" is sent instead.
        request.setIsFirst(PrefsHelper.getBoolean("firstUse", true) ? "1" : "0");
        request.setSource("2");
        request.setChannel(ChannelUtils.getChannel(mContext));
        body.setData(request);
        return body;
    }

    @Override
    public void onBackSuccess(CommonLittleResponse response, String msg) {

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
