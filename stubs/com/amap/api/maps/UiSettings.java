package com.amap.api.maps;

/** Stand-in for the AMap map's control settings (the renderer is not rebuilt): kept, not drawn. */
public class UiSettings {
    public boolean scaleControlsEnabled = true;
    public boolean zoomControlsEnabled = true;
    public boolean compassEnabled = true;
    public boolean myLocationButtonEnabled;

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
