/*
 * Keeps the login payload in data, beside the status and error fields it inherits from
 * BaseResponse.
 */
package com.lanmero.shuttlebus.net.response;

import com.lanmero.shuttlebus.bean.LoginDataBean;

/**
 * Answer of user-wrapper/account/login: the login.
 */
public class LoginResponse extends BaseResponse {

    private LoginDataBean data;

    public LoginDataBean getData() {
        return data;
    }

    public void setData(LoginDataBean data) {
        this.data = data;
    }
}
