/*
 * Hands the make-ticket response through as received, with nothing read or changed.
 */
package com.lanmero.shuttlebus.net.converter;

import com.lanmero.shuttlebus.net.response.MakeTicketResponse;

public class MakeTicketConverter implements IConverter<MakeTicketResponse, MakeTicketResponse> {
    @Override
    public MakeTicketResponse convert(MakeTicketResponse response) {
        return response;
    }
}
