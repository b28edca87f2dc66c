/*
 * Returns the verify-code check response as it is; no field is read or changed, and null stays
 * null.
 */
package com.lanmero.shuttlebus.net.converter;

import com.lanmero.shuttlebus.net.response.CheckVerifyCodeResponse;

public class CheckVerifyCodeConverter implements IConverter<CheckVerifyCodeResponse, CheckVerifyCodeResponse> {
    @Override
    public CheckVerifyCodeResponse convert(CheckVerifyCodeResponse response) {
        return response;
    }
}
