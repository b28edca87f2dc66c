/*
 * Passes the reservation-or-ticket response through whole; its data is unwrapped later by
 * QueryReserveOrTicketCallBack, not here.
 */
package com.lanmero.shuttlebus.net.converter;

import com.lanmero.shuttlebus.net.response.QueryReserveOrTicketResponse;

public class QueryReserveOrTicketConverter implements IConverter<QueryReserveOrTicketResponse, QueryReserveOrTicketResponse> {
    @Override
    public QueryReserveOrTicketResponse convert(QueryReserveOrTicketResponse response) {
        return response;
    }
}
