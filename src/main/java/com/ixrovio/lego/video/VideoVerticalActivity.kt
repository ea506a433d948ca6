/*
 * Drives a vertically paged list that shows one video per page, where only the selected page
 * plays. Subclasses supply the items, the start index and the adapter. setupRecyclerView wires a
 * pager layout manager whose callbacks call updateCurrentVideo, which retitles the toolbar, moves
 * the adapter's currentPosition, rebinds the single shared XxqVideoManager to that page and plays
 * its URL. Orientation changes switch paging on or off and, in landscape, schedule a task that
 * hides the toolbar and bars. The adapter's currentPosition is the state every bar and video call
 * acts on, so it must be set before bindVideoView runs.
 */
package com.ixrovio.lego.video

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixrovio.lego.R
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.widget.XxqHasMoreRecyclerView
import com.mivomex.common.base.UniverseBaseActivity
import com.elralix.ui.widget.viewpager.OnViewPagerListener
import com.velvatra.lux.widget.toolbar.LuxToolbar

/**
 * 短视频列表的基类
 */
abstract class VideoVerticalActivity<T : IVideoItemEntity> : UniverseBaseActivity() {

    /**
     * Created in setupRecyclerView, so it stays null until initView runs; setPortrait switches its
     * scrolling on or off.
     */
    private var layoutManager: XxqViewPagerLayoutManager? = null

    private var adapter: VideoVerticalAdapter<T>? = null

    /**
     * Last orientation seen by onConfigurationChanged; it starts as true, so the first layout
     * counts as portrait. It decides whether showing and hiding controls touches the right bar or
     * schedules the auto-hide.
     */
    private var portrait = true

    private val handler by lazy { Handler() }

    /**
     * One manager is shared by every page; setupRecyclerView gives the adapter this same instance.
     */
    private val videoManager by lazy { XxqVideoManager(this) }

    override fun getLayoutId(): Int {
        return R.layout.lego_activity_vertical_video
    }

    override fun initView() {
        super.initView()
        IconFontUtils.setToolbarIconFont(findViewById<LuxToolbar>(R.id.toolbar))
        requireViewById<LuxToolbar>(R.id.toolbar).setImmersionType(1)
        setupRecyclerView()
    }

    abstract fun getCurrentPosition(): Int

    abstract fun getVideoList2(): List<T>

    abstract fun createAdapter(): VideoVerticalAdapter<T>

    open fun loadMoreFirst() {

    }

    open fun loadMoreLast() {

    }

    /**
     * Refreshes every row, then jumps only if the subclass's index is inside the list; with 5
     * items, an index of 5 or -1 skips the move.
     */
    fun scrollToCurrent() {
        adapter?.notifyDataSetChanged()
        if (getCurrentPosition() in 0 until getVideoList2().size) {
            requireViewById<XxqHasMoreRecyclerView>(R.id.rvVideoList).moveToPosition(getCurrentPosition())
        }
    }

    private fun setupRecyclerView() {
        // Vertical and not reversed, so pages follow list order.
        layoutManager = XxqViewPagerLayoutManager(this, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
        layoutManager?.setOnViewPagerListener(object : OnViewPagerListener {
            // Runs after the first layout and starts the initial item, guarded by the same range
            // check as scrollToCurrent.
            override fun onInitComplete() {
                if (getCurrentPosition() in 0 until getVideoList2().size) {
                    updateCurrentVideo(getCurrentPosition())
                }
            }

            // Stops playback only when the page leaving the screen is the one bound to the
            // manager.
            override fun onPageRelease(isNext: Boolean, position: Int) {
                if (position == adapter?.currentPosition) {
                    videoManager.stopPlay()
                }
            }

            override fun onPageSelected(position: Int, isNext: Boolean) {
                // Selecting the page that is already current keeps its playback instead of
                // restarting it.
                if (position == adapter?.currentPosition) {
                    return
                }
                updateCurrentVideo(position)
            }
        })
        adapter = createAdapter()
        // Must be set before any page is selected, because bindVideoView reads it.
        adapter?.videoManager = videoManager
        requireViewById<XxqHasMoreRecyclerView>(R.id.rvVideoList).setHasFixedSize(true)
        // Keeps at most three recycled rows of view type 0 and, with the cache size of 0 set
        // below, no cached off-screen rows.
        requireViewById<XxqHasMoreRecyclerView>(R.id.rvVideoList).recycledViewPool.setMaxRecycledViews(0, 3)
        requireViewById<XxqHasMoreRecyclerView>(R.id.rvVideoList).layoutManager = layoutManager
        requireViewById<XxqHasMoreRecyclerView>(R.id.rvVideoList).setItemViewCacheSize(0)
        requireViewById<XxqHasMoreRecyclerView>(R.id.rvVideoList).setOnFirstLastMoreListener(
            object :
                XxqHasMoreRecyclerView.OnFirstLastMoreListener {
                override fun onLoadMoreFirst() {
                    loadMoreFirst()
                }

                override fun onLoadMoreLast() {
                    loadMoreLast()
                }
            }
        )
        // 关闭 item 刷新时的变更动画
        if (requireViewById<XxqHasMoreRecyclerView>(R.id.rvVideoList).itemAnimator is SimpleItemAnimator) {
            (requireViewById<XxqHasMoreRecyclerView>(R.id.rvVideoList).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }
        // Bound only after the layout manager and listeners are in place, then moved to the start
        // index.
        adapter?.bindToRecyclerView(findViewById(R.id.rvVideoList))
        if (getCurrentPosition() in 0 until getVideoList2().size) {
            requireViewById<XxqHasMoreRecyclerView>(R.id.rvVideoList).moveToPosition(getCurrentPosition())
        }
    }

    /**
     * currentPosition is set before bindVideoView so that the manager binds to the new page's
     * viewRoot; playback starts only when the item has a URL.
     */
    private fun updateCurrentVideo(position: Int) {
        requireViewById<LuxToolbar>(R.id.toolbar).setTitle(adapter?.data?.get(position)?.getVideoTitle())
        adapter?.currentPosition = position
        adapter?.bindVideoView()
        val playUrl = adapter?.data?.get(position)?.getVideoPlayUrl()
        if (playUrl != null) {
            videoManager.playUrl(playUrl)
        }
    }

    /**
     * Only landscape and portrait switch modes; any other orientation value leaves the current
     * mode as it is.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setPortrait(false)
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortrait(true)
        }
    }

    /**
     * Portrait re-enables paging, cancels a pending auto-hide and shows all controls. Landscape
     * locks paging on the current video, hides the right bar at once and hides the rest after 5000
     * ms.
     */
    private fun setPortrait(portrait: Boolean) {
        this.portrait = portrait
        if (portrait) {
            layoutManager?.setScrollEnabled(true)
            handler.removeCallbacks(hideControlsTask)
            adapter?.updateOrientationText(true)
            adapter?.showRightBar()
            showControls()
        } else {
            layoutManager?.setScrollEnabled(false)
            handler.postDelayed(hideControlsTask, 5000)
            adapter?.updateOrientationText(false)
            adapter?.hideRightBar()
        }
    }

    private val hideControlsTask = Runnable {
        hideControls()
    }

    /**
     * In landscape the right bar is already hidden by setPortrait, so only the toolbar and bottom
     * bar change; barsVisible records the result on the adapter.
     */
    fun hideControls() {
        if (portrait) {
            adapter?.hideRightBar()
        }
        findViewById<LuxToolbar>(R.id.toolbar)?.visibility = View.INVISIBLE
        adapter?.hideBottomBar()
        adapter?.barsVisible = false
    }

    /**
     * In landscape, each show schedules another auto-hide 5000 ms later.
     */
    fun showControls() {
        if (portrait) {
            adapter?.showRightBar()
        } else {
            handler.postDelayed(hideControlsTask, 5000)
        }
        findViewById<LuxToolbar>(R.id.toolbar)?.visibility = View.VISIBLE
        adapter?.showBottomBar()
        adapter?.barsVisible = true
    }

    fun getToolbar(): LuxToolbar {
        return requireViewById(R.id.toolbar)
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * Pauses before super so that playback halts as the activity leaves the foreground.
     */
    override fun onPause() {
        videoManager.pausePlay()
        super.onPause()
    }

    /**
     * In landscape, Back first requests portrait and restores the full-screen icon and right bar;
     * only in portrait does it finish the activity.
     */
    override fun onBackPressed() {
        if (!portrait) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            handler.removeCallbacks(hideControlsTask)
            adapter?.updateOrientationText(true)
            adapter?.showRightBar()
        } else {
            finish()
        }
    }

    /**
     * Cancels the pending hide task so it cannot run after destruction, then releases the player.
     */
    override fun onDestroy() {
        handler.removeCallbacks(hideControlsTask)
        videoManager.release()
        super.onDestroy()
    }

    companion object
}
