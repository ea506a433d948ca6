/*
 * Singleton that implements IIMUserSettingService by handing every call to an implementation
 * looked up through ARouter. Each call is wrapped in an AppMethodBeat i/o pair.
 */
package com.bx.baseim.util

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * IM用户设置服务单例
 */
object IMUserSettingService : IIMUserSettingService {

    /**
     * The lookup runs once, when the object is first touched. Its result is stored in a non-null
     * Kotlin type, so a null lookup fails at that point.
     */
    private val service: IIMUserSettingService =
        ARouter.getInstance().navigation(IIMUserSettingService::class.java)

    override fun isRemindEnabled(): Boolean {
        AppMethodBeat.i(32392)
        val enabled = service.isRemindEnabled()
        AppMethodBeat.o(32392)
        return enabled
    }

    override fun isNotifyEnabled(): Boolean {
        AppMethodBeat.i(32393)
        val enabled = service.isNotifyEnabled()
        AppMethodBeat.o(32393)
        return enabled
    }

    override fun clearSettings() {
        AppMethodBeat.i(32395)
        service.clearSettings()
        AppMethodBeat.o(32395)
    }

    override fun init(context: Context) {
        AppMethodBeat.i(32391)
        service.init(context)
        AppMethodBeat.o(32391)
    }
}
