/*
 * Bean pairing a city name with a wages value kept as a String. PensionCitys holds a list of these
 * for each province.
 */
package com.bravetra.ss.view.bean;

public class CityDetail {
    private String city;
    private String wages;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWages() {
        return wages;
    }

    public void setWages(String wages) {
        this.wages = wages;
    }
}
