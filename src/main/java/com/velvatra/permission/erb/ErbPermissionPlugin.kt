/*
 * Shows a short explanation float view while a permission request is pending, and removes it once
 * the request is resolved. onRequestPermission2 marks the permission pending and posts a 200 ms
 * check for certain scenes. If no result has arrived by then, the check attaches the float view. A
 * grant, a denial or onComplete2 clears the pending mark first, so a late check does nothing. A
 * denial with no rationale in some scenes also shows the forbidden screen, but only when
 * YppPermissionImpl.isEnabled is set.
 */
package com.velvatra.permission.erb

import android.app.Activity
import com.velvatra.permission.YppForbiddenUtil
import com.velvatra.permission.YppPermissionImpl
import com.velvatra.permission.common.AbstractPermissionPlugin
import com.velvatra.permission.common.CommonPermissionFloatView
import com.velvatra.permission.common.CommonTextCallback
import java.lang.ref.WeakReference

class ErbPermissionPlugin : AbstractPermissionPlugin() {
    /**
     * Holds at most one attached view at a time. The weak reference means this plugin does not
     * keep the view alive.
     */
    private var floatViewRef: WeakReference<CommonPermissionFloatView>? = null
    /**
     * true means the request has started and no result has arrived; false means it was granted or
     * denied. A missing key means onComplete2 has already cleared the map.
     */
    private val permissionStates = HashMap<String, Boolean>()

    /**
     * The int argument is ignored; the text always uses the app name "耳边".
     */
    override fun createTextCallback(@Suppress("UNUSED_PARAMETER") noParam: Int): CommonTextCallback = ErbTextImpl("耳边")
    override fun onRequestPermission2(activity: Activity, scene: String, permission: String) {
        super.onRequestPermission2(activity, scene, permission)
        permissionStates[permission] = true

        when (scene) {
            "bxNormal", "bxSetting", "unknown", "h5" -> {
                // With no window, the pending state is still recorded but no view is ever shown.
                val view = activity.window?.decorView ?: return
                // Show the explanation float view only if the request is still pending after the delay
                view.postDelayed({
                    try {
                        // Returns without showing anything if onComplete2 cleared the map before
                        // the 200 ms passed.
                        val state = permissionStates[permission] ?: return@postDelayed
                        if (state) {
                            // Removes any earlier view first, so overlapping requests never stack
                            // two float views.
                            dismissFloatView()
                            val floatView = CommonPermissionFloatView.attach2Decor(activity)
                            floatView?.updateText(permission, textCallback)
                            floatViewRef = WeakReference(floatView)
                        }
                    } catch (e: Exception) {
                    }
                }, 200)
            }
        }
    }

    override fun onSuccessByUser2(activity: Activity, scene: String, permission: String) {
        super.onSuccessByUser2(activity, scene, permission)
        permissionStates[permission] = false
        dismissFloatView()
    }

    override fun onFailedByUser2(activity: Activity, scene: String, permission: String, shouldShowRequestPermissionRationale: Boolean) {
        super.onFailedByUser2(activity, scene, permission, shouldShowRequestPermissionRationale)
        permissionStates[permission] = false
        dismissFloatView()

        // "bxSetting" is missing from this list, so denials in that scene never show the forbidden
        // screen.
        when (scene) {
            "bxNormal", "unknown", "h5" -> {
                // A false rationale flag after a denial usually means the system will not ask
                // again, for example after the user chose "don't ask again".
                if (!shouldShowRequestPermissionRationale) {
                    if (YppPermissionImpl.isEnabled) {
                        YppForbiddenUtil.showForbidden(activity, permission)
                    }
                }
            }
        }
    }

    private fun dismissFloatView() {
        CommonPermissionFloatView.detach(floatViewRef?.get())
        // Drops the reference so a later dismiss does not detach the same view twice.
        floatViewRef = null
    }

    override fun onComplete2(scene: String) {
        super.onComplete2(scene)
        // Clearing rather than setting false makes any 200 ms check that is still queued hit the
        // null branch and stop.
        permissionStates.clear()
        dismissFloatView()
    }
}
