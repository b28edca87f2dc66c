/*
 * Copies the line's color code onto each of its stations, so every station carries the line color.
 * A null response, null data or null station list skips the loop, and the response is returned as
 * given.
 */
package com.lanmero.shuttlebus.net.converter;

import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.net.response.LineDetailResponse;

/**
 * 线路详情转换器
 */
public class LineDetailConverter implements IConverter<LineDetailResponse, LineDetailResponse> {
    @Override
    public LineDetailResponse convert(LineDetailResponse response) {
        if (response != null && response.getData() != null
                && response.getData().getStations() != null) {
            for (Stations station : response.getData().getStations()) {
                station.setColorCode(response.getData().getColorCode());
            }
        }
        return response;
    }
}
