/*
 * Provides a clickable, non-underlined span that records a click and opens the live-service
 * agreement page through the router's "/webpage/entry" route. It picks the helper URL from
 * AppConfig when PackageUtils reports the helper package.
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
import com.velvatra.tracker.YppTracker

internal class LiveAgreementSpan(
    private val view: AgreementView,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        if(PatchDispatcher.dispatch(arrayOf(widget), this, false, 2277, 0).isSupported) {
            return
        }

        AppMethodBeat.i(34503)
        // [直播服务使用协议] 标签
        YppTracker.trackClick("ElementId-65637784", null)
        // Without an AppConfig the click is still tracked, but no page opens.
        view.resolveAppConfig?.let {
            val url = if (PackageUtils.isHelperPackage()) {
                it.xxqHelperLiveAgreementUrl
            } else {
                it.xxqLiveAgreementUrl
            }
            ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation()
        }
        AppMethodBeat.o(34503)
    }

    override fun updateDrawState(ds: TextPaint) {
        if(PatchDispatcher.dispatch(arrayOf(ds), this, false, 2277, 1).isSupported) {
            return
        }

        AppMethodBeat.i(34504)
        // super is not called, so the span's link color is not applied either, and the text keeps
        // the paint's current color.
        ds.isUnderlineText = false
        AppMethodBeat.o(34504)
    }
}
