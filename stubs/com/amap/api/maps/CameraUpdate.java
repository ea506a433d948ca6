package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** Stand-in for an AMap camera move: a new target, a new zoom, or both (null keeps the current). */
public class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
