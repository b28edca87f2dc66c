/* Stand-in for AMap navigation's TrafficFacilityInfo (com.autonavi.tbt): a type in the listener API only; the stand-in engine never sends it. */
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
