/*
 * Stores one integer clipboard state in the shared-preference file "YppPermission", opened with
 * the environment service's context. Callers reach it through a lazily created singleton, and the
 * value defaults to 0 when nothing has been saved.
 */
package com.velvatra.permission.common

import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService

class PermissionPreference : BaseSPUtil(EnvironmentService.getInstance().context, "YppPermission") {
    companion object {
        private const val KEY_CLIPBOARD_STATE = "key_clipboard_state"

        private var instance: PermissionPreference? = null
        @Synchronized
        fun getInstance(): PermissionPreference? {
            // The first call creates the instance. @Synchronized on this method already makes
            // callers take turns, so every later call gets that same object back.
            if (instance == null) {
                synchronized(PermissionPreference::class.java) {
                    instance = PermissionPreference()
                }
            }
            return instance
        }
    }

    /**
     * Reads with a default of 0 and converts the result to Int.
     */
    fun getClipboardState() = get(KEY_CLIPBOARD_STATE, 0).toInt()

    fun setClipboardState(state: Int) {
        put(KEY_CLIPBOARD_STATE, state)
    }
}
