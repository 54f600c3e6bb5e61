/*
 * Response bean for an order's upload data: the service name, mall name and order id it belongs
 * to, plus the list of UpLoadData items.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.UpLoadData;

import java.util.List;

public class UpLoadDataResponse extends Data {
    private static final long serialVersionUID = 1L;
    private String serviceName;
    private String mallName;
    private String orderId;
    /**
     * Same element type as SkuDetailResponse's handleData; the getter returns this stored list
     * itself, null until setDataItems runs.
     */
    private List<UpLoadData> dataItems;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<UpLoadData> getDataItems() {
        return dataItems;
    }

    public void setDataItems(List<UpLoadData> dataItems) {
        this.dataItems = dataItems;
    }
}
