package com.lanmero.net.module;

import java.util.Map;

/**
 * Supplies a request's parameters; BaseRequest merges the maps of all added NetParams at send
 * time, a later one overwriting an earlier key.
 */
public abstract class NetParam {

    public abstract Map<String, String> generateParams();
}
