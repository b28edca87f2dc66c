package com.lanmero.shuttlebus.bean;

import java.io.Serializable;

/**
 * The latest app version: vCode is compared with the installed versionCode; url is the APK.
 */
public class VersionBean implements Serializable {
    private int vCode;
    private String vName;
    private String desc;
    private String descEng;
    private String url;

    public int getVCode() {
        return vCode;
    }

    public String getVName() {
        return vName;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescEng() {
        return descEng;
    }

    public String getUrl() {
        return url;
    }
}
