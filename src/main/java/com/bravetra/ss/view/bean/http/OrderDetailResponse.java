/*
 * Holds the details of one order as plain fields: several prices, dates, state codes, a schedule
 * list and customer fields. Each field is set and read through its own accessor, and no logic
 * links them. Most prices are Strings, but the three discount amounts are doubles, so arithmetic
 * across the two groups needs parsing first. The int state fields read 0 until set, while
 * sourceClassify is an Integer and can be null.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.OrderState;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Declares Serializable itself, so Java serialization applies to this class whatever Data
 * declares.
 */
public class OrderDetailResponse extends Data implements Serializable {
    /**
     * Fixed at 1L. Changing it makes instances serialized earlier fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    //市服务商价格
    private String officerPrice;
    //服务名称
    private String serviceName;
    //服务商价格
    private String servicePrice;
    //支付金额
    private String price;
    //优惠价格
    private double discountPrice;
    //平台优惠金额
    private double platformDiscountPrice;
    //服务商优惠金额
    private double serviceDiscountPrice;
    //原价
    private String originalPrice;
    //实付款
    private String actualPrice;
    //付款时间
    private Date payDate;
    //订单编号
    private String orderCode;
    //服务或产品购买通道
    private Integer sourceClassify;
    //支付来源-商家名称
    private String mallName;
    //开始时间
    private Date startDate;
    //结束时间
    private Date endDate;
    //周期
    private int serviceCycle;
    //期限
    private long duration;
    //价格类型
    private String priceType;
    /**
     * Reads 0 until setPayState runs. Any int is stored as given, with no range check.
     */
    private int payState;
    //支付方式
    private int payType;
    //订单状态
    private int orderState;

    /**
     * An int rather than a boolean, so it reads 0 until set and callers test it by value.
     */
    private int isAppraised;

    /**
     * Null until set. setOrderSchedules keeps the caller's list itself, so the getter returns that
     * same list.
     */
    private List<OrderState> orderSchedules;

    private String unit;

    /**
     * Customer name and customerMdn are plain strings, each null until its setter runs.
     */
    private String customerName;
    private String customerMdn;
    /**
     * Leaves every field at its default: null for object fields and 0 or 0.0 for numbers.
     * Declaring it keeps a no-argument form available even if other constructors are added later.
     */
    public OrderDetailResponse() {
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getOfficerPrice() {
        return officerPrice;
    }

    public void setOfficerPrice(String officerPrice) {
        this.officerPrice = officerPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns a double, while price, actualPrice and originalPrice are Strings, so comparing them
     * means parsing the strings first. Double sums also round in binary: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    /**
     * Returns an Integer that may be null; unboxing it into an int while it is null throws
     * NullPointerException.
     */
    public Integer getSourceClassify() {
        return sourceClassify;
    }

    public void setSourceClassify(Integer sourceClassify) {
        this.sourceClassify = sourceClassify;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public double getPlatformDiscountPrice() {
        return platformDiscountPrice;
    }

    public void setPlatformDiscountPrice(double platformDiscountPrice) {
        this.platformDiscountPrice = platformDiscountPrice;
    }

    public double getServiceDiscountPrice() {
        return serviceDiscountPrice;
    }

    public void setServiceDiscountPrice(double serviceDiscountPrice) {
        this.serviceDiscountPrice = serviceDiscountPrice;
    }

    /**
     * Returns the stored Date itself, which is mutable, so calling setTime on the result changes
     * this order's payDate.
     */
    public Date getPayDate() {
        return payDate;
    }

    public void setPayDate(Date payDate) {
        this.payDate = payDate;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getServiceCycle() {
        return serviceCycle;
    }

    public void setServiceCycle(int serviceCycle) {
        this.serviceCycle = serviceCycle;
    }

    /**
     * A long, unlike the int serviceCycle, so it can hold values beyond the int range.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getIsAppraised() {
        return isAppraised;
    }

    public void setIsAppraised(int isAppraised) {
        this.isAppraised = isAppraised;
    }

    public List<OrderState> getOrderSchedules() {
        return orderSchedules;
    }

    public void setOrderSchedules(List<OrderState> orderSchedules) {
        this.orderSchedules = orderSchedules;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerMdn() {
        return customerMdn;
    }

    public void setCustomerMdn(String customerMdn) {
        this.customerMdn = customerMdn;
    }

}
