/*
 * Builds the view for an H5 web page. It inflates the live game layout, creates an H5WebView for
 * the hosting activity and places it inside the state view. It then sets the web view's background
 * from transparentBackground, binds it to the base page and reports no title.
 */
package com.ixrovio.live.liveroom.common.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.select
import com.ixrovio.live.R
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.avenger.base.PatchDispatcher

class CommonViewPage : H5ViewPage() {
    /**
     * Read only inside onCreateView, so it must be set before the view is created to have any
     * effect. true gives a transparent background and false gives white.
     */
    var transparentBackground = true

    override fun onCreateView(inflater: LayoutInflater, root: ViewGroup?, bundle: Bundle?): View {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(inflater, root, bundle), this, false, 3534, 0)
        if (patchResult.isSupported) {
            return patchResult.result as View
        }
       AppMethodBeat.i(34259)
       val view = inflater.inflate(R.layout.live_game_h5_view, root, false)
        pageView = view
        // Must run after the page view is set, because the lookup goes through it.
        stateView = pageView.findViewById(R.id.h5_state_view)
        webView = H5WebView(activity)



        val localFrameLayout = stateView
        localFrameLayout?.addView(webView)
        webView?.setBackgroundColor(select(transparentBackground, Color.TRANSPARENT, Color.WHITE))


        bindWebView(webView)
       AppMethodBeat.o(34259)
        return pageView
    }

    override fun isTitleVisible(): Boolean {
        return false
    }

}
