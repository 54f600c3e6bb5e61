/*
 * Carries the results of many different calls in one flat bean: session and token values, a user
 * id, form and image references, order and payment data, and policy dates and state. Each call
 * fills only what it returns, so unset String fields stay null and duration stays 0. Accessors
 * store and return values unchanged.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

/**
 * Subclass of Data, so anything Data declares travels with these fields.
 */
public class CommonLittleResponse extends Data {
    /**
     * Fixed serialization version; changing it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 1L;
    private String session;
    private String token;
    private String userId;
    private String form;
    private String imageId;
    private String orderId;
    /**
     * A primitive long, so a response that never sets it reads as 0, which cannot be told apart
     * from a real zero duration.
     */
    private long duration;
    /**
     * This field keeps an underscore, and its accessors getPrepay_id and setPrepay_id mirror it,
     * so rename the field and both methods together.
     */
    private String prepay_id;
    private String payInfo;
    private String orderCode;
    private String orderExt;
    /**
     * startDate, endDate and createTime are preformatted text, not Date objects; nothing here
     * parses them or checks their format.
     */
    private String startDate;
    private String endDate;
    private String createTime;
    private String dealState;
    private String policyNo;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderExt() {
        return orderExt;
    }

    public void setOrderExt(String orderExt) {
        this.orderExt = orderExt;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDealState() {
        return dealState;
    }

    public void setDealState(String dealState) {
        this.dealState = dealState;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }
}
