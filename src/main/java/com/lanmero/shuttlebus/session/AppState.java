package com.lanmero.shuttlebus.session;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.lanmero.rx.lifecycle.ActivityStackManager;
import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.bean.BusLocation;
import com.lanmero.shuttlebus.bean.LoginDataBean;
import com.lanmero.shuttlebus.bean.Reserve;
import com.lanmero.shuttlebus.bean.ReserveData;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.bean.Ticket;
import com.lanmero.shuttlebus.ui.LoginActivity;
import com.lanmero.shuttlebus.util.PrefsStorage;

/**
 * The app's session state: the login, the booking or ticket, the last location fix and the bus's
 * position, with the rules that the ride map reads from them.
 */
public final class AppState {

    /**
     * The two values of a backend answer's status.
     */
    public static String succeedText = "SUCCEED";

    public static String failedText = "FAILED";

    /**
     * The login, null when logged out. Saved under PrefsStorage key LOGIN_DATA and restored at
     * start by restoreLogin.
     */
    public static LoginDataBean loginData;

    /**
     * The booking and/or ticket of the account, null when it has none.
     */
    public static ReserveData reserveData;

    /**
     * The last location fix (set by LocationHelper).
     */
    public static AMapLocation lastLocation;

    /**
     * The latest position of the booked bus.
     */
    public static BusLocation busLocation;

    /**
     * The ticket made at the station.
     */
    public static Ticket ticketData;

    /**
     * A ticket id to show instead of the booking's ticket; -1 when none.
     */
    public static int cachedTicketId = -1;

    public static void setReserveData(ReserveData data) {
        reserveData = data;
    }

    /**
     * Loads the saved login (PrefsStorage LOGIN_DATA), or null when none is saved.
     */
    public static void restoreLogin() {
        loginData = PrefsStorage.contains("LOGIN_DATA")
                ? PrefsStorage.load("LOGIN_DATA", new LoginDataBean()) : null;
    }

    /**
     * Forgets the login and the booking, removes the saved login and shift, closes every screen
     * and opens the login screen as a new task.
     */
    public static void logout() {
        loginData = null;
        reserveData = null;
        ticketData = null;
        busLocation = null;
        cachedTicketId = -1;
        PrefsStorage.remove("LOGIN_DATA");
        PrefsStorage.remove("WORK_STATE");
        ActivityStackManager.popAllActivity();
        Intent intent = new Intent(AppEngine.getInstance(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppEngine.getInstance().startActivity(intent);
    }

    /**
     * The booked boarding station: the booking's station among its line's stations, else the
     * ticket's station; null without either.
     */
    public static Stations getCurrentStation() {
        if (reserveData == null) {
            return null;
        }
        Reserve reserve = reserveData.getReserve();
        if (reserve != null && reserve.getStations() != null) {
            for (Stations station : reserve.getStations()) {
                if (station.getId() == reserve.getStationId()) {
                    return station;
                }
            }
        }
        Ticket ticket = reserveData.getTicket();
        if (ticket == null) {
            return null;
        }
        Stations station = new Stations();
        station.setId(ticket.getStationId());
        station.setStationId(ticket.getStationId());
        station.setName(ticket.getStationName());
        station.setStationName(ticket.getStationName());
        station.setEngName(ticket.getStationNameEng());
        station.setToLocation(ticket.getLocation());
        station.setFroLocation(ticket.getLocation());
        station.setToOrFro(ticket.getToOrFro());
        station.setLineId(ticket.getLineId());
        station.setLineName(ticket.getLineName());
        station.setLineCode(ticket.getLineCode());
        station.setColorCode(ticket.getColorCode());
        station.setDeviceMac(ticket.getDeviceMac());
        return station;
    }

    /**
     * The station nearest to me on the booked line, as the backend reports it.
     */
    public static Stations getLastStation() {
        return reserveData == null ? null : reserveData.getLastStation();
    }

    /**
     * 0 when the booked ride goes to work, 1 when it comes back (the booking's, else the ticket's).
     */
    public static int getToOrFro() {
        if (reserveData == null) {
            return 0;
        }
        if (reserveData.getReserve() != null) {
            return reserveData.getReserve().getToOrFro();
        }
        return reserveData.getTicket() != null ? reserveData.getTicket().getToOrFro() : 0;
    }

    /**
     * The distance in whole metres from a station within which a ticket can be made; 0 without a
     * config.
     */
    public static int getMakeTicketDistance() {
        if (reserveData == null || reserveData.getConfig() == null) {
            return 0;
        }
        return (int) reserveData.getConfig().getMakeTicketDistance();
    }

    /**
     * Whether now lies within one hour around the booked run (first to last station time), the
     * same window as BusUtils.isWithinBoardingWindow.
     */
    public static boolean isAroundBoardingTime() {
        if (reserveData == null) {
            return false;
        }
        long start;
        long end;
        if (reserveData.getReserve() != null) {
            start = reserveData.getReserve().getFirstStationTime();
            end = reserveData.getReserve().getLastStationTime();
        } else if (reserveData.getTicket() != null) {
            start = reserveData.getTicket().getFirstStationTime();
            end = reserveData.getTicket().getLastStationTime();
        } else {
            return false;
        }
        long now = System.currentTimeMillis();
        return now > Math.min(start, end) - 60 * 60 * 1000 && now < Math.max(start, end) + 60 * 60 * 1000;
    }

    /**
     * Whether my last location fix is within the make-ticket distance of the station's position,
     * the same distance rule as BusUtils.isWithinBoardingWindow.
     */
    public static boolean isAtStation(Stations station, LatLng position) {
        if (station == null || position == null || lastLocation == null
                || reserveData == null || reserveData.getConfig() == null) {
            return false;
        }
        LatLng me = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        return AMapUtils.calculateLineDistance(me, position) <= reserveData.getConfig().getMakeTicketDistance();
    }
}
