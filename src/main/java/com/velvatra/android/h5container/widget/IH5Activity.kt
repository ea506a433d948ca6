package com.velvatra.android.h5container.widget

import android.app.Activity
import android.view.WindowManager
import com.velvatra.android.h5container.H5ActivityDelegate

/**
 * A screen that hosts an H5 page through an [H5ActivityDelegate].
 */
interface IH5Activity {
    fun getH5Delegate(): H5ActivityDelegate?
}

/**
 * The screen's side of the page's native input dialog (`KeyBoardInputPlugin`).
 */
fun IH5Activity.getInputStateHandler(): H5InputStateHandler = H5InputStateHandler(this as Activity)

/**
 * While the input dialog and its keyboard show, the screen's window is not resized under the page;
 * once they are gone, the window takes the soft input mode the screen's manifest entry gives it.
 */
class H5InputStateHandler(private val activity: Activity) {
    fun onInputShow() {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    fun onInputHide() {
        val info = activity.packageManager.getActivityInfo(activity.componentName, 0)
        activity.window.setSoftInputMode(info.softInputMode)
    }
}
