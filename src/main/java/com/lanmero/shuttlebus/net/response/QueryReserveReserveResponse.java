/*
 * Carries a ReserveData in data, matching QueryReserveOrTicketResponse field for field; data is
 * null until filled.
 */
package com.lanmero.shuttlebus.net.response;

import com.lanmero.shuttlebus.bean.ReserveData;

import java.io.Serializable;

public class QueryReserveReserveResponse  extends BaseResponse implements Serializable {


    private ReserveData data;

    public void setData(ReserveData data) {
        this.data = data;
    }

    public ReserveData getData() {
        return data;
    }
}
