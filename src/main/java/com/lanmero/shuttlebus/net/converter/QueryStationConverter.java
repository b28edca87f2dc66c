/*
 * Identity converter for the station-query response; the returned object is the argument itself.
 */
package com.lanmero.shuttlebus.net.converter;

import com.lanmero.shuttlebus.net.response.QueryStationResponse;

public class QueryStationConverter implements IConverter<QueryStationResponse, QueryStationResponse> {
    @Override
    public QueryStationResponse convert(QueryStationResponse response) {
        return response;
    }
}
