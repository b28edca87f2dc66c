/*
 * Holds one ticket record. It carries the id and creation time, the account, the bus line relation
 * id, the boarding station id with its name in two languages, the toOrFro code, line id, shift,
 * the line name in two languages, line code, a location and an arrival time string, deviceMac,
 * first and last station times, a colour code and an arrived flag. getLineName and getStationName
 * return the English field whenever BusUtils.isChineseLocale(AppEngine.getInstance()) is false,
 * and the check runs on every call. Every other getter returns its field as stored. The arrived
 * flag has two getters that read the same field.
 */
package com.lanmero.shuttlebus.bean;

import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.util.BusUtils;

import java.io.Serializable;

public class Ticket implements Serializable {
    private int id;
    private long createTime;
    private int accountId;
    /**
     * Named busLineRelId here, while Reserve and Stations each have a field named lineRelId.
     * Nothing in these classes links the two names, so mapping between the beans has to pair them
     * by hand.
     */
    private int busLineRelId;
    private int stationId;
    private String stationName;
    private String stationNameEng;
    private int toOrFro;
    private int lineId;
    private String shift;
    private String lineName;
    private String lineNameEng;
    private String lineCode;
    private String location;
    /**
     * A single arrival time string, whereas Stations holds separate to and fro arrival times.
     * Nothing here picks between them by toOrFro.
     */
    private String arrivalTime;
    private String deviceMac;
    private long firstStationTime;
    private long lastStationTime;
    private int colorCode;
    private boolean arrived;//是否到达车站

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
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

    public void setBusLineRelId(int busLineRelId) {
        this.busLineRelId = busLineRelId;
    }

    public int getBusLineRelId() {
        return busLineRelId;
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

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getLineName() {
        if (!BusUtils.isChineseLocale(AppEngine.getInstance())) {
            return lineNameEng;
        }
        return lineName;
    }

    public void setLineNameEng(String lineNameEng) {
        this.lineNameEng = lineNameEng;
    }

    public String getLineNameEng() {
        return lineNameEng;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    /**
     * Uses the same switch as getLineName: under a non-Chinese locale it reads stationNameEng,
     * even when that field is null. setStationName only ever writes the default field.
     */
    public String getStationName() {
        if (!BusUtils.isChineseLocale(AppEngine.getInstance())) {
            return stationNameEng;
        }
        return stationName;
    }

    public void setStationNameEng(String stationNameEng) {
        this.stationNameEng = stationNameEng;
    }

    public String getStationNameEng() {
        return stationNameEng;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getLineCode() {
        return lineCode;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceMac() {
        return deviceMac;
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
     * getArrived and isArrived both return arrived, so either naming convention finds the same
     * value. setArrived is the only method that writes it.
     */
    public boolean getArrived() {
        return arrived;
    }

    public boolean isArrived() {
        return arrived;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }
}
