/*
 * Holds an OrderBusInfoBean in data beyond BaseResponse content; the setter stores it unchanged,
 * and it stays null until set.
 */
package com.lanmero.shuttlebus.net.response;

import com.lanmero.shuttlebus.bean.OrderBusInfoBean;

import java.io.Serializable;

public class OrderBusInfoResponse extends BaseResponse implements Serializable {

    private OrderBusInfoBean data;

    public OrderBusInfoBean getData() {
        return data;
    }

    public void setData(OrderBusInfoBean data) {
        this.data = data;
    }
}
