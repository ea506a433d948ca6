/*
 * Shows the forbidden-permission dialog for one permission, handing it the installed plugin's text
 * callback, or an MvpTextImpl built with "MVP" when the plugin or its text callback is null.
 */
package com.velvatra.permission

import android.app.Activity
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.permission.common.CommonForbiddenUtil
import com.velvatra.permission.common.CommonTextCallback
import com.velvatra.permission.mvp.MvpTextImpl

object YppForbiddenUtil {
    /**
     * 禁用提示
     */
    fun showForbidden(activity: Activity, permission: String) {
        AppMethodBeat.i(26245);
        val commonCallback: CommonTextCallback = YppPermissionImpl.plugin?.textCallback ?: MvpTextImpl("MVP")
        CommonForbiddenUtil.showForbiddenDialog(activity, permission, commonCallback)
        AppMethodBeat.o(26245);
    }
}
