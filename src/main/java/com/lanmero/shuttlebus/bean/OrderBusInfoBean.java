/*
 * Carries the bus and line data for one date: the date string, bus name and plate, total length
 * and time, seats, first and last station ids and names, line names and code, a colour code and
 * the station list. Three getters pick the English or the default field on each call through
 * BusUtils.isChineseLocale(AppEngine.getInstance()): getLineName, getFirstStationName and
 * getLastStationName. Every other getter returns its field as stored. The station ids and the
 * station names are independent fields, so nothing here keeps a name matched to its id.
 */
package com.lanmero.shuttlebus.bean;

import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.util.BusUtils;

import java.io.Serializable;
import java.util.List;

public class OrderBusInfoBean implements Serializable {

    private String date;
    private String busName;
    private String plateNumber;//车牌号
    private int takeTime;
    private int lineLength;//总里程
    private int seating;
    /**
     * This id is kept apart from firstStationName, and setting one never updates the other.
     * Callers must set both if they are to describe the same station.
     */
    private int firstStationId;//起始站id
    private int lastStationId;//末尾站id
    private String firstStationName;
    private String engFirstStationName;
    private String lastStationName;
    private String engLastStationName;
    private String lineName;
    private String lineNameEng;
    private String lineCode;
    private int colorCode;
    private List<Stations> stations;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public String getBusName() {
        return busName;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setTakeTime(int takeTime) {
        this.takeTime = takeTime;
    }

    public int getTakeTime() {
        return takeTime;
    }

    public void setLineLength(int lineLength) {
        this.lineLength = lineLength;
    }

    public int getLineLength() {
        return lineLength;
    }

    public void setSeating(int seating) {
        this.seating = seating;
    }

    public int getSeating() {
        return seating;
    }

    public void setFirstStationId(int firstStationId) {
        this.firstStationId = firstStationId;
    }

    public int getFirstStationId() {
        return firstStationId;
    }

    public void setLastStationId(int lastStationId) {
        this.lastStationId = lastStationId;
    }

    public int getLastStationId() {
        return lastStationId;
    }

    public void setFirstStationName(String firstStationName) {
        this.firstStationName = firstStationName;
    }

    /**
     * Returns engFirstStationName whenever the locale check says the locale is not Chinese, even
     * if that field was never set. The check runs again on each call, so two calls on the same
     * object can give different results.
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

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    /**
     * Unlike the raw getLineNameEng, this getter depends on the locale. Code that copies beans
     * through getters and setters should pair each raw getter with its matching setter, so that
     * English text is never moved into lineName.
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

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public int getColorCode() {
        return colorCode;
    }

    public List<Stations> getStations() {
        return stations;
    }

    public void setStations(List<Stations> stations) {
        this.stations = stations;
    }
}
