package com.bx.im.location;

import android.content.Context;
import android.location.LocationManager;

/**
 * The device's location service, as the location picker asks about it before it opens.
 */
public final class NimLocationManager {

    private NimLocationManager() {
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }
}
