package com.velvatra.android.h5container.module

import com.velvatra.android.h5container.page.H5ViewPage

/**
 * Builds the page view an H5 screen shows: the full page, or the secondary (half) one.
 */
interface H5PageViewFactory {
    fun createPrimaryPage(): H5ViewPage?
    fun createSecondaryPage(): H5ViewPage?
}
