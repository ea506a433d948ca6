package com.amap.api.maps.model;

/**
 * Stand-in for the AMap maps SDK's coordinate pair (the map renderer is not served): the latitude
 * and longitude that the callers read.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
