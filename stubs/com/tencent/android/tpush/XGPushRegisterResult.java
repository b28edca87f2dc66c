package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push (not served): the result of registering this device.
 */
public class XGPushRegisterResult {

    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
