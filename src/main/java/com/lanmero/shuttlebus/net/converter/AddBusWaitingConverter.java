/*
 * Passes the add-bus-waiting response through unchanged, so callers get back the very object they
 * gave, null included.
 */
package com.lanmero.shuttlebus.net.converter;

import com.lanmero.shuttlebus.net.response.AddBusWaitingResponse;

public class AddBusWaitingConverter implements IConverter<AddBusWaitingResponse, AddBusWaitingResponse> {
    @Override
    public AddBusWaitingResponse convert(AddBusWaitingResponse response) {
        return response;
    }
}
