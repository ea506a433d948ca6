/*
 * Reacts to the base plugin's permission lifecycle callbacks by showing and removing a floating
 * explanation view on the requesting activity. A request in one of the listed scenes schedules the
 * view to be attached 200 ms later. A grant, a denial or completion of the flow removes it.
 * permissionResults is shared between the callbacks and the delayed task, so an answer that
 * arrives before the delay ends stops the view from appearing. A denial in most of the same scenes
 * can also open the forbidden prompt.
 */
package com.velvatra.permission.bixin

import android.app.Activity
import com.velvatra.permission.YppForbiddenUtil
import com.velvatra.permission.YppPermissionImpl
import com.velvatra.permission.common.AbstractPermissionPlugin
import com.velvatra.permission.common.CommonPermissionFloatView
import com.velvatra.permission.common.CommonTextCallback
import java.lang.ref.WeakReference
import java.util.HashMap

class BixinPermissionPlugin : AbstractPermissionPlugin() {

    /**
     * Weak, so this plugin does not keep a detached view or its activity reachable.
     */
    private var floatViewRef: WeakReference<CommonPermissionFloatView>? = null
    /**
     * True means requested and not yet answered; false means answered. The delayed task reads it
     * to decide whether to show the view.
     */
    private val permissionResults = HashMap<String, Boolean?>()

    override fun createTextCallback(actType: Int): CommonTextCallback {
        // actType is ignored, and every call builds a new BixinTextImpl.
        return BixinTextImpl("示例应用")
    }

    override fun onComplete2(scene: String) {
        super.onComplete2(scene)
        permissionResults.clear()
        dismissFloatView()
    }

    override fun onSuccessByUser2(activity: Activity, scene: String, permission: String) {
        super.onSuccessByUser2(activity, scene, permission)
        // Setting false makes any pending delayed task return without attaching the view.
        permissionResults[permission] = false
        dismissFloatView()
    }

    override fun onRequestPermission2(activity: Activity, scene: String, permission: String) {
        super.onRequestPermission2(activity, scene, permission)
        permissionResults[permission] = true
        // The setting scene shows the view here but is not in the scene list that triggers the
        // forbidden prompt on denial.
        if (
            !(scene == SCENE_BX_NORMAL || scene == SCENE_BX_SETTING || scene == SCENE_UNKNOWN || scene == SCENE_H5 || scene == BIXIN_SCENE_SAME_CITY)
        ) {
            return
        }
        // If the window or decor view is null, nothing is scheduled. Any exception in the task is
        // swallowed.
        activity.window?.decorView?.postDelayed({
            try {
                // Example: the user grants within 200 ms, onSuccessByUser2 stores false first, and
                // this check stops the view.
                if (permissionResults[permission] != true) {
                    return@postDelayed
                }
                // Removes any earlier view, so at most one view is tracked by floatViewRef.
                dismissFloatView()
                val floatView = CommonPermissionFloatView.attach2Decor(activity)
                (textCallback as? BixinTextImpl)?.scene = scene
                floatView?.updateText(permission, textCallback)
                floatViewRef = WeakReference(floatView)

            } catch (e: Exception) {
            }
        }, 200)
    }

    override fun onFailedByUser2(activity: Activity, scene: String, permission: String, userRejectWithChecked: Boolean) {
        super.onFailedByUser2(activity, scene, permission, userRejectWithChecked)
        //取消记录
        permissionResults[permission] = false
        dismissFloatView()
        // The prompt opens only when userRejectWithChecked is false and
        // YppPermissionImpl.isEnabled is true.
        if (
            (scene == SCENE_BX_NORMAL || scene == SCENE_UNKNOWN || scene == SCENE_H5 || scene == BIXIN_SCENE_SAME_CITY)
            && (!userRejectWithChecked && YppPermissionImpl.isEnabled)) {
            YppForbiddenUtil.showForbidden(activity, permission)
        }
    }

    private fun dismissFloatView() {
        // get() yields null when no view was stored or it has been collected, and detach then
        // receives null.
        CommonPermissionFloatView.detach(floatViewRef?.get())
        floatViewRef = null
    }

    companion object {
        const val SCENE_BX_NORMAL = "bxNormal"
        const val SCENE_BX_SETTING = "bxSetting"
        const val SCENE_UNKNOWN = "unknown"
        const val SCENE_H5 = "h5"
        const val BIXIN_SCENE_SAME_CITY = "bx_scene_same_city"
    }
}
