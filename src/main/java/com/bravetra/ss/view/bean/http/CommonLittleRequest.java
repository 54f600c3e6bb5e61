/*
 * Carries the input of many different calls in one flat bean: assorted identifiers, login and
 * redemption values, payment choices, an uploaded file name and image, and a start month. A caller
 * fills only the fields its call needs and leaves the rest null. Every accessor is a plain get or
 * set with no validation, trimming or conversion, so what is set is exactly what is read back.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

import java.util.Date;

/**
 * Subclass of Data, so anything Data declares is carried alongside these fields.
 */
public class CommonLittleRequest extends Data {
    /**
     * Fixed version number for Java serialization; changing it makes previously serialized
     * instances unreadable by this class.
     */
    private static final long serialVersionUID = 1L;
    private String cityId;
    private String content;
    /**
     * Numeric-looking values such as count are held as text, so "3" and "03" stay distinct and
     * nothing here parses them.
     */
    private String count;
    private String csId;
    private String id;
    private String orderId;
    private String password;
    private String userName;
    private String redeemCode;
    /**
     * result and resultStatus are both free text; nothing here ties one to the other or limits
     * their values.
     */
    private String result;
    private String resultStatus;
    private String rightsCode;
    private String serviceId;
    private String type;
    private String userId;
    private String mallId;
    private String payType;
    /**
     * Also text, so a month count in any format passes through untouched.
     */
    private String monthCount;
    private String couponId;
    private String customerId;
    private String insuredPersonId;
    private String fileName;
    /**
     * Holds whatever text the caller puts in, with no size limit applied here.
     */
    private String image;
    /**
     * The only non-String field; it stays null until setStartMonth is called.
     */
    private Date startMonth;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCsId() {
        return csId;
    }

    public void setCsId(String csId) {
        this.csId = csId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getRightsCode() {
        return rightsCode;
    }

    public void setRightsCode(String rightsCode) {
        this.rightsCode = rightsCode;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMallId() {
        return mallId;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getMonthCount() {
        return monthCount;
    }

    public void setMonthCount(String monthCount) {
        this.monthCount = monthCount;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getInsuredPersonId() {
        return insuredPersonId;
    }

    public void setInsuredPersonId(String insuredPersonId) {
        this.insuredPersonId = insuredPersonId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the same mutable Date that was set, so changing it afterwards also changes this
     * request.
     */
    public Date getStartMonth() {
        return startMonth;
    }

    /**
     * Stores the caller's reference rather than a copy.
     */
    public void setStartMonth(Date startMonth) {
        this.startMonth = startMonth;
    }
}
