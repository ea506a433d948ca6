/*
 * Lazily created singleton that forwards getAppId to whichever IIMConfigService implementation
 * ARouter resolves, returning an empty string when none is found.
 */
package com.bx.baseim.configservice

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

class IMConfigService : IIMConfigService {
    /**
     * Resolved once per instance at construction; stays null if ARouter finds no provider.
     */
    private var configService: IIMConfigService? = ARouter.getInstance().navigation(IIMConfigService::class.java)

    /**
     * The nested object holder creates the shared instance only on the first read of instance.
     */
    private object Inner {
        val service = IMConfigService()
    }

    companion object {

        val instance: IMConfigService
            get() {
                AppMethodBeat.i(30740)
                val constService = Inner.service
                AppMethodBeat.o(30740)
                return constService
            }
    }

    override fun init(context: Context?) {

    }

    override fun getAppId(): String {
        AppMethodBeat.i(30743)
        var appId = ""
        // With no resolved provider the call is skipped and the initial "" is returned.
        configService?.let {
            appId = it.getAppId() ?: ""
        }
        AppMethodBeat.o(30743)
        return appId
    }
}
