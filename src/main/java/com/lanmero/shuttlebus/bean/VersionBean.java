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

    public void setVCode(int vCode) {
        this.vCode = vCode;
    }

    public String getVName() {
        return vName;
    }

    public void setVName(String vName) {
        this.vName = vName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescEng() {
        return descEng;
    }

    public void setDescEng(String descEng) {
        this.descEng = descEng;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
