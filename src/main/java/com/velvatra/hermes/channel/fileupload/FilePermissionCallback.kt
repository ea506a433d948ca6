/*
 * Permission-result callback: on a grant it runs the given action; on a refusal it shows a toast
 * only if storage write permission is reported denied.
 */
package com.velvatra.hermes.channel.fileupload

import android.app.Activity
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission

class FilePermissionCallback(
        private val grantCallback: Runnable?,
        private val activity: Activity
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        if (granted) {
            grantCallback?.run()
        } else {
            if (YppPermission.isDenied(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                LuxToast.show("请先开启应用存储权限")
            }
        }
    }
}
