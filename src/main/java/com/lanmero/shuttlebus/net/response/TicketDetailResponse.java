/*
 * Wraps a TicketDetail in data on top of BaseResponse content; the setter stores it as given.
 */
package com.lanmero.shuttlebus.net.response;

import com.lanmero.shuttlebus.bean.TicketDetail;

import java.io.Serializable;

public class TicketDetailResponse extends BaseResponse implements Serializable {

    private TicketDetail data;

    public TicketDetail getData() {
        return data;
    }

    public void setData(TicketDetail data) {
        this.data = data;
    }

}
