/*
 * Web page shown inside the H5 variant of ActivityDialog. It makes the web view background
 * transparent so the dialog's own layout shows through, and it takes over the back key.
 */
package com.ixrovio.live.pages.common.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.avenger.base.PatchDispatcher

class ActiveDialogH5ViewPage(isHalf: Boolean, isRefresh: Boolean) : H5ViewPage(isHalf, isRefresh) {
    private var inflater: LayoutInflater? = null
    private var half: Boolean = isHalf

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(inflater, group, bundle), this, false, 6198, 0)
        if (result.isSupported) {
            return result.result as View
        }
        AppMethodBeat.i(59135)
        this.inflater = inflater
        // Runs before super.onCreateView; if webView is null here, the background is
        // left unchanged.
        webView?.setBackgroundColor(Color.TRANSPARENT)
        val view = super.onCreateView(inflater, group, bundle)
        AppMethodBeat.o(59135)
        return view
    }

    /**
     * A back press releases the web view first and then closes the page. Returning true marks the
     * press as handled.
     */
    override fun onBackPressed(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 6198, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(59136)
        releaseWebView()
        closePage()
        AppMethodBeat.o(59136)
        return true
    }

    /**
     * Always true, so back presses on this page are intercepted.
     */
    override fun isInterceptBack(): Boolean {
        return true
    }
}
