/*
 * Holds one list of SkuDetail under serviceList, the same field name CustomerSkuListResponse uses
 * with a different element type.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.SkuDetail;

import java.util.List;

public class SkuListResponse extends Data {
    private static final long serialVersionUID = 1L;
    private List<SkuDetail> serviceList;

    public List<SkuDetail> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<SkuDetail> serviceList) {
        this.serviceList = serviceList;
    }

}
