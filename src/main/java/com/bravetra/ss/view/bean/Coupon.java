/*
 * Bean for one coupon: id, status, money, name, description, expiry time and a sourceClassify
 * value. Money and status are Strings, so this class does no numeric or state checks.
 */
package com.bravetra.ss.view.bean;

import java.util.Date;

public class Coupon {
    private String id;
    private String status;
    private String money;
    private String couponName;
    private String couponDesc;
    /**
     * getExpiredTime returns the stored Date object itself, so changing the returned object
     * changes this coupon.
     */
    private Date expiredTime;
    private String sourceClassify;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public Date getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(Date expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getSourceClassify() {
        return sourceClassify;
    }

    public void setSourceClassify(String sourceClassify) {
        this.sourceClassify = sourceClassify;
    }
}
