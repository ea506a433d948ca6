/*
 * Hosts one H5Fragment inside this frame layout's activityPlayerContainer and shows or hides the
 * whole view. A caller first supplies a FragmentManager with setFragmentManager. loadActivity then
 * swaps any earlier fragment for a new one that carries the url, and keeps the view hidden until
 * showActivityPlayer makes it visible. The fragment and manager references are shared state:
 * removeActivityFragment clears the fragment, and the inner ActivityViewPage calls it on back, so
 * pressing back inside the page drops the fragment. Every method except setFragmentManager first
 * asks PatchDispatcher, and returns at once when the dispatcher reports the call as supported.
 */
package com.ixrovio.live.liveroom.activitycontainer.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.h5container.H5Fragment
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.util.log.LogUtil

class ActivityContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The single fragment this view currently owns; it is null before the first load and after a
     * removal.
     */
    private var fragment: H5Fragment? = null
    /**
     * While this is null, loadActivity loads nothing and removeActivityFragment keeps the fragment
     * reference.
     */
    private var fragmentManager: FragmentManager? = null

    init {
        AppMethodBeat.i(12029)
        // The inflated layout must supply the activityPlayerContainer id that loadActivity adds
        // the fragment into.
        View.inflate(context, R.layout.live_activity_player_view, this)
        AppMethodBeat.o(12029)
    }

    fun setFragmentManager(fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
    }

    /**
     * 加载活动页面，添加后先隐藏容器
     */
    fun loadActivity(url: String?) {
        // When the dispatcher reports the call as supported, none of the code below runs.
        if (PatchDispatcher.dispatch(arrayOf(url), this, false, 2769, 0).isSupported) {
            return
        }
        AppMethodBeat.i(12024)
        // With a null url or no manager yet, nothing is loaded and the current visibility is left
        // as it is.
        if (url == null || fragmentManager == null) {
            AppMethodBeat.o(12024)
            return
        }
        // Any exception from removing or adding the fragment is logged here, and the container is
        // hidden.
        runCatching {
            // Removing the previous fragment first means repeated loads never stack two pages in
            // the container.
            removeActivityFragment()
            val fragment = H5Fragment()
            fragment.arguments = Bundle().apply {
                putString("url", url)
            }
            // ActivityViewPage is an inner class, so its back handling can reach this view's
            // removeActivityFragment.
            fragment.viewPage = ActivityViewPage()
            ActivityUtils.addFragmentToActivity(fragmentManager!!, fragment, R.id.activityPlayerContainer)
            this.fragment = fragment
            // The view stays hidden after the add, and only showActivityPlayer reveals it.
            visibleOrGone(false)
            LogUtil.info("ActivityContainerView", "[ActivityPlayer][HideActivityPlayer]")
        }.onFailure {
            Log.e("ActivityContainerView", "[ActivityPlayer][LoadActivity] failed", it)
            visibleOrGone(false)
        }
        AppMethodBeat.o(12024)
    }

    /**
     * 展示活动播放器
     */
    fun showActivityPlayer() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2769, 1).isSupported) {
            return
        }
        AppMethodBeat.i(12026)
        LogUtil.info("ActivityContainerView", "[ActivityPlayer][ShowActivityPlayer]")
        visibleOrGone(true)
        AppMethodBeat.o(12026)
    }

    fun removeActivityFragment() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2769, 2).isSupported) {
            return
        }
        AppMethodBeat.i(12028)
        // Without a manager nothing is removed and the fragment reference is kept as well.
        if (fragmentManager != null) {
            fragment?.let {
                ActivityUtils.removeFragment(fragmentManager!!, it)
            }
            fragment = null
        }
        AppMethodBeat.o(12028)
    }

    inner class ActivityViewPage : H5ViewPage() {
        override fun isPageCacheable(): Boolean {
            return false
        }

        override fun onBackPressed(): Boolean {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2768, 1)
            if (result.isSupported) {
                return result.result as Boolean
            }
            AppMethodBeat.i(11948)
            // Back removes the whole fragment from the container rather than navigating inside the
            // page, and false is then reported to the caller.
            removeActivityFragment()
            AppMethodBeat.o(11948)
            return false
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            val result: PatchResult = PatchDispatcher.dispatch(
                arrayOf(inflater, container, savedInstanceState),
                this,
                false,
                2768,
                0
            )
            if (result.isSupported) {
                // The dispatcher's result is used as the page view in place of the inflation
                // below.
                return result.result as View
            }
            AppMethodBeat.i(11946)
            // The page layout must contain h5_state_view; a new H5WebView built from the hosting
            // activity is placed into it and then handed to bindWebView.
            pageView = inflater.inflate(
                R.layout.live_fragment_activity_h5,
                container,
                false
            )

            stateView = pageView.findViewById<FrameLayout>(R.id.h5_state_view)
            webView = H5WebView(activity)
            stateView?.addView(webView)

            //  网页背景设为透明
            webView?.setBackgroundColor(ResourceUtil.getColor(R.color.transparent))
            bindWebView(webView)
            AppMethodBeat.o(11946)
            return pageView
        }
    }
}
