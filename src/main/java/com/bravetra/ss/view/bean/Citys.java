/*
 * Serializable bean for one selectable city: a Long id, its name, an isPublish flag held as a
 * String, register and retrieve-password URLs, and a searchKey. FundCitys has the same shape but
 * names the key fields cityId and cityName.
 */
package com.bravetra.ss.view.bean;

import java.io.Serializable;

public class Citys implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Long, so it is null, not 0, when the id was never set.
     */
    private Long id;
    private String city;
    /**
     * Held as a String and never parsed here, so any test on it is a string comparison.
     */
    private String isPublish;
    private String registerUrl;
    private String retrievePwdUrl;
    private String searchKey;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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
