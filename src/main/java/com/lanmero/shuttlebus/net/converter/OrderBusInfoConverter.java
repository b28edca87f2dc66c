/*
 * Unwraps the booking-info response to its OrderBusInfoBean, the bean type that
 * OrderBusInfoCallBack handles. A null response throws NullPointerException.
 */
package com.lanmero.shuttlebus.net.converter;

import com.lanmero.shuttlebus.bean.OrderBusInfoBean;
import com.lanmero.shuttlebus.net.response.OrderBusInfoResponse;

/**
 * 获取预约信息
 */
public class OrderBusInfoConverter implements IConverter<OrderBusInfoBean, OrderBusInfoResponse> {

    @Override
    public OrderBusInfoBean convert(OrderBusInfoResponse orderBusInfoResponse) {
        return orderBusInfoResponse.getData();
    }
}
