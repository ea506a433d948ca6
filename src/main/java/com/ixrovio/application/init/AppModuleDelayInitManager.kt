package com.ixrovio.application.init

import android.app.Application
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.moduleinit.ModuleInitManager

/**
 * The modules that start after [AppModuleInitManager]'s: the IM SDK's config, the IM client and
 * its notifications, patches, the MIIT device ids, anti-fraud (Shumei) and live. They start once a
 * process; in the main process only after the user agreement.
 */
object AppModuleDelayInitManager : ModuleInitManager() {

    @Volatile
    private var started = false

    init {
        addModule(YXIMConfigInit())
        addModule(IMInit())
        addModule(AvengerInit())
        addModule(MiitMdidInit())
        addModule(ShuMeiInit())
        addModule(LiveInit())
    }

    override fun initModules(application: Application?) {
        if (!started) {
            started = true
            super.initModules(application)
        }
    }
}

/** Starts the delayed modules once the user has agreed to the user agreement. */
fun initDelayedIfEnabled(application: Application) {
    if (GeneralPreference.getInstance().agreementStatus != 0) {
        initDelayedModules(application)
    }
}

fun initDelayedModules(application: Application) {
    AppModuleDelayInitManager.initModules(application)
}
