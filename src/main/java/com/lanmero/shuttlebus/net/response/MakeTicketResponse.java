/*
 * Keeps the ticket that was made in data, beside the status and error fields it inherits from
 * BaseResponse.
 */
package com.lanmero.shuttlebus.net.response;

import com.lanmero.shuttlebus.bean.Ticket;

/**
 * Answer of bus-managerment/makeTicket: the ticket made.
 */
public class MakeTicketResponse extends BaseResponse {

    private Ticket data;

    public Ticket getData() {
        return data;
    }

    public void setData(Ticket data) {
        this.data = data;
    }
}
