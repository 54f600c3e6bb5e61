/*
 * Data subclass for the check-service reply: an int isShow and a serviceId String.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

public class CheckServiceResponse extends Data {
    private static final long serialVersionUID = 1L;
    /**
     * isShow is an int, not a boolean, and reads 0 when absent.
     */
    private int isShow;
    private String serviceId;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
