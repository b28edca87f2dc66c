package com.lanmero.shuttlebus.bean;

import java.io.Serializable;

/**
 * A message posted by a web page through JsBridge: its type and its parameters (a map from Gson).
 */
public class JsonBean implements Serializable {
    private String type;
    private Object param;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getParam() {
        return param;
    }
}
