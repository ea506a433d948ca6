package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK: told each location the client reports.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
