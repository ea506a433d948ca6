/*
 * Shows an in-app allow/deny dialog that stands in for a clipboard permission, and stores the
 * answer in PermissionPreference: 1 after allow, 2 after deny. A request is skipped while another
 * is running. It is answered at once when the activity is gone or the stored state is already 1.
 * Otherwise the plugin's request hook runs, then the dialog, then the success or failure hook and
 * the completion hook.
 */
package com.velvatra.permission.common

import android.app.Activity
import android.content.DialogInterface
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.permission.YppPermissionImpl
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

object ClipBoardCompatUtil {

    // Set while a clipboard request is running so only one dialog is shown at a time
    private var isRequesting: Boolean = false

    fun isSupported(): Boolean {
        return true
    }

    fun requestMulti(
        activity: Activity?,
        scene: String,
        permission: String,
        callback: ((Boolean) -> Unit)?
    ): Disposable {
        // A second call while the flag is set gets an empty Disposable, and its callback is never
        // invoked.
        if (isRequesting) {
            return Disposables.empty()
        }
        isRequesting = true
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            isRequesting = false
            callback?.invoke(false)
            return Disposables.empty()
        }
        // Only state 1 skips the dialog; a stored 2 shows it again.
        val isGranted = PermissionPreference.getInstance()?.getClipboardState() == 1
        if (isGranted) {
            isRequesting = false
            callback?.invoke(true)
            return Disposables.empty()
        }
        val plugin = YppPermissionImpl.plugin
        val textCallback = plugin?.textCallback
        val textModel = textCallback?.getTextModel(permission)

        plugin?.onRequestPermission2(activity, scene, permission)
        val builder = LuxAlertDialog.Builder(activity)
        builder.setMessage(textModel?.dialogTitle ?: "要允许 当前应用 获取此设备的粘贴板权限吗？")
        builder.setTitle(textModel?.dialogContent ?: "包括: 读取剪切板和写入剪切板")
        builder.setCancelable(false)
        builder.setPositiveButton(
            "允许",
            DialogInterface.OnClickListener { _, _ ->
                plugin?.onSuccessByUser2(activity, scene, permission)
                PermissionPreference.getInstance()?.setClipboardState(1)
                callback?.invoke(true)
            })
        builder.setNegativeButton(
            "禁止",
            DialogInterface.OnClickListener { _, _ ->
                plugin?.onFailedByUser2(activity, scene, permission, true)
                PermissionPreference.getInstance()?.setClipboardState(2)
                callback?.invoke(false)
            })
        // The busy flag is cleared and onComplete2 fires when the dialog appears, not when a
        // button is pressed.
        builder.setShowListener {
            plugin?.onComplete2(scene)
            isRequesting = false
        }
        builder.show()
        return Disposables.empty()
    }

}
