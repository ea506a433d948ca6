package com.velvatra.android.h5container.module

/**
 * A module the app hands to H5Manager through its Builder; members are added as the plugins that
 * call them come into the build.
 */
interface H5UrlTransformModule {
    /** The address a link the page follows is opened at. */
    fun transformUrl(url: String?): String?
}
