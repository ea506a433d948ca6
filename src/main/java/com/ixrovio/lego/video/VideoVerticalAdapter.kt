/*
 * Base adapter for the video pages, where each bar and video helper acts on the row at
 * currentPosition, which the activity updates whenever a page is selected. Views are found with
 * getViewByPosition and a nullable cast, so a call does nothing when that row has no view.
 * videoManager and barsVisible are state set by the activity.
 */
package com.ixrovio.lego.video

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.lego.R
import com.ixrovio.lego.iconfont.IconFontUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

abstract class VideoVerticalAdapter<T : IVideoItemEntity>(layoutResId: Int, data: List<T>) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {

    var videoManager: XxqVideoManager? = null

    /**
     * Index of the playing page; it stays 0 until the activity's first updateCurrentVideo.
     */
    var currentPosition: Int = 0

    var barsVisible = true

    fun showRightBar() {
        val llRightBar = getViewByPosition(currentPosition, R.id.llRightBar) as LinearLayout?
        llRightBar?.visibility = View.VISIBLE
    }

    fun hideRightBar() {
        val llRightBar = getViewByPosition(currentPosition, R.id.llRightBar) as LinearLayout?
        llRightBar?.visibility = View.GONE
    }

    fun showBottomBar() {
        val llBottomBar = getViewByPosition(currentPosition, R.id.llBottomBar) as LinearLayout?
        llBottomBar?.visibility = View.VISIBLE
    }

    fun hideBottomBar() {
        val llBottomBar = getViewByPosition(currentPosition, R.id.llBottomBar) as LinearLayout?
        llBottomBar?.visibility = View.GONE
    }

    /**
     * Gives the current row's viewRoot to the shared manager; does nothing while videoManager is
     * null.
     */
    fun bindVideoView() {
        videoManager?.bindViews(getViewByPosition(currentPosition, R.id.viewRoot))
    }

    /**
     * true shows the full-screen icon, false shows the exit-full-screen icon.
     */
    fun updateOrientationText(portrait: Boolean) {
        (getViewByPosition(currentPosition, R.id.ifChangeOrientation) as TextView?)?.let {
            if (portrait) {
                IconFontUtils.setIconText(it, R.string.lego_video_full_screen)
            } else {
                IconFontUtils.setIconText(it, R.string.lego_video_lower_screen)
            }
        }

    }
}
