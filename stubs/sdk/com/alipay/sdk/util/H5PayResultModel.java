// Stand-in for the Alipay SDK H5PayResultModel: the result code of an H5 payment.
package com.alipay.sdk.util;

public class H5PayResultModel {

    private final String resultCode;

    public H5PayResultModel(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }
}
