/*
 * Plain holder for an installed app's name, package, version name, version code and icon. It is
 * filled only through setters and offers no getters.
 */
package com.lanmero.shuttlebus.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app (a map app that a route can be handed to).
 */
public class AppInfo {
    private String appName;
    private String packageName;
    private String versionName;
    private int versionCode;
    /**
     * A Drawable held in memory; unlike the Serializable beans, this class implements no
     * Serializable.
     */
    private Drawable appIcon;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }
}
