package com.lanmero.shuttlebus.bean;

import java.io.Serializable;

/**
 * The bus of a ticket: its plate and driver.
 */
public class Bus implements Serializable {
    private String plateNumber;
    private Driver driver;

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public Driver getDriver() {
        return driver;
    }
}
