/*
 * Holds one ArrayList of ServiceSelectCity, the same element type CustomerSelectResponse uses.
 * Here it is declared as ArrayList rather than List.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.ServiceSelectCity;

import java.util.ArrayList;

/**
 * 获取城市服务站列表
 */
public class RightsCitysResponse extends Data {
    private ArrayList<ServiceSelectCity> cityList;

    public ArrayList<ServiceSelectCity> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<ServiceSelectCity> cityList) {
        this.cityList = cityList;
    }
}
