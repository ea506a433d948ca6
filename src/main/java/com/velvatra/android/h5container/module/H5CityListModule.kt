package com.velvatra.android.h5container.module

/**
 * A module the app hands to H5Manager through its Builder; members are added as the plugins that
 * call them come into the build.
 */
interface H5CityListModule {
    /** Fetches the city list and hands it to the listener. */
    fun setCallbackCityList(listener: H5CallbackCityListener?)
}
