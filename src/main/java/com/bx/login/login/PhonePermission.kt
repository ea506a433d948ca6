package com.bx.login.login

import android.app.Activity
import com.velvatra.permission.YppPermission
import com.velvatra.storage.cache.SPCacheService

/**
 * The phone state permission, asked once: the login home asks it, and whoever waits for that
 * answer (the splash's pending callback, a scheme link's route) goes on once it is given.
 */
object PhonePermission {

    private const val ASKED = "bx_read_phone_state_asked"

    /** Told once, with the answer, when the login home's request is answered. */
    private var pendingCallback: ((Boolean) -> Unit)? = null

    fun setPendingCallback(callback: (Boolean) -> Unit) {
        pendingCallback = callback
    }

    fun requestPermission(activity: Activity) {
        request(activity) { granted ->
            val callback = pendingCallback
            pendingCallback = null
            callback?.invoke(granted)
        }
    }

    /** Runs the callback at once when the permission was asked before, else once it is answered. */
    fun checkAndRequest(activity: Activity, callback: () -> Unit) {
        if (SPCacheService.getInstance().getWithDefault(ASKED, false)) {
            callback()
        } else {
            request(activity) { callback() }
        }
    }

    private fun request(activity: Activity, answer: (Boolean) -> Unit) {
        YppPermission.requestPhoneState(activity, "bxNormal") { granted ->
            SPCacheService.getInstance().put(ASKED, true)
            answer(granted)
        }
    }
}
