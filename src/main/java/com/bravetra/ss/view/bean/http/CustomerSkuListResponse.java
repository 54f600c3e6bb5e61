/*
 * Holds one list of CustomerSku entries named serviceList. It stays null until set, so readers
 * must allow for that.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.CustomerSku;
import com.bravetra.ss.view.bean.Data;

import java.util.List;

public class CustomerSkuListResponse extends Data {
    private static final long serialVersionUID = 1L;
    private List<CustomerSku> serviceList;

    public List<CustomerSku> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<CustomerSku> serviceList) {
        this.serviceList = serviceList;
    }

}
