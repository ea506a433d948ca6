package com.bx.repository.cache.sp;

import com.amap.api.maps.model.LatLng;
import com.velvatra.locationservice.ILocationService;
import com.velvatra.locationservice.Location;
import com.velvatra.locationservice.LocationService;

/**
 * The last known location for requests that send coordinates: the location service's last fix,
 * or 0, 0 while there is none.
 */
public class SPDistanceUtil {

    public static LatLng getLatLng() {
        ILocationService service = LocationService.getService();
        Location location = service == null ? null : service.getLastLocation();
        return location == null ? new LatLng(0, 0) : new LatLng(location.getLatitude(), location.getLongitude());
    }
}
