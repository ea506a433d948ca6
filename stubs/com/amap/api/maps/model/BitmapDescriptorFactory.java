package com.amap.api.maps.model;

/**
 * Stand-in for AMap's map icon factory (the map renderer isn't rebuilt): an icon from a drawable
 * resource.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
