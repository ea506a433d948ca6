package com.velvatra.android.h5container.module

/**
 * The app's device services that H5Manager hands the device plugin.
 */
interface H5DeviceModule {
    /** The network the device is on, as the page is told it. */
    fun getNetworkType(): String?

    /**
     * Locates the device: success, longitude, latitude, country, province, city, district and the
     * full address.
     */
    fun getGeoInfo(callback: (Boolean, String?, String?, String?, String?, String?, String?, String?) -> Unit)
}
