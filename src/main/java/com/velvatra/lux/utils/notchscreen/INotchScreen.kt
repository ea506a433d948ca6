/*
 * The contract that LuxNotchScreenManager delegates to, one implementation per device family.
 */
package com.velvatra.lux.utils.notchscreen

import android.app.Activity

interface INotchScreen {
    fun hasNotch(activity: Activity): Boolean
    fun getNotchSize(activity: Activity): Array<Int>
}
