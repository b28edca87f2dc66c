package com.lanmero.net.module;

import java.util.Map;

/**
 * Supplies a request's headers; BaseRequest merges the maps of all added NetHeaders at send time.
 */
public abstract class NetHeader {

    public abstract Map<String, String> generateHeaders();
}
