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
import com.bravetra.ss.view.bean.http.ContactsListRequest;
import com.bravetra.ss.view.utils.DesUtils;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.PrefsHelper;

/**
 * 通讯录上传
 */

public class ContactsUploadRequest extends BaseRequest {

    public ContactsUploadRequest(Context context, View parent, boolean showDialog) {
        super(context, HttpRequest.HttpMethod.POST, parent, showDialog);
    }

    public ContactsUploadRequest execute() {
        super.start();
        return this;
    }

    @Override
    public BaseRequest start() {
        return execute();
    }

    @Override
    public String getUrl() {
        return UrlConstants.defaultDomain + UrlConstants.contactsApi;
    }

    @Override
    public ReqBody<ContactsListRequest> getParams() {
        ReqBody<ContactsListRequest> body = new ReqBody<>();
        ContactsListRequest request = new ContactsListRequest();
        request.setSourceMobile(DesUtils.decrypt(PrefsHelper.getString("phone", "")));
        request.setContactsList(DeviceInfo.getInstance(mContext).getContacts());
        body.setData(request);
        return body;
    }

    @Override
    public void onBackSuccess(Data data, String msg) {
    }

    @Override
    public void onBackFailure(String msg) {

    }

    @Override
    public RespBody<Data> paramsData(String json) {
        return JSON.parseObject(json, new TypeReference<RespBody<Data>>() {
        });
    }
}
