/* Stand-in for AMap navigation's AMapNaviCross (com.amap.api.navi.model): a type in the listener API only; the stand-in engine never sends it. */
package com.amap.api.navi.model;

public class AMapNaviCross {
}
