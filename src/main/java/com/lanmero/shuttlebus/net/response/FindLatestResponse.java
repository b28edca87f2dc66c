/*
 * Adds one BusLocation in data on top of BaseResponse content; data stays null until it is set or
 * parsed.
 */
package com.lanmero.shuttlebus.net.response;

import com.lanmero.shuttlebus.bean.BusLocation;

import java.io.Serializable;

public class FindLatestResponse extends BaseResponse implements Serializable {


    private BusLocation data;

    public BusLocation getData() {
        return data;
    }

    public void setData(BusLocation data) {
        this.data = data;
    }


}
