/*
 * Serializable bean for a suggested station place: coordinates, address, reason and creation time.
 * StationAdapter shows the address and createTime of each one in a year-grouped list.
 */
package com.lanmero.shuttlebus.bean;

import java.io.Serializable;

/**
 * One station suggestion of the account: the place, the reason, and createTime in milliseconds.
 */
public class StationSuggestionBean implements Serializable {
    /**
     * Latitude and longitude are doubles that read 0 when unset.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String reason;
    /**
     * StationAdapter passes this to SimpleListHolder.bindItem as the row's time.
     */
    private long createTime;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
