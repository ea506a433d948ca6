/*
 * Shows a permission explanation view on top of the activity while a system permission request is
 * still open, and removes it once the user answers. The base plugin's callbacks drive a
 * per-permission pending flag. A request sets the flag, a grant or denial clears it and dismisses
 * the view, and completion clears all flags. The view appears only if the flag is still set 200 ms
 * after the request. In some scenes, a denial that leaves no rationale to show, while
 * YppPermissionImpl is enabled, opens the forbidden prompt. At most one view is kept, and it is
 * held only through a weak reference.
 */
package com.velvatra.permission.mvp

import android.app.Activity
import com.velvatra.permission.YppForbiddenUtil
import com.velvatra.permission.YppPermissionImpl
import com.velvatra.permission.common.AbstractPermissionPlugin
import com.velvatra.permission.common.CommonPermissionFloatView
import com.velvatra.permission.common.CommonTextCallback
import java.lang.ref.WeakReference

class MvpPermissionPlugin : AbstractPermissionPlugin() {

    /**
     * The value is true while a request for that permission awaits the user's answer, and false or
     * absent otherwise.
     */
    private val permissionStates = HashMap<String, Boolean>()
    private var floatViewRef: WeakReference<CommonPermissionFloatView>? = null

    /**
     * The parameter is ignored, so every text comes from an MvpTextImpl named "MVP".
     */
    override fun createTextCallback(noParam: Int): CommonTextCallback {
        return MvpTextImpl("MVP")
    }

    override fun onRequestPermission2(activity: Activity, scene: String, permission: String) {
        super.onRequestPermission2(activity, scene, permission)
        // The flag is set before the scene check, so every scene tracks pending state.
        permissionStates[permission] = true

        // Scenes outside these four get no explanation view.
        if (scene != "bxNormal" && scene != "bxSetting" && scene != "unknown" && scene != "h5") {
            return
        }

        // Show the explanation view only if the request is still pending after the delay
        activity.window?.decorView?.postDelayed({
            try {
                // A grant or denial that arrives within the 200 ms sets this flag to false, so the
                // view is skipped.
                if (permissionStates[permission] == true) {
                    // Any earlier view is removed first, so no more than one stays attached.
                    dismissFloatView()
                    val view = CommonPermissionFloatView.attach2Decor(activity)
                    view?.updateText(permission, textCallback)
                    floatViewRef = WeakReference(view)
                }
            } catch (e: Exception) {
            }
        }, 200)
    }

    override fun onComplete2(scene: String) {
        super.onComplete2(scene)

        // Clearing the flags also stops any delayed view that has not yet run from attaching.
        permissionStates.clear()
        dismissFloatView()
    }

    override fun onSuccessByUser2(activity: Activity, scene: String, permission: String) {
        super.onSuccessByUser2(activity, scene, permission)

        permissionStates[permission] = false
        dismissFloatView()
    }

    override fun onFailedByUser2(activity: Activity, scene: String, permission: String, shouldShowRequestPermissionRationale: Boolean) {
        super.onFailedByUser2(activity, scene, permission, shouldShowRequestPermissionRationale)
        // The flag is cleared before the forbidden check, so a pending delayed view will not
        // appear on top of that prompt.
        permissionStates[permission] = false
        dismissFloatView()
        // Denied without a rationale to show, i.e. the system will no longer ask
        if ((scene == "bxNormal" || scene == "unknown" || scene == "h5")
                && !shouldShowRequestPermissionRationale && YppPermissionImpl.isEnabled) {
            YppForbiddenUtil.showForbidden(activity, permission)
        }
    }

    private fun dismissFloatView() {
        CommonPermissionFloatView.detach(floatViewRef?.get())
        floatViewRef = null
    }
}
