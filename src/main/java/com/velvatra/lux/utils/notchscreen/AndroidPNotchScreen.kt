/*
 * Finds the notch from the window's display cutout on API 28 and later. hasNotch always answers
 * true. getNotchSize measures only the first cutout rectangle, giving width then height. It
 * returns [0, 0] when there are no root insets or no cutout.
 */
package com.velvatra.lux.utils.notchscreen

import android.annotation.TargetApi
import android.app.Activity

@TargetApi(28)
class AndroidPNotchScreen : INotchScreen {

    override fun hasNotch(activity: Activity): Boolean {
        return true
    }

    override fun getNotchSize(activity: Activity): Array<Int> {
        val attributes = activity.window.decorView.rootWindowInsets
        val cutout = attributes?.displayCutout
        if (cutout != null) {
            val boundingRects = cutout.boundingRects
            return arrayOf(
                boundingRects[0].right - boundingRects[0].left,
                boundingRects[0].bottom - boundingRects[0].top
            )
        } else {
            return arrayOf(0, 0)
        }
    }
}
