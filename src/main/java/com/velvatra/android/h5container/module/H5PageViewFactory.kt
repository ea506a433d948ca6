package com.velvatra.android.h5container.module

import com.velvatra.android.h5container.page.H5ViewPage

/**
 * Builds the page view an H5 screen shows: the app's own page, or its default one.
 */
interface H5PageViewFactory {
    fun create(): H5ViewPage?
    fun createDefault(): H5ViewPage?
}
