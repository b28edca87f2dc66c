package com.lanmero.shuttlebus.bean;

import java.io.Serializable;

/**
 * Factory settings: the factory of a login, and the distance in metres from a station within
 * which a ticket can be made (ReserveData.config).
 */
public class Config implements Serializable {
    private int factoryId;
    private float makeTicketDistance;

    public int getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(int factoryId) {
        this.factoryId = factoryId;
    }

    public float getMakeTicketDistance() {
        return makeTicketDistance;
    }

    public void setMakeTicketDistance(float makeTicketDistance) {
        this.makeTicketDistance = makeTicketDistance;
    }
}
