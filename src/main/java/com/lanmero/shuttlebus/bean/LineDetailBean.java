/*
 * Holds the details of one bus line as a plain serializable value object filled through setters:
 * ids and code, bus, driver and phone fields, seats, length, time, colour code, deviceMac and the
 * station list. The line name and the first and last station names are each stored twice, in a
 * default field and in an Eng field. Their plain getters pick one of the two on every call by
 * asking BusUtils.isChineseLocale about AppEngine.getInstance(). The Eng getters and all other
 * getters return the stored field unchanged. Nothing is validated, so an unset string reads back
 * as null and an unset number as 0.
 */
package com.lanmero.shuttlebus.bean;

import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.util.BusUtils;

import java.io.Serializable;
import java.util.List;

public class LineDetailBean implements Serializable {
    private int lineId;
    private String lineName;//线路名称
    private String lineNameEng;
    private String lineCode;
    private String plateNumber;//车牌号
    private String busName;
    private int seating;
    private String driverName;
    private String phone;
    private int lineLength;
    private int takeTime;
    private int colorCode;
    private String deviceMac;
    private String firstStationName;
    private String engFirstStationName;
    private String lastStationName;
    private String engLastStationName;
    /**
     * Stored by reference: getStations returns the same list that was passed to setStations, so a
     * change made through either side shows in both. It stays null until setStations is called.
     */
    private List<Stations> stations;

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public int getLineId() {
        return lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    /**
     * The choice is made when the getter is called, not when the value is set. Under a non-Chinese
     * locale this returns lineNameEng as stored, null included, with no fall-back to lineName.
     * Passing this result back into setLineName under such a locale would therefore write the
     * English text into the field that a Chinese locale reads.
     */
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

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getLineCode() {
        return lineCode;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public String getBusName() {
        return busName;
    }

    public void setSeating(int seating) {
        this.seating = seating;
    }

    public int getSeating() {
        return seating;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setLineLength(int lineLength) {
        this.lineLength = lineLength;
    }

    public int getLineLength() {
        return lineLength;
    }

    public void setTakeTime(int takeTime) {
        this.takeTime = takeTime;
    }

    public int getTakeTime() {
        return takeTime;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setFirstStationName(String firstStationName) {
        this.firstStationName = firstStationName;
    }

    /**
     * This uses the same locale switch as getLineName. For example, if firstStationName is set and
     * engFirstStationName is left unset, a non-Chinese locale gets null here.
     */
    public String getFirstStationName() {
        if (!BusUtils.isChineseLocale(AppEngine.getInstance())) {
            return engFirstStationName;
        }
        return firstStationName;
    }

    public void setEngFirstStationName(String engFirstStationName) {
        this.engFirstStationName = engFirstStationName;
    }

    public String getEngFirstStationName() {
        return engFirstStationName;
    }

    public void setLastStationName(String lastStationName) {
        this.lastStationName = lastStationName;
    }

    public String getLastStationName() {
        if (!BusUtils.isChineseLocale(AppEngine.getInstance())) {
            return engLastStationName;
        }
        return lastStationName;
    }

    public void setEngLastStationName(String engLastStationName) {
        this.engLastStationName = engLastStationName;
    }

    public String getEngLastStationName() {
        return engLastStationName;
    }

    public List<Stations> getStations() {
        return stations;
    }

    public void setStations(List<Stations> stations) {
        this.stations = stations;
    }
}
