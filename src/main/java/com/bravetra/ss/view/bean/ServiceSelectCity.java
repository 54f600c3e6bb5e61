/*
 * Bean for a selectable service city: a primitive int id, which is 0 when unset, and a cityName
 * String.
 */
package com.bravetra.ss.view.bean;

public class ServiceSelectCity {
    private int id;
    private String cityName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
