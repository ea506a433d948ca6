/*
 * Hosts an activity-slot H5 page inside the live room, with a transparent web background and no
 * title bar.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 活动位—H5页面
 */
class ActivityWebH5ViewPage(isHalf: Boolean, isRefresh: Boolean) : H5ViewPage(isHalf, isRefresh) {
    private var half: Boolean = isHalf

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // A supported patch result replaces the whole view and is cast to View.
        val patchResult = PatchDispatcher.dispatch(arrayOf(inflater, group, bundle), this, false, 2738, 0)
        return if (patchResult.isSupported) {
            patchResult.result as View
        } else {
            //设置背景透明
            AppMethodBeat.i(10635)
            // The background is made transparent before super.onCreateView builds the page, so the
            // room behind shows through. The safe call skips this while webView is still null.
            webView?.setBackgroundColor(Color.TRANSPARENT)
            val onCreateView = super.onCreateView(inflater, group, bundle)
            AppMethodBeat.o(10635)
            onCreateView
        }
    }

    override fun showTitleBar(): Boolean {
        return false
    }
}
