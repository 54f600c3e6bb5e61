/*
 * Adds or edits an insured person, choosing the endpoint and the body from whether a person id was
 * given. It binds BaseRequest's type parameters, so getParams and paramsData are checked against
 * ReqBody<InsuredPerson> and RespBody<Data>. onBackSuccess and onBackFailure are empty, so callers
 * override them to react to the outcome.
 */
package com.bravetra.ss.view.request;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.InsuredPerson;
import com.bravetra.ss.view.bean.ReqBody;
import com.bravetra.ss.view.bean.RespBody;

/**
 * Description 添加、编辑被保险人
 */

public class InsuredPersonSaveRequest extends BaseRequest<ReqBody<InsuredPerson>, RespBody<Data>, Data> {
    private String personId, fullName, idCard, householdNature, mobile;

    public InsuredPersonSaveRequest(Context context, View loadingView, boolean isShowDialog, String personId,
                                    String fullName, String idCard, String householdNature, String mobile) {
        super(context, HttpRequest.HttpMethod.POST, loadingView, isShowDialog);
        this.personId = personId;
        this.fullName = fullName;
        this.idCard = idCard;
        this.householdNature = householdNature;
        this.mobile = mobile;
    }

    /**
     * Calls the base start directly, which keeps the start override from calling itself.
     */
    public InsuredPersonSaveRequest execute() {
        super.start();
        return this;
    }

    @Override
    public void onBackSuccess(Data responseData, String msg) {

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
        // A null or empty personId picks the add endpoint; any other value picks the edit
        // endpoint. getParams tests the same condition, so the URL and the body always agree.
        return TextUtils.isEmpty(personId) ? UrlConstants.defaultDomain + UrlConstants.addInsuredPersonApi :
                UrlConstants.defaultDomain + UrlConstants.editInsuredPersonApi;
    }

    @Override
    public ReqBody<InsuredPerson> getParams() {
        ReqBody<InsuredPerson> req = new ReqBody<>();
        InsuredPerson data = new InsuredPerson();
        // The id is set only when editing; for a new person it stays unset on the InsuredPerson.
        if (!TextUtils.isEmpty(personId))
            data.setId(personId);
        data.setFullName(fullName);
        data.setIdCard(idCard);
        data.setHouseholdNature(householdNature);
        // The mobile number is sent in the mdn field.
        data.setMdn(mobile);
        req.setData(data);
        return req;
    }

    @Override
    public RespBody<Data> paramsData(String data) {
        return JSON.parseObject(data, new TypeReference<RespBody<Data>>() {
        });
    }
}
