/* Stand-in for AMap navigation's route (com.amap.api.navi.model.AMapNaviPath): its time in seconds. */
package com.amap.api.navi.model;

public class AMapNaviPath {
    private final int allTime;

    public AMapNaviPath(int allTime) {
        this.allTime = allTime;
    }

    public int getAllTime() {
        return allTime;
    }
}
