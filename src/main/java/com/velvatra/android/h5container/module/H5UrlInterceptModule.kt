package com.velvatra.android.h5container.module

import com.velvatra.android.h5container.core.H5Context

/**
 * The app's handling of the addresses a page navigates to (its routes, dialling, outside apps and
 * web pages); the app hands it to H5Manager through its Builder.
 */
interface H5UrlInterceptModule {
    /** Handles the page's navigation to [url]; true when it is handled. */
    fun intercept(h5Context: H5Context?, url: String?): Boolean
}
