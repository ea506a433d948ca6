package com.amap.api.maps.model;

/**
 * Stand-in for AMap's map icon (the map renderer isn't rebuilt): the drawable resource it was made
 * from.
 */
public class BitmapDescriptor {
    public final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
