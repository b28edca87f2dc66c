/*
 * Carries a ReserveData in data, the same shape as QueryReserveReserveResponse; data is null until
 * set or parsed.
 */
package com.lanmero.shuttlebus.net.response;

import com.lanmero.shuttlebus.bean.ReserveData;

import java.io.Serializable;

public class QueryReserveOrTicketResponse extends BaseResponse implements Serializable {

    private ReserveData data;


    public void setData(ReserveData data) {
        this.data = data;
    }

    public ReserveData getData() {
        return data;
    }

}
