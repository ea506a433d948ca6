/*
 * Base class for a permission plugin. It creates the text callback that dialogs and float views
 * read their strings from, caches it, and lets the app replace it. It also offers four overridable
 * hooks for request, user success, user failure and completion, which by default only log under
 * the YppPermission tag.
 */
package com.velvatra.permission.common

import android.app.Activity
import android.util.Log

abstract class AbstractPermissionPlugin {

    private var cachedTextCallback: CommonTextCallback? = null

    val textCallback: CommonTextCallback
        get() = cachedTextCallback ?: createTextCallback(-1).also {
            cachedTextCallback = it
        }

    /** Gives the plugin the texts the app shows, in place of the ones it would create. */
    fun setTextCallback(callback: CommonTextCallback) {
        cachedTextCallback = callback
    }

    abstract fun createTextCallback(noParam: Int): CommonTextCallback

    open fun onSuccessByUser2(activity: Activity, scene: String, permission: String) {
        Log.v("YppPermission", "onSuccessByUser($scene, $permission)")
    }

    open fun onFailedByUser2(
        activity: Activity,
        scene: String,
        permission: String,
        shouldShowRequestPermissionRationale: Boolean
    ) {
        Log.v("YppPermission", "onFailedByUser($scene, $permission, $shouldShowRequestPermissionRationale)")
    }

    open fun onRequestPermission2(activity: Activity, scene: String, permission: String) {
        Log.v("YppPermission", "onRequestPermission($scene, $permission)")
    }

    open fun onComplete2(scene: String) {
        Log.v("YppPermission", "onComplete($scene)")
    }

}
