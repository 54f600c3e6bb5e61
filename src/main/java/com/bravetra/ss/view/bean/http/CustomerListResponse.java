/*
 * Wraps a single list of CustomerIntro items. The getter returns the same list the setter stored,
 * or null if none was set.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.CustomerIntro;
import com.bravetra.ss.view.bean.Data;

import java.util.List;

public class CustomerListResponse extends Data {
    private static final long serialVersionUID = 1L;
    private List<CustomerIntro> customerList;

    public List<CustomerIntro> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<CustomerIntro> customerList) {
        this.customerList = customerList;
    }

}
