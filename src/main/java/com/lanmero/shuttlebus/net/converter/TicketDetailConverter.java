/*
 * Hands back the ticket-detail response it is given, unchanged and with null included.
 */
package com.lanmero.shuttlebus.net.converter;

import com.lanmero.shuttlebus.net.response.TicketDetailResponse;

public class TicketDetailConverter implements IConverter<TicketDetailResponse, TicketDetailResponse> {
    @Override
    public TicketDetailResponse convert(TicketDetailResponse response) {
        return response;
    }
}
