/*
 * Pairs a full city list grouped as LetterCitys with a separate hot list of plain Citys. Both are
 * set and read through plain accessors.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Citys;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.LetterCitys;

import java.util.ArrayList;

/**
 * 获取城市服务站列表
 */
public class CitysResponse extends Data {
    private static final long serialVersionUID = 1L;
    //城市列表
    private ArrayList<LetterCitys> cityList;
    //热门城市列表
    private ArrayList<Citys> hot;

    /**
     * Returns the stored list, or null when setCityList was never called.
     */
    public ArrayList<LetterCitys> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<LetterCitys> cityList) {
        this.cityList = cityList;
    }

    public ArrayList<Citys> getHot() {
        return hot;
    }

    public void setHot(ArrayList<Citys> hot) {
        this.hot = hot;
    }

}
