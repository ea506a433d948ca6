/*
 * Provides a clickable, non-underlined span that opens the user privacy agreement through the
 * router's "/webpage/entry" route. Unlike LiveAgreementSpan, it records no click.
 */
package com.ixrovio.login.ui.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.ui.view.AgreementView.Companion.resolveAppConfig
import com.ixrovio.login.utils.PackageUtils
import com.velvatra.avenger.base.PatchDispatcher

internal class PrivacyAgreementSpan(
    private val view: AgreementView,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        if(PatchDispatcher.dispatch(arrayOf(widget), this, false, 2278, 0).isSupported) {
            return
        }

        AppMethodBeat.i(34517)
        // The helper package uses a fixed URL literal, yet it still opens nothing when
        // resolveAppConfig is null, because the choice sits inside let.
        view.resolveAppConfig?.let {
            val url = if (PackageUtils.isHelperPackage()) {
                "https://privacy.example/agreement/1880"
            } else {
                it.xxqUserPrivacyAgreementUrl
            }
            ARouter.getInstance().build("/webpage/entry").withString("url", url)
                .navigation()
        }
        AppMethodBeat.o(34517)
    }

    override fun updateDrawState(ds: TextPaint) {
        if(PatchDispatcher.dispatch(arrayOf(ds), this, false, 2278, 1).isSupported) {
            return
        }

        AppMethodBeat.i(34519)
        // As in LiveAgreementSpan, skipping super also leaves the link color unapplied.
        ds.isUnderlineText = false
        AppMethodBeat.o(34519)
    }
}
