// Stand-in for the Alipay SDK PayTask: answers unpaid (6001) unless a test sets the status.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    private static String resultStatus = "6001";
    private static String h5OrderInfo;

    public PayTask(Activity activity) {
    }

    // tests only
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    // tests only
    public static void setH5OrderInfo(String orderInfo) {
        h5OrderInfo = orderInfo;
    }

    /**
     * Ignores the order and returns at once, unlike the SDK, which blocks through the payment.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + resultStatus + "};result={};memo={}";
    }

    public String fetchOrderInfoFromH5PayUrl(String url) {
        return h5OrderInfo;
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel(resultStatus);
    }
}
