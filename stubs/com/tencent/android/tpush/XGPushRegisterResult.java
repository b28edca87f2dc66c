package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push (not served): the result of registering this device.
 */
public class XGPushRegisterResult {

    private String token;

    public String getToken() {
        return token;
    }
}
