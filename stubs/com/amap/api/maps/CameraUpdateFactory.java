package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** Stand-in for AMap's camera moves: to a zoom level, or to a position. */
public class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }
}
