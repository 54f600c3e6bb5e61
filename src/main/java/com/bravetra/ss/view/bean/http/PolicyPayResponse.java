/*
 * Carries a payUrl string alongside payParam, a map from string keys to string values.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

import java.util.Map;

public class PolicyPayResponse extends Data {
    private static final long serialVersionUID = 1L;
    /**
     * Stored as given, and the getter returns the same map, so changes made by a caller show up
     * here.
     */
    private Map<String, String> payParam;

    private String payUrl;

    public Map<String, String> getPayParam() {
        return payParam;
    }

    public void setPayParam(Map<String, String> payParam) {
        this.payParam = payParam;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
