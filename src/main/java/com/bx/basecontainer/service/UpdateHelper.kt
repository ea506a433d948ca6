/*
 * Exposes update checking as a singleton that forwards each checkUpdate call to the IUpdateService
 * implementation that ARouter resolves, wrapping the call in AppMethodBeat enter and exit marks
 * that share one id.
 */
package com.bx.basecontainer.service

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

object UpdateHelper : IUpdateService {

    override fun checkUpdate(activity: FragmentActivity, activeCheck: Boolean) {
        AppMethodBeat.i(39463)
        ARouter.getInstance().navigation(IUpdateService::class.java).checkUpdate(activity, activeCheck)
        AppMethodBeat.o(39463)
    }

    override fun init(context: Context?) {}

}
