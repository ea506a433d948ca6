/*
 * Detects an Oppo notch in two ways. hasNotch checks the system feature
 * com.oppo.feature.screen.heteromorphism. getNotchSize reads the system property
 * ro.oppo.screen.heteromorphism by reflection and turns its corner coordinates into a width and
 * height. An empty property, a property that cannot be parsed or a failed reflection call all give
 * [0, 0] instead of throwing.
 */
package com.velvatra.lux.utils.notchscreen

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.text.TextUtils

@TargetApi(Build.VERSION_CODES.O)
class OppoNotchScreen : INotchScreen {
    override fun hasNotch(activity: Activity): Boolean {
        var result = false
        try {
            result =  activity.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
        }catch (t:Throwable){

        }
        return result
    }

    override fun getNotchSize(activity: Activity): Array<Int> {
        try {
            val mPropertyStr = getHeteromorphismProperty()
            return if(!TextUtils.isEmpty(mPropertyStr)){
                // property holds the notch bounds as "left,top:right,bottom"
                val split = mPropertyStr.split(":".toRegex()).toTypedArray()
                val leftAndTop = split[0].split(",".toRegex()).toTypedArray()
                val rightAndBottom = split[1].split(",".toRegex()).toTypedArray()
                val left = leftAndTop[0].toInt()
                val top = leftAndTop[1].toInt()
                val right = rightAndBottom[0].toInt()
                val bottom = rightAndBottom[1].toInt()
                // For example, the string "100,0:980,80" gives left 100, top 0, right 980 and
                // bottom 80, so the result is [880, 80].
                arrayOf(right - left,bottom - top)
            }else{
                arrayOf(0,0)
            }
        }catch (t:Throwable){

        }
        // This line is reached only when parsing or reflection throws, for example when there is
        // no ':' part or a number cannot be read.
        return arrayOf(0,0)
    }

    @SuppressLint("PrivateApi")
    fun getHeteromorphismProperty():String{
        // Starting from an empty string means that any failure leaves a value getNotchSize treats
        // as no notch.
        var property = String()
        try {
            val mClassType = Class.forName("android.os.SystemProperties")
            val getMethod = mClassType.getMethod("get",String::class.java)
            // get is static, so the created instance does not matter to the call. If newInstance
            // throws, the empty string is kept.
            val newInstanceObject = mClassType.newInstance()
            property = getMethod.invoke(newInstanceObject,"ro.oppo.screen.heteromorphism") as String
        }catch (t:Throwable){

        }
        return property
    }



}
