/*
 * Response bean wrapping a list of OrderList entries; getOrderList returns the stored list itself,
 * or null before setOrderList is called.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.OrderList;

import java.util.List;

public class OrderListResponse extends Data {
    private static final long serialVersionUID = 1L;
    private List<OrderList> orderList;

    public List<OrderList> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderList> orderList) {
        this.orderList = orderList;
    }
}
