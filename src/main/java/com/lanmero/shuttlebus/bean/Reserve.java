/*
 * Holds one booking record as a plain serializable object with no logic. It carries the id, status
 * and creation time, the booking account, line and shift, type, start and end time strings,
 * boarding station id, a toOrFro code, the line relation id, stations, deviceMac, line code,
 * colour code, first and last station times and an arrived flag. Each getter returns its field as
 * stored, and none of them depends on the locale. Times come in two forms, long values for
 * createTime and the station times and strings for startTime and endTime. Comparing one form with
 * the other needs a conversion first.
 */
package com.lanmero.shuttlebus.bean;

import java.io.Serializable;
import java.util.List;

public class Reserve implements Serializable {
    private int id;
    private String status;
    private long createTime;
    private int accountId;//预约人的ID
    private int lineId;//线路ID
    private String shift;//班次
    private String type;
    private String startTime;//班车发车时间
    private String endTime;
    private int stationId;//预约上车站点ID
    private int toOrFro;
    private int lineRelId;
    /**
     * Stored by reference: the list passed to setStations is the one getStations returns.
     */
    private List<Stations> stations;
    private String deviceMac;
    private String lineCode;
    private int colorCode;
    /**
     * This is a long, unlike startTime and endTime, which are strings. Ticket has the same pair of
     * long fields, so these values can be copied across without a type change.
     */
    private long firstStationTime;
    private long lastStationTime;
    private boolean arrived;//是否到达车站

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public int getLineId() {
        return lineId;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getShift() {
        return shift;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public int getStationId() {
        return stationId;
    }

    public void setToOrFro(int toOrFro) {
        this.toOrFro = toOrFro;
    }

    public int getToOrFro() {
        return toOrFro;
    }

    public void setLineRelId(int lineRelId) {
        this.lineRelId = lineRelId;
    }

    public int getLineRelId() {
        return lineRelId;
    }

    public void setStations(List<Stations> stations) {
        this.stations = stations;
    }

    public List<Stations> getStations() {
        return stations;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getLineCode() {
        return lineCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setFirstStationTime(long firstStationTime) {
        this.firstStationTime = firstStationTime;
    }

    public long getFirstStationTime() {
        return firstStationTime;
    }

    public void setLastStationTime(long lastStationTime) {
        this.lastStationTime = lastStationTime;
    }

    public long getLastStationTime() {
        return lastStationTime;
    }

    public void setArrived(boolean arrived) {
        this.arrived = arrived;
    }

    /**
     * Named getArrived rather than isArrived. Ticket offers both forms, so code that reads the
     * flag by the is-prefixed name finds it only on Ticket.
     */
    public boolean getArrived() {
        return arrived;
    }
}
