/*
 * Gathers an order id, a star count and text into one object through plain setters.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

public class CommentSkuRequest extends Data {
    private static final long serialVersionUID = 1L;
    private String orderId;
    /**
     * An int, so it reads 0 until setAppraiseStar runs. No range is checked here, so any int value
     * passes through.
     */
    private int appraiseStar;
    private String appraiseContent;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getAppraiseStar() {
        return appraiseStar;
    }

    public void setAppraiseStar(int appraiseStar) {
        this.appraiseStar = appraiseStar;
    }

    public String getAppraiseContent() {
        return appraiseContent;
    }

    public void setAppraiseContent(String appraiseContent) {
        this.appraiseContent = appraiseContent;
    }
}
