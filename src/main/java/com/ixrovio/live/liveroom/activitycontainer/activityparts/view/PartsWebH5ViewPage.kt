/*
 * Adapts H5ViewPage for activity parts. It makes the web view background transparent before the
 * base view is created and turns off page caching. When a page finishes loading, it notifies an
 * optional LoadingInterface registered through setLoadingInterface.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvatra.android.h5container.page.H5ViewPage

class PartsWebH5ViewPage(private var isHalf : Boolean, isSupportPullRefresh: Boolean) : H5ViewPage(isHalf, isSupportPullRefresh) {
    interface LoadingInterface {
        fun onLoadingFinished()
    }

    /**
     * Stays null until set, so a page that finishes before registration reports to no one.
     */
    private var loadingInterface: LoadingInterface? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        webView?.setBackgroundColor(Color.TRANSPARENT)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun setLoadingInterface(loadingInterface: LoadingInterface) {
        this.loadingInterface = loadingInterface
    }

    override fun onPageFinished() {
        loadingInterface?.onLoadingFinished()
    }

    override fun isPageCacheable(): Boolean = false

}
