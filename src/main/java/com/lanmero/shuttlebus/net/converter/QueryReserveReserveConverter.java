/*
 * Returns the reservation-submit response whole; the null check on its data happens in
 * QueryReserveReserveCallBack, not here.
 */
package com.lanmero.shuttlebus.net.converter;

import com.lanmero.shuttlebus.net.response.QueryReserveReserveResponse;

public class QueryReserveReserveConverter implements IConverter<QueryReserveReserveResponse, QueryReserveReserveResponse> {
    @Override
    public QueryReserveReserveResponse convert(QueryReserveReserveResponse response) {
        return response;
    }
}
