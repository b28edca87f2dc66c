/*
 * Builds the line, shift and direction parameters for a route request from the stored reservation
 * data. A reserve takes precedence over a ticket. With neither, lineId and toOrFro are sent as "0"
 * and shift as an empty string. The account id comes from the login data.
 */
package com.lanmero.shuttlebus.presenter;

import com.lanmero.net.module.NetParam;
import com.lanmero.shuttlebus.bean.ReserveData;
import com.lanmero.shuttlebus.session.AppState;

import java.util.HashMap;
import java.util.Map;

public final class RouteNetParam extends NetParam {

    final BusRoutePresenter presenter;

    public RouteNetParam(BusRoutePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Map<String, String> generateParams() {
        ReserveData data = AppState.reserveData;

        String shift = "";
        int lineId = 0;
        int toOrFro = 0;
        if (data != null) {
            // The ticket is used only when there is no reserve.
            if (AppState.reserveData.getReserve() != null) {
                lineId = AppState.reserveData.getReserve().getLineId();
                shift = AppState.reserveData.getReserve().getShift();
                toOrFro = AppState.reserveData.getReserve().getToOrFro();
            } else if (AppState.reserveData.getTicket() != null) {
                lineId = AppState.reserveData.getTicket().getLineId();
                shift = AppState.reserveData.getTicket().getShift();
                toOrFro = AppState.reserveData.getTicket().getToOrFro();
            }
        }

        Map<String ,String > params = new HashMap<>();
        params.put("lineId", String.valueOf(lineId));
        params.put("shift", shift);
        params.put("toOrFro", String.valueOf(toOrFro));
        // Unlike reserveData, loginData is not null-checked and must be set.
        params.put("accountId", String.valueOf(AppState.loginData.getAccountId()));
        return params;
    }

}
