/*
 * Sends the number held in mdn to a URL the caller gives, and adds the code and a source of "2"
 * only when verifyCode is non-empty. The reply is parsed as GetVerifyCodeResponse; a success is
 * cast and passed to handleVerifyCode, an empty hook for subclasses, while failures reach an
 * onBackFailure that does nothing.
 */
package com.bravetra.ss.view.request;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.ReqBody;
import com.bravetra.ss.view.bean.RespBody;
import com.bravetra.ss.view.bean.http.GetVerifyCodeRequest;
import com.bravetra.ss.view.bean.http.GetVerifyCodeResponse;

/**
 * 获取验证码
 */

public class VerifyCodeRequest extends BaseRequest {
    private String mdn;
    private String verifyCode;
    /**
     * Final and returned verbatim, so unlike the requests built on defaultDomain, this URL does
     * not change when checkIpAvailable switches domains.
     */
    private final String url;

    @Override
    public void onBackSuccess(Data responseBody, String respondMsg) {
        // The cast holds because paramsData always yields RespBody<GetVerifyCodeResponse>.
        handleVerifyCode((GetVerifyCodeResponse) responseBody, respondMsg);
    }

    @Override
    public BaseRequest start() {
        // start goes to the override of startRequest below, which calls BaseRequest.start, so one
        // call sends exactly once.
        return startRequest();
    }

    public VerifyCodeRequest(Context mContext, View viewProgress,
                             boolean dialogProgress, String mdn, String verifyCode, String url) {
        super(mContext, HttpRequest.HttpMethod.POST, viewProgress, dialogProgress);
        this.mdn = mdn;
        this.verifyCode = verifyCode;
        this.url = url;
    }

    /**
     * 发起请求
     */
    public VerifyCodeRequest startRequest() {
        super.start();
        return this;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public ReqBody<GetVerifyCodeRequest> getParams() {
        ReqBody<GetVerifyCodeRequest> mParams = new ReqBody<>();
        GetVerifyCodeRequest data = new GetVerifyCodeRequest();
        data.setMdn(mdn);
        // TextUtils.isEmpty treats null and "" alike, so either value leaves both the code and
        // source unset and only mdn is sent.
        if (!TextUtils.isEmpty(verifyCode)) {//设置验证码
            data.setVerifyCode(verifyCode);
            data.setSource("2");
        }

        mParams.setData(data);
        return mParams;

    }

    public void handleVerifyCode(GetVerifyCodeResponse responseBody, String respondMsg) {
    }

    @Override
    public RespBody<GetVerifyCodeResponse> paramsData(String responseText) {
        return JSON.parseObject(responseText,
                new TypeReference<RespBody<GetVerifyCodeResponse>>() {
                });
    }

    @Override
    public void onBackFailure(String errMsg) {
    }


}
