package com.velvatra.locationservice;

/**
 * Told each time the location service has a new location.
 */
public interface LocationListener {

    void onLocationChanged(Location location);
}
