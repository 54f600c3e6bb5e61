/*
 * Response bean holding a single order state as text; it is null until set and stored without
 * checking its value.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

public class OrderResponse extends Data {
    private static final long serialVersionUID = 1L;
    private String orderState;

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }
}
