/* Stand-in for AMap navigation's route result (com.amap.api.navi.model.AMapCalcRouteResult): 0 is success. */
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int errorCode;

    public AMapCalcRouteResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
