/*
 * data is a primitive int, so it reads 0 until set and is never null.
 */
package com.lanmero.shuttlebus.net.response;

/**
 * Answer of bus-managerment/busRunStatus/surplus/seating: the seats left.
 */
public class SurplusSeatingResponse extends BaseResponse {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
