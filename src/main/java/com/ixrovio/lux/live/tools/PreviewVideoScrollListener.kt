/*
 * Starts cover previews in a RecyclerView grid once scrolling stops, and stops them when the
 * playing item leaves the visible range. Subclasses supply the layout manager, item data, a top
 * offset and whether covers are enabled, and playback goes through HomeCoverPlayManager.
 * coverPosition links the two callbacks: the idle pass records which item it started, and
 * onScrolled compares that item with what is visible.
 */
package com.ixrovio.lux.live.tools

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.liveservice.ILiveService
import com.velvatra.util.log.LogUtil

//
// 视频预览滚动监听，页面上最多同时存在2个视频播放
//
abstract class PreviewVideoScrollListener : RecyclerView.OnScrollListener() {


    //开始播放的Item position
    private var coverPosition = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(recyclerView, dx, dy), this, false, 6728, 0).isSupported) {
            return
        }
        super.onScrolled(recyclerView, dx, dy)
        // While no player is busy there is nothing to stop, so the range check is skipped.
        if (!HomeCoverPlayManager.isAnyPlaying()) {
            return
        }
        // Without a layout manager both bounds fall back to 0, so the !! below never throws.
        val firstVisiblePos: Int? = getLayoutManager()?.findFirstVisibleItemPosition() ?: 0
        val lastVisiblePos: Int? = getLayoutManager()?.findLastVisibleItemPosition() ?: 0

        // -1L.toInt() is -1, meaning no item was recorded. Example: with coverPosition 5 and items
        // 7 to 12 visible, 7 > 5, so every player stops.
        if (coverPosition != -1L.toInt() && (firstVisiblePos!! > coverPosition || lastVisiblePos!! < coverPosition)) {
            HomeCoverPlayManager.stopAll()
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(recyclerView, newState), this, false, 6728, 1).isSupported) {
            return
        }
        super.onScrollStateChanged(recyclerView, newState)

        //语聊房无法自动播放
        if (!canAutoPlay()) {
            return
        }

        //滚动完成后
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            var playCount = 0
            // Only fully visible items count here, while onScrolled uses partly visible bounds.
            val start = getLayoutManager()?.findFirstCompletelyVisibleItemPosition() ?: 0
            val end = getLayoutManager()?.findLastCompletelyVisibleItemPosition() ?: 0

            LogUtil.log("PreviewVideo", "onScrollStateChanged: $start----$end")
            if (start <= end) {
                for (i in start..end) {
                    if (isSkippedItem(i)) {
                        continue
                    }
                    val item = getItemInfo(i)
                    // Example: items 3 to 8 are visible, 4 and 6 are type 100 and 7 is type 108.
                    // Items 4 and 6 play and coverPosition becomes 4. Then 7 plays, sets
                    // coverPosition to 7 and ends the loop, and because the manager stops all
                    // players for type 108, item 7 plays alone.
                    if (item?.itemType == 108) {
                        //播完就return，无需玩第二个
                        coverPosition = i
                        playCoverAt(i)
                        break
                    } else if (item?.itemType == 101
                            || item?.itemType == 100) {
                        // playCount keeps rising past 2, but only the first two type 100 or 101
                        // items play, and coverPosition holds the first of them.
                        if (playCount < 2) {
                            playCoverAt(i)
                            if (playCount == 0) {
                                coverPosition = i
                            }
                        }
                        playCount++
                    }
                    //最多播放两个视频，超过两个的话无法保障播放同时不卡顿
                    if (i == end) {
                        break
                    }
                }
            }
        }
    }

    open fun canAutoPlay(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6728, 4)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Auto play is off while the live service reports the speaker as enabled.
        return !ARouter.getInstance().navigation(ILiveService::class.java).isSpeakerEnabled()
    }

    /**
     * 位于顶部偏移之上或不可预览的条目需要跳过
     */
    private fun isSkippedItem(i: Int): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(i), this, false, 6728, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val item = getItemInfo(i)
        val view = getLayoutManager()?.findViewByPosition(i)
        // An item with no laid-out view counts as top 0, so it is skipped only when the offset is
        // positive. A null preview flag does not cause a skip.
        return (view?.top ?: 0) < getPreviewTopOffset() || item?.homeSimpleRoomInfo?.liveRoomInfoVO?.liveRoomPreviewInfo?.whetherCanPreview == false
    }

    abstract fun getLayoutManager(): GridLayoutManager?

    abstract fun getItemInfo(position: Int): HomeItemInfo?

    open fun getPreviewTopOffset() = 0

    abstract fun isCoverEnabled(): Boolean

    private fun playCoverAt(position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(position), this, false, 6728, 3).isSupported) {
            return
        }
        // Nothing plays when covers are disabled, when the position has no ViewGroup view, or when
        // the item lacks homeSimpleRoomInfo.
        if (!isCoverEnabled()) {
            return
        }

        val view = getLayoutManager()?.findViewByPosition(position) as? ViewGroup
        val item = getItemInfo(position)
        if (view != null && item != null && item.homeSimpleRoomInfo != null) {
            HomeCoverPlayManager.updateCover(item, view)
        }
    }
}
