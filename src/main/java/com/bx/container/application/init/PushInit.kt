package com.bx.container.application.init

import android.app.Application
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.pushservice.helper.YppPushManager

/** Reports the push registration ids to the backend as the push channels hand them over. */
class PushInit : ModuleInit() {
    override fun tag(): String = "Push"

    override fun init(application: Application?) {
        YppPushManager.registerPushListeners()
    }
}
