/*
 * Runs the shared auto-play preview and network tracking for paged live-list fragments built on a
 * RecyclerView grid. A network listener registered at construction records the current connection
 * in videoAutoInfo, and computeAutoPlay compares it with the user's saved auto-play setting.
 * previewScrollListener asks computeAutoPlay whether covers may play, and resolves items through
 * the subclass adapter. triggerAutoPlay replays an idle scroll state on previewScrollListener to
 * start previews without a real scroll. Lifecycle callbacks stop all cover playback on pause,
 * restart previews on resume, and unregister the listener and event handler on destroy.
 */
package com.ixrovio.live.pages

import android.net.NetworkCapabilities
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.lego.video.NetWorkStatusUtil
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel
import com.ixrovio.live.player.common.GprsTipToastHelper
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.tools.HomeCoverPlayManager
import com.ixrovio.lux.live.tools.PreviewVideoScrollListener
import com.ixrovio.userinfo.bean.VideoAutoInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.util.base.NetworkUtils as WifiState
import com.elralix.ui.base.BaseFragment
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.util.base.event.EventManager

/**
 * 直播分页fragment基类
 */
abstract class BaseLivePageFragment : BaseFragment() {

    var pageIndex: Int = 0
    open var visibleToUserValue: Boolean = false
    open var resumedValue: Boolean = false
    open val lastPlayPositionValue: Int = -1
    open var autoPlayEnabledValue: Boolean = true
    var selectedPositionValue: Int = 0
    open var previewEnabledValue: Boolean = true
    /**
     * Set only through setSlidingTopListenerValue; while it is null, dispatchSlidingDirection does
     * nothing.
     */
    private var slidingTopListener: IBaseLiveSlidingTopListener? = null
    /**
     * Created on the first findCachedView call and emptied in onDestroyView, so it never returns
     * views from a destroyed hierarchy.
     */
    private var viewCache: java.util.HashMap<Int, View?>? = null

    abstract val recyclerView: RecyclerView?
    abstract val viewModel: HomeBaseViewModel?
    abstract fun getAdapter(): BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>?
    open val headerCount: Int = 0

    /**
     * Falls back to a span size of 2 when there is no adapter or no item at the position.
     */
    open fun getSpanSizeLookup(): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return getAdapter()?.getItem(position)?.spanSize ?: 2
            }
        }
    }

    fun dispatchSlidingDirection(offset: Int, scrollState: Int) {
        // Passes true only when offset is strictly greater than scrollState, so equal values
        // report false.
        slidingTopListener?.onSlidingTop(offset > scrollState)
    }

    fun triggerAutoPlay() {
        // Posting defers the check until after the pending layout pass, when the list is attached
        // and its data is bound.
        recyclerView?.post {
            if (recyclerView?.isAttachedToWindow.booleanOrFalse
                && getAdapter()?.data.isNullOrEmpty().not()
            ) {
                recyclerView?.let {
                    // Fakes a SCROLL_STATE_IDLE change so the listener's end-of-scroll preview
                    // logic runs as if the user had just stopped scrolling.
                    previewScrollListener.onScrollStateChanged(
                        it,
                        RecyclerView.SCROLL_STATE_IDLE
                    )
                }
            }
        }
    }

    fun scheduleAutoPlay() {
        triggerAutoPlay()
    }

    fun setSlidingTopListenerValue(listener: IBaseLiveSlidingTopListener?) {
        this.slidingTopListener = listener
    }

    open val previewScrollListener: PreviewVideoScrollListener
        = object : PreviewVideoScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The super call runs before the subclass hooks.
                super.onScrolled(recyclerView, dx, dy)
                onScrollStart()
                onPreviewScrolled(recyclerView, dx, dy)
            }

            override fun isCoverEnabled(): Boolean {
                // Cover playback is gated on the network-versus-preference check on every query,
                // so a later network change takes effect at the next idle scroll.
                return computeAutoPlay()
            }

            override fun getItemInfo(position: Int): HomeItemInfo? = getAdapter()?.getItem(position)

            override fun getLayoutManager(): GridLayoutManager? {
                return recyclerView?.layoutManager as? GridLayoutManager
            }

            override fun getPreviewTopOffset(): Int {
                // The header count serves as the top offset of the preview area.
                return this@BaseLivePageFragment.headerCount
            }
        }

    /**
     * 用户设置 0、2 时仅在 wifi 下自动播放，设置 1 时有网络即自动播放
     */
    private fun computeAutoPlay(): Boolean {
        val preference = GeneralPreference.getInstance()
        val autoInfo = preference.getVideoAutoInfo() ?: VideoAutoInfo()
        // Matches the saved preference against the live network status, where 2 means wifi, 1
        // means another network and 0 means none. With preference 1 on cellular the status is 1,
        // and 1 > 0 gives true; with preference 0 on cellular, 1 == 2 gives false. A missing
        // preference is replaced by a default VideoAutoInfo.
        return when (autoInfo.autoPlayStatus) {
            0, 2 -> videoAutoInfo.autoPlayStatus == 2
            1 -> videoAutoInfo.autoPlayStatus > 0
            else -> false
        }
    }

    open fun onAutoPlayPrepare() {}

    open fun onPreviewScrolled(view: RecyclerView, dx: Int, dy: Int) {}

    open fun onScrollStart() {}

    open fun clearViewCache() {
        viewCache?.clear()
    }

    open fun findCachedView(resId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // A null lookup result is stored too, but the elvis operator treats it as a miss, so the
        // lookup repeats on the next call.
        return cache[resId] ?: view?.findViewById<View>(resId).also { cache[resId] = it }
    }

    private val eventTag = "xxq_bottom_tab_choose"

    /**
     * 网络监听
     */
    private val videoAutoInfo = VideoAutoInfo()
    private val networkStateListener = object : NetWorkStatusUtil.NetWorkStatusListener {
        override fun onNetStatusChange(available: Boolean, networkCapabilities: NetworkCapabilities?) {
            AppMethodBeat.i(58756)
            if (available) {
                // 有网络
                if (context?.let { WifiState.isWifiConnected(it) } == true) { // wifi
                    // Wifi resets the cellular toast helper, so its tip can show again after a
                    // later switch to cellular.
                    videoAutoInfo.autoPlayStatus = 2
                    GprsTipToastHelper.instance.reset()
                } else {
                    videoAutoInfo.autoPlayStatus = 1
                    // The cellular tip is shown only when the view model reports a cover.
                    if (viewModel?.hasCover().booleanOrFalse) {
                        GprsTipToastHelper.instance.show(1)
                    }
                }
            } else {
                // 无网络
                videoAutoInfo.autoPlayStatus = 0
            }
            AppMethodBeat.o(58756)
        }
    }

    /**
     * This block must stay below the videoAutoInfo and networkStateListener declarations, because
     * it runs after them and uses both. Until the first callback arrives, the network is treated
     * as wifi.
     */
    init {
        videoAutoInfo.autoPlayStatus = 2
        NetWorkStatusUtil.register(networkStateListener)
    }

    override fun initViews() {
        super.initViews()
        // A null event payload selects position 0.
        EventManager.putHandler(eventTag, this, { position: Int? ->
            AppMethodBeat.i(58754)
            selectedPositionValue = position ?: 0
            AppMethodBeat.o(58754)
        })
    }

    override fun onPause() {
        super.onPause()
        // HomeCoverPlayManager.stopAll is called on every pause; previews restart through
        // triggerAutoPlay in onResume.
        HomeCoverPlayManager.stopAll(true)
        resumedValue = false
    }

    override fun onResume() {
        super.onResume()
        // Because the work is posted, it runs after resumedValue becomes true.
        triggerAutoPlay()
        resumedValue = true
    }

    override fun dispatchVisible() {
        super.dispatchVisible()
        resumedValue = true
        visibleToUserValue = true
    }

    override fun dispatchInvisible() {
        super.dispatchInvisible()
        resumedValue = false
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in init and the handler added in initViews.
        NetWorkStatusUtil.unregister(networkStateListener)
        EventManager.unregisterEvent(eventTag, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


}
