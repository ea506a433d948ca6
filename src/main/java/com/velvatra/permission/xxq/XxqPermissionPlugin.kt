/*
 * Permission plugin that shows a floating explanation over the activity for some scenes while a
 * request is pending, and removes it once the user answers or the flow ends. Each permission's
 * pending state lives in permissionStates. The delayed task that attaches the view checks this
 * state, so a result that arrives within 200 ms stops the view from appearing. A denial without
 * rationale in the listed scenes opens the forbidden dialog, but only while
 * YppPermissionImpl.isEnabled is true. onComplete2 clears all state and sets that flag back to
 * true for the next flow.
 */
package com.velvatra.permission.xxq

import android.app.Activity
import com.velvatra.permission.YppForbiddenUtil
import com.velvatra.permission.YppPermissionImpl
import com.velvatra.permission.common.AbstractPermissionPlugin
import com.velvatra.permission.common.CommonPermissionFloatView
import com.velvatra.permission.common.CommonTextCallback
import java.lang.ref.WeakReference

internal class XxqPermissionPlugin : AbstractPermissionPlugin() {

    override fun createTextCallback(noParam: Int): CommonTextCallback {
        // noParam is ignored, so every callback shows the same fixed app name.
        return XxqTextImpl("星光秀")
    }


    // region float view
    // true while a permission request is still pending
    private val permissionStates = HashMap<String, Boolean?>()
    /**
     * Holds the view only weakly, so this plugin alone does not keep a detached view alive.
     */
    private var floatViewRef: WeakReference<CommonPermissionFloatView?>? = null
    //endregion

    override fun onRequestPermission2(activity: Activity, scene: String, permission: String) {
        super.onRequestPermission2(activity, scene, permission)
        // Set before the delayed task is posted, so that task sees true unless a result clears it
        // first.
        permissionStates[permission] = true
        // region 悬浮窗仅申请弹窗
        if (scene == "xxqNormal"
                || scene == "unknown"
                || scene == "h5")
            // The task runs 200 ms later and only if the decor view exists; a grant or denial in
            // between sets the state to false and the view is skipped.
            activity.window?.decorView?.postDelayed({
                try {
                    if (permissionStates[permission] == true) {
                        // Removes any view this plugin attached earlier, so at most one of its
                        // views is tracked at a time.
                        dismissFloatView()
                        val view = CommonPermissionFloatView.attach2Decor(activity)
                        view?.updateText(permission, textCallback)
                        floatViewRef = WeakReference(view)
                    }
                } catch (ex: Exception) {
                }
            }, 200)
        // endregion
    }

    override fun onFailedByUser2(activity: Activity, scene: String, permission: String, shouldShowRequestPermissionRationale: Boolean) {
        super.onFailedByUser2(activity, scene, permission, shouldShowRequestPermissionRationale)
        // Set to false so a delayed attach task still pending for this permission does nothing.
        permissionStates[permission] = false
        dismissFloatView()
        // region 禁止后仅弹窗
        if (
                (scene == "xxqNormal"
                        || scene == "xxqSetting"
                        || scene == "unknown"
                        || scene == "h5")
                && !shouldShowRequestPermissionRationale
                && YppPermissionImpl.isEnabled) {
            YppForbiddenUtil.showForbidden(activity, permission)
        }
        //endregion
    }

    override fun onSuccessByUser2(activity: Activity, scene: String, permission: String) {
        super.onSuccessByUser2(activity, scene, permission)
        permissionStates[permission] = false
        dismissFloatView()
    }

    override fun onComplete2(scene: String) {
        super.onComplete2(scene)

        permissionStates.clear()
        dismissFloatView()
        // Re-enables the forbidden dialog for the next request flow, whatever earlier code set it
        // to.
        YppPermissionImpl.isEnabled = true
    }

    private fun dismissFloatView() {
        CommonPermissionFloatView.detach(floatViewRef?.get())
        // Drops the reference so a later dismiss does not detach the same view again.
        floatViewRef = null
    }
}
