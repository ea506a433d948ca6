/*
 * Gives the H5 container two device facts: the network type, read through a utility using the
 * environment's context, and the device location, unpacked into eight string and flag arguments
 * for a page callback. getGeoInfo only registers a listener and returns; the callback runs later
 * from onLocationChanged.
 */
package com.bx.h5.module

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.module.H5DeviceModule
import com.velvatra.environment.EnvironmentService
import com.velvatra.locationservice.Location
import com.velvatra.locationservice.LocationListener
import com.velvatra.locationservice.LocationService
import com.velvatra.util.base.NetworkUtils

class BxDeviceModule : H5DeviceModule {
    override fun getNetworkType(): String {
        AppMethodBeat.i(5591);
        val networkType = NetworkUtils.getNetWorkType(EnvironmentService.getInstance().getContext())
        AppMethodBeat.o(5591);
        return networkType
    }

    /**
     * The callback takes, in order: a success flag, longitude, latitude, country, province, city,
     * district, and a last string that this class always passes empty.
     */
    override fun getGeoInfo(callback: (Boolean, String?, String?, String?, String?, String?, String?, String?) -> Unit) {
        AppMethodBeat.i(5592);
        LocationService.getService().requestLocation(object : LocationListener {
            override fun onLocationChanged(location: Location?) {
                AppMethodBeat.i(5590);
                // A null location is reported to the page as a failure with empty values.
                if (location != null) {
                    // Success is true only when erroCode is 0, but the coordinates are still
                    // turned into text on failure. For example, erroCode 3 with longitude 1.5
                    // gives false and "1.5". Null place names become "".
                    callback.invoke(
                        location.erroCode == 0,
                        "${location.longitude}",
                        "${location.latitude}",
                        location.country ?: "",
                        location.province ?: "",
                        location.city ?: "",
                        location.district ?: "",
                        ""
                    )
                } else {
                    callback.invoke(false, "", "", "", "", "", "", "")
                }
                AppMethodBeat.o(5590);
            }
        })
        // This closes the bracket as soon as the listener is registered, before any location has
        // arrived.
        AppMethodBeat.o(5592);
    }

}
