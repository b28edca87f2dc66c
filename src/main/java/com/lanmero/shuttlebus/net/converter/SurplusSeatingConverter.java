/*
 * Returns the remaining-seat response unchanged; clamping negative counts to zero is left to
 * SurplusSeatingCallBack.
 */
package com.lanmero.shuttlebus.net.converter;

import com.lanmero.shuttlebus.net.response.SurplusSeatingResponse;

/**
 * 获取剩余座位
 */

public class SurplusSeatingConverter implements IConverter<SurplusSeatingResponse, SurplusSeatingResponse> {
    @Override
    public SurplusSeatingResponse convert(SurplusSeatingResponse response) {
        return response;
    }
}
