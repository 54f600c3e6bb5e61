/*
 * Bean pairing a city name with its list of Household entries. The list is stored and returned as
 * the same reference.
 */
package com.bravetra.ss.view.bean;

import java.util.List;

public class City {
    private String city;
    private List<Household> household;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<Household> getHousehold() {
        return household;
    }

    public void setHousehold(List<Household> household) {
        this.household = household;
    }
}
