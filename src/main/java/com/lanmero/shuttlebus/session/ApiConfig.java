package com.lanmero.shuttlebus.session;

/**
 * The backend environment of ApiImpl; it reads the same setting as Constants.ApiConfig.
 */
public enum ApiConfig {
    CURRENT;

    public String getBaseUrl() {
        return Constants.ApiConfig.getBaseUrl();
    }
}
