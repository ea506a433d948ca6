/*
 * Holds one location provider for the whole process: a NimLocationProvider created once in the
 * static initializer and returned by getLocationProvider.
 */
package com.bx.im;

import com.bx.im.location.LocationProvider;
import com.bx.im.location.NimLocationProvider;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * UI配置类
 */
public final class NimUIKit {
    // 地理位置提供者
    public static final LocationProvider locationProvider;

    static {
        AppMethodBeat.i(38565);
        locationProvider = new NimLocationProvider();
        AppMethodBeat.o(38565);
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }
}
