/*
 * Returns the forget-password response unchanged, so the whole response object is handed on.
 */
package com.lanmero.shuttlebus.net.converter;

import com.lanmero.shuttlebus.net.response.ForgetPwdResponse;

public class ForgetPwdConverter implements IConverter<ForgetPwdResponse, ForgetPwdResponse> {
    @Override
    public ForgetPwdResponse convert(ForgetPwdResponse response) {
        return response;
    }
}
