package com.velvatra.android.h5container.module

import android.content.Context

/**
 * The app's router that H5Manager keeps: opens an app address a page names.
 */
interface H5RouterModule {
    fun navigate(context: Context, url: String)
}
