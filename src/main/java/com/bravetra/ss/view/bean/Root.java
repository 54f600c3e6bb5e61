/*
 * Top of a province, city and household tree: a province name and its City list, where each City
 * holds Household entries.
 */
package com.bravetra.ss.view.bean;

import java.util.List;

public class Root {
    private String province;
    private List<City> city;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public List<City> getCity() {
        return city;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }
}
