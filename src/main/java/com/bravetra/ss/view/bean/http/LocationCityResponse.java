/*
 * Response bean describing a located city: its id and name, a publish flag and two page addresses,
 * one for registering and one for retrieving a password.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

public class LocationCityResponse extends Data {
    private static final long serialVersionUID = 1L;
    /**
     * An int here, while request beans such as CommonLittleRequest carry cityId as a String, so
     * copying between them needs a conversion; unset reads as 0.
     */
    private int cityId;
    private String cityName;
    /**
     * A text flag, not a boolean.
     */
    private String isPublish;
    private String registerUrl;
    private String retrievePwdUrl;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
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
}
