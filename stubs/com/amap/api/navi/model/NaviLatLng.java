/* Stand-in for AMap navigation's point type (com.amap.api.navi.model.NaviLatLng). */
package com.amap.api.navi.model;

public class NaviLatLng {
    private double latitude;
    private double longitude;

    /**
     * AMap's NaviLatLng can also be built from a latitude and a longitude, but here a point can
     * only be built empty and then given both values through the setters.
     */
    public NaviLatLng() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
