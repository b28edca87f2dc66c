/*
 * Describes one stop and, in the same object, the line and bus that serve it. It holds ids and an
 * order index, names and addresses in two languages for the default, to and fro cases, location
 * strings, arrival times for both directions, a toOrFro code, bus fields, line fields, run status,
 * seat count, a checked flag and a custom minute string. The name and address getters switch to
 * the English field on each call when BusUtils.isChineseLocale(AppEngine.getInstance()) is false.
 * The location, time, line and bus getters never switch. Because the switch happens only in
 * getters, Java serialization, which works on fields, stores both languages.
 */
package com.lanmero.shuttlebus.bean;

import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.util.BusUtils;

import java.io.Serializable;

public class Stations implements Serializable {
    private int id;
    private int index;
    private String date;
    private String name;
    private String engName;
    private String stationName;
    private String froAddress;
    private String engFroAddress;
    private String froLocation;
    private String toAddress;
    private String engToAddress;
    private String toLocation;
    private String address;
    private String engAddress;
    private String location;
    /**
     * A String here, while the line beans keep takeTime as an int, so copying between them needs a
     * conversion.
     */
    private String takeTime;
    private String froArrivalTime;
    private String toArrivalTime;
    private int toOrFro;
    private String deviceMac;
    private String plateNumber;//车牌号
    private String busName;
    private int lineId;
    private String lineName;
    private int colorCode;
    private String lineCode;
    private int lineLength;
    private int lineRelId;
    private int runStatus;
    private int seating;//座位数
    /**
     * stationId is a separate field from id, and the class never copies one into the other. A
     * caller must know which of the two its data source fills.
     */
    private int stationId;
    /**
     * Starts false when the object is built, and only setChecked changes it. The getter is named
     * isChecked, so bean tools see the property as "checked".
     */
    private boolean isChecked = false;
    private String customMinute;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        if (!BusUtils.isChineseLocale(AppEngine.getInstance())) {
            return engName;
        }
        return name;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getEngName() {
        return engName;
    }


    public void setFroAddress(String address) {
        this.froAddress = address;
    }

    /**
     * For example, if froAddress is set and engFroAddress is unset, a non-Chinese locale gets null
     * here. getToAddress and getAddress follow the same pattern with their own English fields.
     */
    public String getFroAddress() {
        if (!BusUtils.isChineseLocale(AppEngine.getInstance())) {
            return engFroAddress;
        }
        return froAddress;
    }

    public void setEngFroAddress(String engAddress) {
        this.engFroAddress = engAddress;
    }

    public String getEngFroAddress() {
        return engFroAddress;
    }

    public void setFroLocation(String location) {
        this.froLocation = location;
    }

    /**
     * Returns the stored string under every locale; only the address text beside it is switched.
     */
    public String getFroLocation() {
        return froLocation;
    }


    public void setToAddress(String address) {
        this.toAddress = address;
    }

    public String getToAddress() {
        if (!BusUtils.isChineseLocale(AppEngine.getInstance())) {
            return engToAddress;
        }
        return toAddress;
    }

    public void setEngToAddress(String engAddress) {
        this.engToAddress = engAddress;
    }

    public String getEngToAddress() {
        return engToAddress;
    }

    public void setToLocation(String location) {
        this.toLocation = location;
    }

    public String getToLocation() {
        return toLocation;
    }


    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    /**
     * Under a non-Chinese locale this returns engName, the same field that getName uses, because
     * stationName has no English field of its own. Setting engName therefore changes the English
     * result of both getters.
     */
    public String getStationName() {
        if (!BusUtils.isChineseLocale(AppEngine.getInstance())) {
            return engName;
        }
        return stationName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        if (!BusUtils.isChineseLocale(AppEngine.getInstance())) {
            return engAddress;
        }
        return address;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setEngAddress(String engAddress) {
        this.engAddress = engAddress;
    }

    public String getEngAddress() {
        return engAddress;
    }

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
     * This getter does not switch on the locale, unlike getLineName in the line and ticket beans,
     * and this class has no English line name field.
     */
    public String getLineName() {
        return lineName;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getLineCode() {
        return lineCode;
    }

    public void setLineLength(int lineLength) {
        this.lineLength = lineLength;
    }

    public int getLineLength() {
        return lineLength;
    }

    public void setToArrivalTime(String toArrivalTime) {
        this.toArrivalTime = toArrivalTime;
    }

    public String getToArrivalTime() {
        return toArrivalTime;
    }

    public void setFroArrivalTime(String froArrivalTime) {
        this.froArrivalTime = froArrivalTime;
    }

    public String getFroArrivalTime() {
        return froArrivalTime;
    }

    public void setLineRelId(int lineRelId) {
        this.lineRelId = lineRelId;
    }

    public int getLineRelId() {
        return lineRelId;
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

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setToOrFro(int toOrFro) {
        this.toOrFro = toOrFro;
    }

    /**
     * A plain int. The class attaches no behaviour to its value, and it does not decide whether
     * the fro or the to address getters are used.
     */
    public int getToOrFro() {
        return toOrFro;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(int runStatus) {
        this.runStatus = runStatus;
    }

    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    /**
     * Kept as a String, and no parsing or range check happens here.
     */
    public String getCustomMinute() {
        return customMinute;
    }

    public void setCustomMinute(String customMinute) {
        this.customMinute = customMinute;
    }
}
