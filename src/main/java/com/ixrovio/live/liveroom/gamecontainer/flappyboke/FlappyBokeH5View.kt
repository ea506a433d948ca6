/*
 * Supplies the page view for the game fragment. It inflates its layout and puts a new H5WebView
 * with a transparent background inside h5_state_view. That web view is then exposed as coreView.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.avenger.base.PatchDispatcher

import kotlinx.android.synthetic.main.live_fragment_flappyboke_h5.view.*

class FlappyBokeH5View : H5ViewPage() {
    // Inflated with attachToRoot false; the returned pageView is attached by the caller. activity
    // must be non-null here because the color lookup uses activity!!. The transparent web view
    // lets whatever lies behind this view show through where the page draws nothing.
    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        val result = PatchDispatcher.dispatch(
            arrayOf<Any?>(inflater, group, bundle), this, false, 4476, 0
        );
        if (result.isSupported) {
            return result.result as View;
        }
        AppMethodBeat.i(52332);
        pageView = inflater.inflate(R.layout.live_fragment_flappyboke_h5, group, false)
        stateView = pageView.h5_state_view
        webView = H5WebView(activity)
        stateView?.addView(webView)
        webView?.setBackgroundColor(ContextCompat.getColor(activity!!, android.R.color.transparent))
        coreView = webView
        AppMethodBeat.o(52332);
        return pageView;
    }
}
