/*
 * Reads MIUI's notch flag and size. hasNotch calls the hidden SystemProperties.getInt by
 * reflection and is true only when ro.miui.notch equals 1. Any failure gives false. Sizes come
 * from the platform dimensions notch_width and notch_height in pixels, with 0 for a dimension that
 * does not exist.
 */
package com.velvatra.lux.utils.notchscreen

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build

@TargetApi(Build.VERSION_CODES.O)
class MiNotchScreen : INotchScreen {
    @SuppressLint("PrivateApi")
    override fun hasNotch(activity: Activity): Boolean {
        try {
            // getInt is static, so invoke gets null as the receiver. The 0 is the default when the
            // property is unset.
            return Class.forName("android.os.SystemProperties")
                .getMethod("getInt",String::class.java,Int::class.java)
                .invoke(null,"ro.miui.notch",0) as Int == 1
        }catch (t:Throwable){
        }
        return false
    }

    override fun getNotchSize(activity: Activity): Array<Int> {
        // The order is width then height, the same as the other implementations.
        return arrayOf(getNotchWidth(activity),getNotchHeight(activity))
    }

    fun getNotchHeight(context: Context):Int{
        // getIdentifier returns 0 when no such resource exists, which is why the check is > 0.
        val resourceId = context.resources.getIdentifier("notch_height", "dimen", "android")
        return if (resourceId > 0){
             context.resources.getDimensionPixelSize(resourceId)
        }else{
            0
        }
    }

    fun getNotchWidth(context: Context):Int{
        val resourceId = context.resources.getIdentifier("notch_width", "dimen", "android")
        return if (resourceId > 0){
            context.resources.getDimensionPixelSize(resourceId)
        }else{
            0
        }
    }


}
