/*
 * Reports an event, given as a type and an object id, with a POST to the UrlConstants.eventLogApi
 * path. getParams packs both strings into an EventLogRequest inside a ReqBody. The reply is parsed
 * as a RespBody of plain Data. Both callbacks are empty, so a caller gets nothing back from this
 * class beyond the instance that start returns.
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
import com.bravetra.ss.view.bean.http.EventLogRequest;

/**
 * 事件追踪记录
 */
public class EventLogApi extends BaseRequest<ReqBody<EventLogRequest>, RespBody<Data>, Data> {

    private String type;
    private String objId;


    public EventLogApi(Context context, View view, boolean isShowDialog, String type, String objId) {
        super(context, HttpRequest.HttpMethod.POST, view, isShowDialog);
        this.type = type;
        this.objId = objId;
    }

    @Override
    public EventLogApi start() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.eventLogApi;
    }

    @Override
    public ReqBody<EventLogRequest> getParams() {
        ReqBody<EventLogRequest> reqBody = new ReqBody<EventLogRequest>();
        EventLogRequest request = new EventLogRequest();
        // Both fields are set as given, with no checks for null or empty values.
        request.setType(type);
        request.setObjId(objId);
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
        // Only the generic Data type is asked for, so no fields specific to this endpoint are read
        // from the reply.
        return JSON.parseObject(responseInfo, new TypeReference<RespBody<Data>>() {
        });
    }
}
