/*
 * Bean grouping a province name with its list of CityDetail entries. The list is returned as
 * stored, so edits made through the getter change this object.
 */
package com.bravetra.ss.view.bean;

import java.util.List;

public class PensionCitys {
    private String province;
    private List<CityDetail> city;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public List<CityDetail> getCity() {
        return city;
    }

    public void setCity(List<CityDetail> city) {
        this.city = city;
    }
}
