/*
 * Identity converter for the find-latest response: the given object is returned untouched, null
 * included.
 */
package com.lanmero.shuttlebus.net.converter;

import com.lanmero.shuttlebus.net.response.FindLatestResponse;

public class FindLatestConverter implements IConverter<FindLatestResponse, FindLatestResponse> {
    @Override
    public FindLatestResponse convert(FindLatestResponse response) {
        return response;
    }
}
