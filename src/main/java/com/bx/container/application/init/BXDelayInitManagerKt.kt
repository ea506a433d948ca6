/*
 * Starts the deferred startup only after the user agreement is accepted: Soraka is set up first,
 * then BXDelayInitManager runs its modules; otherwise nothing happens.
 */
@file:JvmName("BXDelayInitManagerKt")

package com.bx.container.application.init

import android.app.Application
import android.util.Log
import com.bx.container.utils.SorakaUtils
import com.bx.login.tools.LoginTools
import com.bx.soraka.trace.core.AppMethodBeat

fun startDelayInit(application: Application) {
    AppMethodBeat.i(25642)
    if (LoginTools.isAgreementAccepted()) {
        Log.d("BXInitManagerLog", "delay init")
        SorakaUtils.initSoraka(application)
        BXDelayInitManager.initModules(application)
    }
    AppMethodBeat.o(25642)
}
