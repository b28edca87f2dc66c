/*
 * Returns the logout response unchanged; the converter neither inspects nor replaces it.
 */
package com.lanmero.shuttlebus.net.converter;

import com.lanmero.shuttlebus.net.response.LoginOutResponse;

public class LoginOutConverter implements IConverter<LoginOutResponse, LoginOutResponse> {
    @Override
    public LoginOutResponse convert(LoginOutResponse response) {
        return response;
    }
}
