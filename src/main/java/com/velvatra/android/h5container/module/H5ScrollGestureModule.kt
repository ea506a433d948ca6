package com.velvatra.android.h5container.module

/**
 * Lets the page start and stop the host's own scroll gesture (ScrollGesturePlugin).
 */
interface H5ScrollGestureModule {
    fun startScrollGesture()
    fun stopScrollGesture()
}
