package com.velvatra.android.h5container.widget

import com.velvatra.android.h5container.H5ActivityDelegate

/**
 * A screen that hosts an H5 page through an [H5ActivityDelegate].
 */
interface IH5Activity {
    fun getH5Delegate(): H5ActivityDelegate?
}
