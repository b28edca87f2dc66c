/*
 * Wraps a LineDetailBean in data, and because that field is package-private, same-package code can
 * read or write it without the accessors.
 */
package com.lanmero.shuttlebus.net.response;

import com.lanmero.shuttlebus.bean.LineDetailBean;

import java.io.Serializable;

public class LineDetailResponse extends BaseResponse implements Serializable {


    LineDetailBean data;


    public LineDetailBean getData() {
        return data;
    }

    public void setData(LineDetailBean data) {
        this.data = data;
    }
}
