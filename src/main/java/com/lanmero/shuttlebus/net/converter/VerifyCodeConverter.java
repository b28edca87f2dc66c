/*
 * Returns the verify-code request response as passed in, without reading or altering it.
 */
package com.lanmero.shuttlebus.net.converter;

import com.lanmero.shuttlebus.net.response.VerifyCodeResponse;

public class VerifyCodeConverter implements IConverter<VerifyCodeResponse, VerifyCodeResponse> {
    @Override
    public VerifyCodeResponse convert(VerifyCodeResponse response) {
        return response;
    }
}
