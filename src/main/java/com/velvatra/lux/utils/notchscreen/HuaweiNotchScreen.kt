/*
 * Asks Huawei's HwNotchSizeUtil class, loaded by reflection, about the notch. Both methods catch
 * any Throwable. A missing class or method, a failed call or a mismatched result therefore gives
 * false or [0, 0] instead of an exception.
 */
package com.velvatra.lux.utils.notchscreen

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build

@TargetApi(Build.VERSION_CODES.O)
class HuaweiNotchScreen : INotchScreen {
    override fun hasNotch(activity: Activity): Boolean {
        var result = false
        try {
            val clazz = activity.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val method = clazz.getMethod("hasNotchInScreen")
            // hasNotchInScreen is called as a static method, so the object passed to invoke plays
            // no part.
            result = method.invoke(clazz) as Boolean
        } catch (throwable: Throwable) {

        }
        return result
    }

    override fun getNotchSize(activity: Activity): Array<Int> {
        var result = arrayOf(0, 0)
        try {
            val clazz = activity.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val method = clazz.getMethod("getNotchSize")
            // A return value that is not an Array<Int> fails the cast here and leaves [0, 0].
            result = method.invoke(clazz) as Array<Int>
        } catch (throwable: Throwable) {

        }
        return result
    }
}
