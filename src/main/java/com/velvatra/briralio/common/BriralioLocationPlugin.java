/*
 * Gives Doric script the device location through LocationService. Each method resolves its promise
 * with gpsCity, latitude and longitude, or rejects it with no value. requestLocation asks the
 * service for a location and settles only when the service's callback runs, while getUserLocation
 * answers at once from the service's last known location.
 */
package com.velvatra.briralio.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSONBuilder;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.locationservice.LocationService;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

/**
 * Doric的地图相关定位方法封装
 */
@DoricPlugin(name = "location")
public class BriralioLocationPlugin extends DoricJavaPlugin {

    public BriralioLocationPlugin(DoricContext briralioContext) {
        super(briralioContext);
    }

    @DoricMethod
    public void requestLocation(final DoricPromise promise) {
        AppMethodBeat.i(32234);
        // The promise stays pending until the service invokes this callback.
        LocationService.getService().requestLocation(location -> {
            AppMethodBeat.i(32237);
            // A location at exactly 0,0 is treated like no location and rejects; a point with just
            // one coordinate at zero, such as latitude 0 and longitude 30, still resolves.
            if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
                promise.reject();

            } else {
                promise.resolve(new JavaValue(new JSONBuilder()
                        .put("gpsCity", location.getCity())
                        .put("latitude", location.getLatitude())
                        .put("longitude", location.getLongitude())
                        .toJSONObject()));
            }
            AppMethodBeat.o(32237);
        });
        AppMethodBeat.o(32234);
    }

    /**
     * Reads the cached last location without asking for a new fix. Unlike requestLocation, there
     * is no 0,0 check, and a null last location rejects the promise.
     */
    @DoricMethod
    public void getUserLocation(final DoricPromise promise) {
        AppMethodBeat.i(32232);
        if (LocationService.getService().getLastLocation() == null) {
            promise.reject();
        } else {
            promise.resolve(new JavaValue(new JSONBuilder()
                    .put("gpsCity", LocationService.getService().getLastLocation().getCity())
                    .put("latitude", LocationService.getService().getLastLocation().getLatitude())
                    .put("longitude", LocationService.getService().getLastLocation().getLongitude())
                    .toJSONObject()));
        }
        AppMethodBeat.o(32232);
    }
}
