/*
 * Response bean wrapping a list of Coupon entries; the getter returns the stored list itself, null
 * until setCouponList runs.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.Coupon;

import java.util.List;

public class MyCouponListResponse extends Data {
    private static final long serialVersionUID = 1L;
    private List<Coupon> couponList;

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }
}
