/*
 * Sends the user to this app's system settings page after a permission was refused.
 * showForbiddenDialog looks up the permission's texts and passes them to showSettingDialog. That
 * dialog's confirm button opens the app-details settings screen, and its cancel button only closes
 * the dialog.
 */
package com.velvatra.permission.common

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.velvatra.lux.widget.dialog.LuxAlertDialog

object CommonForbiddenUtil {

    fun showForbiddenDialog(
        activity: Activity,
        permission: String,
        textCallback: CommonTextCallback
    ) {
        val model = textCallback.getTextModel(permission)
        showSettingDialog(
            activity,
            model.dialogTitle,
            model.dialogContent
        )
    }

    fun showSettingDialog(activity: Activity, titleString: String, contentString: String) {
        val builder = LuxAlertDialog.Builder(activity)
        builder.setMessage(titleString)
        builder.setTitle(contentString)
        builder.setPositiveButton(
            "确定",
            DialogInterface.OnClickListener { _, _ -> gotoAppSettings(activity) })
        builder.setNegativeButton("取消", null)
        builder.show()
    }

    /**
     * Any exception from building or starting the intent is swallowed, and a null activity starts
     * nothing.
     */
    fun gotoAppSettings(activity: Activity?) {
        try {
            val intent = Intent()
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", activity?.packageName, null)
            activity?.startActivity(intent)
        } catch (e: Exception) {
        }
    }
}
