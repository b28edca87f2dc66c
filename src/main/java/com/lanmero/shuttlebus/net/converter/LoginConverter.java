/*
 * Unwraps a login response to its data bean. A null response throws NullPointerException, while
 * null data is returned as null.
 */
package com.lanmero.shuttlebus.net.converter;

import com.lanmero.shuttlebus.bean.LoginDataBean;
import com.lanmero.shuttlebus.net.response.LoginResponse;

public class LoginConverter implements IConverter<LoginDataBean, LoginResponse> {
    @Override
    public LoginDataBean convert(LoginResponse response) {
        return response.getData();
    }

}
