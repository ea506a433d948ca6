package com.amap.api.maps.model;

/** Stand-in for AMap's camera position: its target (null before the first move) and zoom. */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final boolean isAbroad;

    public CameraPosition(LatLng target, float zoom, boolean isAbroad) {
        this.target = target;
        this.zoom = zoom;
        this.isAbroad = isAbroad;
    }
}
