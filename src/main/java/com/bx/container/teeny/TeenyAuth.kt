/*
 * Opens the web page for the "/id-subway-simple/" path through ARouter, optionally marking the
 * request as a state change.
 */
package com.bx.container.teeny

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basecontainer.getWebH5SchemeByPath
import com.bx.core.service.AppDefines

object TeenyAuth {


    fun navigateToIdSubway(context: Context, stateChange: Boolean = false) {
        var url = AppDefines.getWebH5SchemeByPath("/id-subway-simple/")
        if (stateChange) {
            // The query is appended as a plain string, so the path URL must not already carry a
            // query.
            url += "?stateChange=true"
        }
        // greenChannel skips ARouter interceptors. NEW_TASK lets a non-Activity context start it,
        // and CLEAR_TOP clears anything above an existing instance.
        ARouter.getInstance().build(url)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .greenChannel()
                .navigation(context)
    }
}
