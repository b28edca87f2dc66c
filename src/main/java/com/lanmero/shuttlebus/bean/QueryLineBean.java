/*
 * Holds the data for one bus line: bus name and plate, time, length, seats, first and last station
 * ids, line names in two languages, station names, line code, colour code and stations. Each
 * getter returns its field as stored. Unlike the line beans that sit beside it, none of its
 * getters looks at the locale, so callers must choose between, for example, getLineName and
 * getLineNameEng themselves. It has no logic or checks, so an unset string reads as null and an
 * unset int as 0.
 */
package com.lanmero.shuttlebus.bean;

import java.io.Serializable;
import java.util.List;

public class QueryLineBean implements Serializable {
    private String plateNumber;//车牌号
    private String busName;
    private int takeTime;
    private int lineLength;
    private int seating;
    private int firstStationId;
    private int lastStationId;
    private String lineName;
    private String lineNameEng;
    private String lineCode;
    private String firstStationName;
    private String engFirstStationName;
    private String lastStationName;
    private String engLastStationName;
    private int colorCode;
    /**
     * Stored and returned by reference: the list given to setStations is the same object that
     * getStations hands back.
     */
    private List<Stations> stations;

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
     * Returns firstStationName under every locale. A caller that wants the behaviour of
     * getFirstStationName in the other beans must test BusUtils.isChineseLocale itself and read
     * getEngFirstStationName when that test is false.
     */
    public String getFirstStationName() {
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
     * This getter also ignores the locale. If these values are copied field for field into an
     * OrderBusInfoBean, the target keeps the same stored names, and only its getters add the
     * locale switch.
     */
    public String getLineName() {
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
