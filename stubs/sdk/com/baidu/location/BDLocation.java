// Stand-in for Baidu location BDLocation: one reported place.
package com.baidu.location;

public class BDLocation {

    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final String city;
    private final double longitude;
    private final double latitude;

    BDLocation(int locType, String city, double longitude, double latitude) {
        this.locType = locType;
        this.city = city;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
