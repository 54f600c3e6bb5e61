/*
 * Request bean pairing a city name with a coordinate, used to look up a city.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

public class LocationCityRequest extends Data {
    private static final long serialVersionUID = 1L;
    private String cityName;
    /**
     * latitude and longitude are primitive doubles, so an unset position reads as 0.0, 0.0 rather
     * than as absent.
     */
    private double latitude;
    private double longitude;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
