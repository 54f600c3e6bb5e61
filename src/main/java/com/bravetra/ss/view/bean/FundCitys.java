/*
 * Serializable city bean with the same fields as Citys, except that the id and name are called
 * cityId and cityName. Code that maps between the two types has to rename those two fields.
 */
package com.bravetra.ss.view.bean;

import java.io.Serializable;

public class FundCitys implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Long, null rather than 0 when unset.
     */
    private Long cityId;
    private String cityName;
    /**
     * isPublish is a String, not a boolean, and is stored without validation.
     */
    private String isPublish;
    private String registerUrl;
    private String retrievePwdUrl;
    private String searchKey;

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public String getRetrievePwdUrl() {
        return retrievePwdUrl;
    }

    public void setRetrievePwdUrl(String retrievePwdUrl) {
        this.retrievePwdUrl = retrievePwdUrl;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
