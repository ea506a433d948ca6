/*
 * Routes an incoming intent only after the user agreement is accepted: onCreate calls handleRouter
 * at once or defers it to the agreement dialog's agree callback. handleRouter sends intents that
 * carry the notification-content extra to routeNotifyIntent and finishes. Any other intent goes to
 * handleRouteIntent, whose callback reports the click, records the UTM source and routes the URI.
 * Each method first returns early when the PatchDispatcher result is supported, then brackets its
 * body with AppMethodBeat.i and AppMethodBeat.o calls that share one number.
 */
package com.ixrovio

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.dialog.UserAgreementDialog
import com.ixrovio.router.RouterActionUtil
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.avenger.base.PatchDispatcher

class RouterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 396, 0).isSupported) {
            return
        }
        AppMethodBeat.i(36083)
        super.onCreate(savedInstanceState)

        val preference = GeneralPreference.getInstance()
        // An agreementStatus of 0 shows the dialog, and any other value routes immediately. Only
        // the agree callback calls handleRouter, so closing the dialog another way leaves routing
        // undone.
        if (preference.agreementStatus == 0) {
            // Routing continues only once the user agreement has been accepted
            UserAgreementDialog.newInstance(0)
                    .setAgreeCallback {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 395, 0).isSupported) {
                            return@setAgreeCallback
                        }
                        AppMethodBeat.i(36080)
                        handleRouter()
                        AppMethodBeat.o(36080)
                    }
                    .show(supportFragmentManager, null)
        } else {
            handleRouter()
        }
        AppMethodBeat.o(36083)
    }

    private fun handleRouter() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 396, 1).isSupported) {
            return
        }
        AppMethodBeat.i(36085)
        val extras = intent
        // The intent can be null here, so it is checked before hasExtra.
        if (extras != null && extras.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            RouterActionUtil.routeNotifyIntent(this, intent)
            finish()
            // The exit call must come before this early return so that the i/o trace pair for
            // 36085 stays balanced.
            AppMethodBeat.o(36085)
            return
        }
        // The callback gets the route target as it, passes it with the original intent to
        // reportNotificationClick, passes its string form to trackUtmSource, and then routes it.
        RouterActionUtil.handleRouteIntent(this, intent) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 394, 0).isSupported) {
                return@handleRouteIntent
            }
            AppMethodBeat.i(36075)
            RouterActionUtil.reportNotificationClick(intent, it)
            RouterActionUtil.trackUtmSource(it.toString())
            RouterActionUtil.routeUri(this, it)
            AppMethodBeat.o(36075)
        }
        AppMethodBeat.o(36085)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 396, 4).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
