/*
 * Request bean with a text city and city id, plus a map of string settings.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

import java.util.HashMap;

public class UserLoginRequest extends Data {
    private static final long serialVersionUID = 1L;
    /**
     * Typed as HashMap rather than Map, so only a HashMap can be set; the setter keeps the
     * caller's map rather than a copy.
     */
    private HashMap<String, String> configList;
    private String city;
    private String cityId;

    public HashMap<String, String> getConfigList() {
        return configList;
    }

    public void setConfigList(HashMap<String, String> configList) {
        this.configList = configList;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
