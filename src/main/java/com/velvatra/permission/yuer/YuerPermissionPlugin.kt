/*
 * Shows a floating explanation view over the activity while a permission request is pending, and
 * handles user refusal for certain scenes. onRequestPermission2 marks the permission as pending in
 * results. For the yrNormal, yrSetting, unknown and h5 scenes it then posts a delayed task that
 * attaches the view only if the permission is still pending. Success, refusal and completion clear
 * that state and detach the view through dismissFloatView, which is the only place floatViewRef is
 * released.
 */
package com.velvatra.permission.yuer

import android.app.Activity
import com.velvatra.lux.utils.getResString
import com.velvatra.permission.R
import com.velvatra.permission.YppForbiddenUtil
import com.velvatra.permission.YppPermissionImpl
import com.velvatra.permission.common.AbstractPermissionPlugin
import com.velvatra.permission.common.CommonPermissionFloatView
import com.velvatra.permission.common.CommonTextCallback
import java.lang.ref.WeakReference

class YuerPermissionPlugin : AbstractPermissionPlugin() {
    /**
     * Whether the request for each permission is still pending.
     */
    private val results = HashMap<String, Boolean>()

    /**
     * Held weakly so the plugin does not keep the attached view reachable; it is null when no view
     * has been stored.
     */
    private var floatViewRef: WeakReference<CommonPermissionFloatView?>? = null

    override fun createTextCallback(type: Int): CommonTextCallback {
        // Falls back to the literal name when the resource lookup returns null; the name fills the
        // %s placeholders in YuerTextImpl.
        val appName = getResString(R.string.started_common_impl) ?: "鱼耳"
        return YuerTextImpl(appName)
    }

    override fun onComplete2(scene: String) {
        super.onComplete2(scene)
        results.clear()
        dismissFloatView()
    }

    override fun onFailedByUser2(
        context: Activity,
        scene: String,
        permission: String,
        shouldShowRequestPermissionRationale: Boolean
    ) {
        super.onFailedByUser2(context, scene, permission, shouldShowRequestPermissionRationale)
        // Setting the flag to false makes a delayed attach that is still queued skip showing the
        // view after the refusal.
        results[permission] = false
        dismissFloatView()
        if ((scene == "yrNormal" || scene == "unknown" || scene == "h5")) {
            // The forbidden prompt appears only when no rationale will be shown and
            // YppPermissionImpl.isEnabled is true. yrSetting gets the float view but never reaches
            // this branch.
            if (!shouldShowRequestPermissionRationale && YppPermissionImpl.isEnabled) {
                YppForbiddenUtil.showForbidden(context, permission)
            }
        }
    }

    override fun onRequestPermission2(context: Activity, scene: String, permission: String) {
        super.onRequestPermission2(context, scene, permission)
        results[permission] = true
        if (scene == "yrNormal"
            || scene == "yrSetting"
            || scene == "unknown"
            || scene == "h5"
        ) {
            // With the 200 ms delay, an answer given within that time sets the flag false first,
            // so the view never appears. A null window or decor view skips the post entirely.
            context.window?.decorView?.postDelayed({
                try {
                    if (results[permission] == true) {
                        // Detaches any earlier view first, so floatViewRef tracks a single view.
                        dismissFloatView()
                        val view = CommonPermissionFloatView.attach2Decor(context)
                        view?.updateText(permission, textCallback)
                        floatViewRef = WeakReference(view)
                    }
                } catch (t: Exception) {
                }
            }, 200)
        }
    }

    override fun onSuccessByUser2(context: Activity, scene: String, permission: String) {
        super.onSuccessByUser2(context, scene, permission)
        results[permission] = false
        dismissFloatView()
    }

    /**
     * Passes the referenced view to detach, or null if none was stored or it was collected, then
     * drops the reference.
     */
    private fun dismissFloatView() {
        CommonPermissionFloatView.detach(floatViewRef?.get())
        floatViewRef = null
    }
}
