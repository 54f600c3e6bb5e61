/*
 * Carries three strings, mdn, verifyCode and source, each null until its setter runs. No setter
 * checks format or length.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

public class GetVerifyCodeRequest extends Data {
    private static final long serialVersionUID = 1L;
    //手机号
    private String mdn;
    /**
     * Kept as a String, so any leading zeros in a code are preserved.
     */
    private String verifyCode;
    private String source;

    public String getMdn() {
        return mdn;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
