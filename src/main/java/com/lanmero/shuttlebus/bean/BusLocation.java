package com.lanmero.shuttlebus.bean;

import java.io.Serializable;

/**
 * Latest reported position of a bus (GPS coordinates) and its heading in degrees.
 */
public class BusLocation implements Serializable {
    private double latitude;
    private double longitude;
    private float direction;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getDirection() {
        return direction;
    }
}
