/*
 * Bundles a Reserve with a Config, a last Stations entry and a Ticket into one serializable
 * object. Each field is set and read on its own, and any of them is null until it is set.
 */
package com.lanmero.shuttlebus.bean;

import java.io.Serializable;

public class ReserveData implements Serializable {
    private Reserve reserve;
    private Config config;
    private Stations lastStation;
    private Ticket ticket;

    public void setReserve(Reserve reserve) {
        this.reserve = reserve;
    }

    public Reserve getReserve() {
        return reserve;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    public Stations getLastStation() {
        return lastStation;
    }

    public void setLastStation(Stations lastStation) {
        this.lastStation = lastStation;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }
}
