/*
 * Holds one line's shift view, beside whatever BaseResponse carries. The nested Data object has
 * the line fields, vehicle and driver fields, first and last stop names, and an ordered list of
 * Stations entries. Data and Stations are both inner classes of the response, not of each other,
 * and both are plain field holders. Nothing is computed, sorted or checked, so the list order and
 * every value are exactly what the payload or the setter supplied.
 */
package com.lanmero.shuttlebus.net.response;

import java.io.Serializable;
import java.util.List;

public class ShiftDetailsResponse extends BaseResponse implements Serializable {

    /**
     * 线路信息，班次信息，站点信息
     */
    private Data data;

    /**
     * Replaces the whole Data reference; passing null clears it.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }


    /**
     * Data is a non-static inner class: creating one with new needs an enclosing
     * ShiftDetailsResponse, and Java serialization of a Data also writes that outer response.
     */
    public class Data implements Serializable {

        /**
         * 线路信息字段
         */
        private int lineId;
        private String lineName;
        private String lineNameEng;
        private String lineCode;

        /**
         * 班次信息字段
         */
        private String plateNumber;
        private String busName;
        /**
         * seating and takeTime are plain ints with no unit or bound applied, and an absent value
         * reads as 0.
         */
        private int seating;
        private String driverName;
        private String phone;
        private int takeTime;
        /**
         * Kept as a raw int code; nothing here converts it.
         */
        private int colorCode;
        /**
         * Kept as the raw string with no format check.
         */
        private String deviceMac;

        /**
         * 站点信息
         */
        private List<Stations> stations;

        /**
         * The first and last station names are separate fields, not read from the stations list,
         * so they disagree with the ends of that list whenever the payload does.
         */
        private String firstStationName;
        private String engFirstStationName;
        private String lastStationName;
        private String engLastStationName;


        public void setLineId(int lineId) {
            this.lineId = lineId;
        }

        public int getLineId() {
            return lineId;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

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

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * getStations.
         */
        public void setStations(List<Stations> stations) {
            this.stations = stations;
        }

        /**
         * Returns the same list object rather than a copy, and null when none was set, so callers
         * must check before iterating.
         */
        public List<Stations> getStations() {
            return stations;
        }

    }


    /**
     * A sibling inner class of Data, used as the element type of Data.stations; it also keeps an
     * implicit reference to an enclosing response.
     */
    public class Stations implements Serializable {

        private int stationId;
        private String stationName;
        private String engName;
        private String toArrivalTime;
        private String froArrivalTime;
        /**
         * index is a plain int carried from the payload. The list is not sorted by it, so a
         * station's list position and its index may differ.
         */
        private int index;
        /**
         * location is a single string, and this class does not parse or split it.
         */
        private String location;
        private String engAddress;
        private String address;
        /**
         * runStatus is a raw int with no range check; what its values mean is left to the caller.
         */
        private int runStatus;


        /**
         * Setters here store the given value as is, including null.
         */
        public void setEngName(String engName) {
            this.engName = engName;
        }

        public String getEngName() {
            return engName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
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

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public String getStationName() {
            return stationName;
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

        public void setRunStatus(int runStatus) {
            this.runStatus = runStatus;
        }

        public int getRunStatus() {
            return runStatus;
        }

        /**
         * Ids are ints, so a station with no id in the payload reads as 0.
         */
        public void setStationId(int stationId) {
            this.stationId = stationId;
        }

        public int getStationId() {
            return stationId;
        }
    }
}
