/*
 * Has the same shape as CitysResponse, but uses FundLetterCitys for the grouped list and FundCitys
 * for the hot list. The element types differ, so the two classes' lists are not interchangeable.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.FundCitys;
import com.bravetra.ss.view.bean.FundLetterCitys;

import java.util.ArrayList;

/**
 * 获取城市服务站列表
 */
public class FundCitysResponse extends Data {
    private static final long serialVersionUID = 1L;
    //城市列表
    private ArrayList<FundLetterCitys> cityList;
    //热门城市列表
    private ArrayList<FundCitys> hot;

    public ArrayList<FundLetterCitys> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<FundLetterCitys> cityList) {
        this.cityList = cityList;
    }

    /**
     * Returns the stored hot list, or null when setHot was never called.
     */
    public ArrayList<FundCitys> getHot() {
        return hot;
    }

    public void setHot(ArrayList<FundCitys> hot) {
        this.hot = hot;
    }

}
