/*
 * Wraps one list of ServiceSelectCity entries with no filtering or sorting. The getter returns
 * exactly the list given to the setter, or null.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.ServiceSelectCity;

import java.util.List;

/**
 * 获取客服地址
 */
public class CustomerSelectResponse extends Data {
    private static final long serialVersionUID = 1L;
    private List<ServiceSelectCity> serviceCityList;

    public List<ServiceSelectCity> getServiceCityList() {
        return serviceCityList;
    }

    public void setServiceCityList(List<ServiceSelectCity> serviceCityList) {
        this.serviceCityList = serviceCityList;
    }

}
