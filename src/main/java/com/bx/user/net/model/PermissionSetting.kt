/*
 * Holds one permission setting entry (title, description, key, scheme) and the fixed set of
 * permission key strings, which isPermissionValid checks a key against.
 */
package com.bx.user.net.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * 权限设置相关的数据类。
 * 包含权限类型常量及权限项设置的数据模型。
 */
data class PermissionSetting(
    var title: String?,
    var desc: String?,
    var key: String?,
    val scheme: String?
) : Serializable {

    /**
     * These nine strings are the only keys isPermissionValid accepts.
     */
    companion object {
        const val LOCATION = "LOCATION"                 // 定位权限
        const val FLOATING_WINDOW = "FLOATING_WINDOW"   // 悬浮窗权限
        const val CALL = "CALL"                         // 呼叫权限
        const val FILE = "FILE"                         // 文件权限
        const val PHONE = "PHONE"                       // 电话权限
        const val CALENDAR = "CALENDAR"                 // 日历权限
        const val MICROPHONE = "MICROPHONE"             // 麦克风权限
        const val CAMERA = "CAMERA"                     // 相机权限
        const val COMMON = "COMMON"                     // 通用权限
    }
    
    /**
     * 判断权限key是否有效。
     */
    fun isPermissionValid(key: String?): Boolean {
        AppMethodBeat.i(16537)
        // Matching is exact and case-sensitive: "CAMERA" gives true, while "camera" or null gives
        // false.
        val result = when (key) {
            LOCATION, FLOATING_WINDOW, CALL, FILE, PHONE, CALENDAR, MICROPHONE, CAMERA, COMMON -> true
            else -> false
        }
        // The result is held in a local so this closing call, with the same number as the opening
        // one, runs before the return.
        AppMethodBeat.o(16537)
        return result
    }

}
