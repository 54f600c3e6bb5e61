/*
 * Response bean wrapping a list of ServiceType entries; getServiceTypeList returns that same list
 * object, so edits through it show in this response, and it is null before being set.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.ServiceType;

import java.util.List;

public class ServiceTypeListResponse extends Data {
    private static final long serialVersionUID = 1L;
    private List<ServiceType> serviceTypeList;

    public List<ServiceType> getServiceTypeList() {
        return serviceTypeList;
    }

    public void setServiceTypeList(List<ServiceType> serviceTypeList) {
        this.serviceTypeList = serviceTypeList;
    }
}
