/*
 * Initializes YppKayleManager with the given activity and does nothing when the activity is null.
 */
package com.bx.container.utils

import android.app.Activity
import com.velvatra.kayle.YppKayleManager

object AppStatusCheckUtil {

    fun checkAppStatus(context: Activity?) {
        context?.let {
            YppKayleManager.instance.init(context)
        }
    }
}
