/*
 * Holds the details of one service item for display and purchase: names, city and mall, several
 * price texts, descriptive and notice texts, a list of UpLoadData items, share settings, a start
 * and end date and a service cycle. Values are stored and returned unchanged; unset references
 * stay null and serviceCycle stays 0.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.ShareConfig;
import com.bravetra.ss.view.bean.UpLoadData;

import java.util.Date;
import java.util.List;

/**
 * Subclass of Data, so its inherited fields come along with these.
 */
public class SkuDetailResponse extends Data {
    private static final long serialVersionUID = 1L;
    private String serviceName;
    private String unit;
    private String cityName;
    private String mallId;
    private String mallName;
    /**
     * price, officerPrice and servicePrice are text kept alongside priceType; nothing here
     * compares, formats or computes with them.
     */
    private String price;
    private String officerPrice;
    private String servicePrice;
    private String priceType;
    private String description;
    private String serviceProcess;
    private String purchaseNotice;
    /**
     * Uses the same UpLoadData element type as UpLoadDataResponse's dataItems; the getter returns
     * the stored list itself.
     */
    private List<UpLoadData> handleData;
    /**
     * Null until setShareDetail is called, so readers must allow for a missing share
     * configuration.
     */
    private ShareConfig shareDetail;
    /**
     * startDate and endDate are mutable Date objects shared with whoever set them, because the
     * setters store the reference.
     */
    private Date startDate;
    private Date endDate;
    /**
     * A primitive int, so a missing cycle reads as 0; no unit or range is enforced here.
     */
    private int serviceCycle;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getMallId() {
        return mallId;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOfficerPrice() {
        return officerPrice;
    }

    public void setOfficerPrice(String officerPrice) {
        this.officerPrice = officerPrice;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getServiceProcess() {
        return serviceProcess;
    }

    public void setServiceProcess(String serviceProcess) {
        this.serviceProcess = serviceProcess;
    }

    public String getPurchaseNotice() {
        return purchaseNotice;
    }

    public void setPurchaseNotice(String purchaseNotice) {
        this.purchaseNotice = purchaseNotice;
    }

    public List<UpLoadData> getHandleData() {
        return handleData;
    }

    public void setHandleData(List<UpLoadData> handleData) {
        this.handleData = handleData;
    }

    public ShareConfig getShareDetail() {
        return shareDetail;
    }

    public void setShareDetail(ShareConfig shareDetail) {
        this.shareDetail = shareDetail;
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
}
