/*
 * Holds one QueryStationBean in data beyond BaseResponse content; it is stored as given and stays
 * null until set.
 */
package com.lanmero.shuttlebus.net.response;

import com.lanmero.shuttlebus.bean.QueryStationBean;

import java.io.Serializable;

public class QueryStationResponse extends BaseResponse implements Serializable {

    private  QueryStationBean data;

    public QueryStationBean getData() {
        return data;
    }

    public void setData(QueryStationBean data) {
        this.data = data;
    }
}
