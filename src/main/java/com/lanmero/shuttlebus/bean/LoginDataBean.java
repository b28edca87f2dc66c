package com.lanmero.shuttlebus.bean;

import java.io.Serializable;

/**
 * The saved login of one account: its id, session token, first-login flag, factory config and
 * user profile. Stored as JSON under PrefsStorage key LOGIN_DATA.
 */
public class LoginDataBean implements Serializable {
    private int accountId;
    private String token;
    private boolean firstLogin;
    private Config config;
    private User user;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean getFirstLogin() {
        return firstLogin;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
