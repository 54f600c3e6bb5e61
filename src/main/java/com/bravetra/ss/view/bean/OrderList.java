/*
 * Bean for one order list row, combining numeric state fields with display strings for the
 * service, mall, customer and insured person. It holds both insuredPersonId and an insuredPerson
 * string, so a row can be displayed and still be tied to the person record. The primitive int and
 * long fields read 0 when unset; the String and Date fields read null.
 */
package com.bravetra.ss.view.bean;

import java.util.Date;

public class OrderList {
    private String id;
    private String insuredPersonId;
    /**
     * orderState is an int code whose values are not defined in this class.
     */
    private int orderState;
    /**
     * isAppraised is an int, not a boolean, so it is read as a number.
     */
    private int isAppraised;
    /**
     * duration is a long, and no unit is stated in this class.
     */
    private long duration;
    /**
     * actualPrice is a String, so no rounding or arithmetic happens in this bean.
     */
    private String actualPrice;
    /**
     * getCreateDt returns the stored Date object itself, so mutating it changes this row.
     */
    private Date createDt;
    private String serviceName;
    private String mallName;
    private String customerName;
    private String insuredPerson;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInsuredPersonId() {
        return insuredPersonId;
    }

    public void setInsuredPersonId(String insuredPersonId) {
        this.insuredPersonId = insuredPersonId;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getIsAppraised() {
        return isAppraised;
    }

    public void setIsAppraised(int isAppraised) {
        this.isAppraised = isAppraised;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public Date getCreateDt() {
        return createDt;
    }

    public void setCreateDt(Date createDt) {
        this.createDt = createDt;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getInsuredPerson() {
        return insuredPerson;
    }

    public void setInsuredPerson(String insuredPerson) {
        this.insuredPerson = insuredPerson;
    }
}
