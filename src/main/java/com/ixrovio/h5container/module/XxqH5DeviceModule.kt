/*
 * Reports device information to the H5 container. Geolocation requests get no reply, and the
 * network type maps NetworkUtils' integer state to a label.
 */
package com.ixrovio.h5container.module

import com.velvatra.android.h5container.module.H5DeviceModule
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.NetworkUtils

class XxqH5DeviceModule : H5DeviceModule {

    // 无接口
    override fun getGeoInfo(callback: (Boolean, String?, String?, String?, String?, String?, String?, String?) -> Unit) {
    }

    override fun getNetworkType(): String? {
        // States 0 and 2, and any value outside 0–5, map to UNKNOWN; for example, 4 gives "3G".
        return when (NetworkUtils.getNetWorkState(EnvironmentService.getInstance().context)) {
            0 -> "UNKNOWN"
            1 -> "WIFI"
            2 -> "UNKNOWN"
            3 -> "2G"
            4 -> "3G"
            5 -> "4G"
            else -> "UNKNOWN"
        }
    }

}
