/* Stand-in for AMap navigation's route result (com.amap.api.navi.model.AMapCalcRouteResult), which the app's listeners receive. */
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
}
