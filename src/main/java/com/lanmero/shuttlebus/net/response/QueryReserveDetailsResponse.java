/*
 * Holds one reservation record from a response body in the nested Data class, alongside whatever
 * BaseResponse carries. Data is a flat bag of fields with plain setters and getters: nothing is
 * validated, converted or derived. Any field the payload omits keeps its Java default, which is 0
 * for numbers and null for strings. Many fields come in to/fro pairs, and a parallel set of
 * eng-prefixed strings sits beside the plain text ones.
 */
package com.lanmero.shuttlebus.net.response;

import java.io.Serializable;

public class QueryReserveDetailsResponse extends BaseResponse implements Serializable {

    /**
     * This is null until it is set or filled by the parser, so callers must check it before
     * reading any Data field.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data is a non-static inner class, so every instance holds a reference to an enclosing
     * QueryReserveDetailsResponse. Creating one by hand needs an outer instance (outer.new
     * Data()), and Java serialization of a Data writes that outer object too.
     */
    public class Data implements Serializable {

        /**
         * Numeric ids are plain ints, so a missing id reads as 0 and cannot be told apart from a
         * real zero.
         */
        private int id;
        private String type;
        private int lineId;
        private int lineRelId;
        private String lineCode;
        private String lineName;
        private String  engLineName;
        /**
         * Kept as a raw int; this class does not convert the code into anything else.
         */
        private int colorCode;
        /**
         * A single int selector with no range check; the setter accepts any value.
         */
        private int toOrFro;
        /**
         * The three times are longs while the arrival times below are Strings, and this class does
         * not convert between the two forms.
         */
        private long reserveTime;
        private long startTime;
        private long endTime;
        private String stationName;
        /**
         * Arrival times stay as the raw strings from the payload, with no parsing or format check.
         */
        private String toArrivalTime;
        private String froArrivalTime;
        private String engStationName;
        /**
         * Address strings come as plain and eng-prefixed pairs for each side. With name-based
         * mapping, the payload key must match the field name exactly, including engtoAddress below
         * with its lowercase t, which its getter and setter also use.
         */
        private String froAddress;
        private String engFroAddress;
        private String toAddress;
        private String engtoAddress;
        /**
         * Plate, driver and phone fields are duplicated for the to and fro sides. Each side is set
         * on its own, so one may be filled while the other stays null.
         */
        private String toPlateNumber;
        private String toDriverName;
        private String toPhone;
        private String froPlateNumber;
        private String froDriverName;
        private String froPhone;
        /**
         * Bus ids for each side; an absent id reads as 0.
         */
        private int toBusId;
        private int froBusId;
        /**
         * Stored as an int with no unit conversion.
         */
        private int lineLength;
        /**
         * A free string; no set of allowed values is enforced here.
         */
        private String status;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setLineId(int lineId) {
            this.lineId = lineId;
        }

        public int getLineId() {
            return lineId;
        }

        public void setLineRelId(int lineRelId) {
            this.lineRelId = lineRelId;
        }

        public int getLineRelId() {
            return lineRelId;
        }

        public void setLineCode(String lineCode) {
            this.lineCode = lineCode;
        }

        public String getLineCode() {
            return lineCode;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

        public String getLineName() {
            return lineName;
        }

        public void setEngLineName(String engLineName) {
            this.engLineName = engLineName;
        }

        public String getEngLineName() {
            return engLineName;
        }

        public void setColorCode(int colorCode) {
            this.colorCode = colorCode;
        }

        public int getColorCode() {
            return colorCode;
        }

        /**
         * Accepts any int, so callers that read toOrFro must handle values other than the ones
         * they expect.
         */
        public void setToOrFro(int toOrFro) {
            this.toOrFro = toOrFro;
        }

        public int getToOrFro() {
            return toOrFro;
        }

        public void setReserveTime(long reserveTime) {
            this.reserveTime = reserveTime;
        }

        public long getReserveTime() {
            return reserveTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public String getStationName() {
            return stationName;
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

        public void setEngStationName(String engStationName) {
            this.engStationName = engStationName;
        }

        public String getEngStationName() {
            return engStationName;
        }

        public void setFroAddress(String froAddress) {
            this.froAddress = froAddress;
        }

        public String getFroAddress() {
            return froAddress;
        }

        public void setEngFroAddress(String engFroAddress) {
            this.engFroAddress = engFroAddress;
        }

        public String getEngFroAddress() {
            return engFroAddress;
        }

        public void setToAddress(String toAddress) {
            this.toAddress = toAddress;
        }

        public String getToAddress() {
            return toAddress;
        }

        public void setEngtoAddress(String engtoAddress) {
            this.engtoAddress = engtoAddress;
        }

        public String getEngtoAddress() {
            return engtoAddress;
        }

        public void setToPlateNumber(String toPlateNumber) {
            this.toPlateNumber = toPlateNumber;
        }

        public String getToPlateNumber() {
            return toPlateNumber;
        }

        public void setToDriverName(String toDriverName) {
            this.toDriverName = toDriverName;
        }

        public String getToDriverName() {
            return toDriverName;
        }

        public void setToPhone(String toPhone) {
            this.toPhone = toPhone;
        }

        public String getToPhone() {
            return toPhone;
        }

        public void setFroPlateNumber(String froPlateNumber) {
            this.froPlateNumber = froPlateNumber;
        }

        public String getFroPlateNumber() {
            return froPlateNumber;
        }

        public void setFroDriverName(String froDriverName) {
            this.froDriverName = froDriverName;
        }

        public String getFroDriverName() {
            return froDriverName;
        }

        public void setFroPhone(String froPhone) {
            this.froPhone = froPhone;
        }

        public String getFroPhone() {
            return froPhone;
        }

        public void setToBusId(int toBusId) {
            this.toBusId = toBusId;
        }

        public int getToBusId() {
            return toBusId;
        }

        public void setFroBusId(int froBusId) {
            this.froBusId = froBusId;
        }

        public int getFroBusId() {
            return froBusId;
        }

        public void setLineLength(int lineLength) {
            this.lineLength = lineLength;
        }

        public int getLineLength() {
            return lineLength;
        }

        /**
         * Stores the string unchanged, including null or empty.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

    }
}
