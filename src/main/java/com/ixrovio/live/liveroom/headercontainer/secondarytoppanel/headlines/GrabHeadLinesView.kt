/*
 * Shows a one-line ticker that cycles through GrabHeadLinesInfo entries by sliding one text view
 * up and out while a second text view slides in from below. setItems loads a list and shows the
 * first entry on the back view. When the list has two or more entries, setItems posts
 * scrollRunnable, which reposts itself every interval. After each step the two views swap roles,
 * so backView then refers to the view being shown. Tapping either view passes that view's tagged
 * entry to onInfoClicked, and stopScrolling or resetScrolling ends the cycle.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.headlines

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.msg.GrabHeadLinesInfo
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker

/**
 * Description:抢打榜通知跑马灯
 */
class GrabHeadLinesView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var frontView: TextView? = null
    private var backView: TextView? = null
    private var items: MutableList<GrabHeadLinesInfo> = mutableListOf()
    /**
     * Position in items of the entry shown most recently.
     */
    private var index: Int = 0
    /**
     * Distance in pixels a view moves when it slides in from below or out above, converted from 20
     * dp.
     */
    private val offset: Float = LuxScreenUtil.dp2px(20f).toFloat()
    /**
     * Milliseconds between ticker steps. Each step's slide animation takes 500 ms of this time.
     */
    private val interval: Long = 3_000

    init {
        createViews(context)
        // Each view stores its entry in its tag whenever its text is set, so a tap reads the entry
        // that view is showing at that moment.
        frontView?.setOnClickListener { v ->
            if (v.tag is GrabHeadLinesInfo) {
                val info = v.tag as GrabHeadLinesInfo
                onInfoClicked(info)
            }
        }
        backView?.setOnClickListener { v ->
            if (v.tag is GrabHeadLinesInfo) {
                val info = v.tag as GrabHeadLinesInfo
                onInfoClicked(info)
            }
        }
    }

    private fun createViews(context: Context) {
        backView = TextView(context)
        var params = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        backView?.apply {
            setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(R.drawable.live_grab_headlines), null, null, null)
            compoundDrawablePadding = LuxScreenUtil.dp2px(4f)
            setBackgroundResource(R.drawable.live_bg_notice)
            setSingleLine()
            setTextColor(ResourceUtil.getColor(R.color.white))
            textSize = 11f
            gravity = Gravity.CENTER_VERTICAL
            setPadding(LuxScreenUtil.dp2px(6f), 0, LuxScreenUtil.dp2px(6f), 0)
        }

        frontView = TextView(context)
        var params1 = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        frontView?.apply {
            setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(R.drawable.live_grab_headlines), null, null, null)
            compoundDrawablePadding = LuxScreenUtil.dp2px(4f)
            setBackgroundResource(R.drawable.live_bg_notice)
            setSingleLine()
            setTextColor(ResourceUtil.getColor(R.color.white))
            textSize = 11f
            gravity = Gravity.CENTER_VERTICAL
            setPadding(LuxScreenUtil.dp2px(6f), 0, LuxScreenUtil.dp2px(6f), 0)
        }

        addView(backView, params)
        // frontView is added after backView, so it draws on top of it.
        addView(frontView, params1)
    }

    /**
     * 设置通知内容
     */
    fun setItems(list: List<GrabHeadLinesInfo>) {
        if (list.isEmpty()) {
            visibility = View.GONE
            return
        }
        val oldSize: Int = items.size
        items.clear()
        items.addAll(list)
        // 与旧的数据数量相同且正在滚动则直接返回
        if (oldSize == items.size && scrolling) {
            return
        }

        // A different entry count, or no running cycle, restarts from entry 0. The front view is
        // parked offset below, and the back view shows the first entry.
        index = 0
        scrolling = false
        removeCallbacks(scrollRunnable)
        frontView?.translationY = offset
        val info = items[index]
        if (null != info) {
            backView?.apply { text = info.competitionName.orEmpty() + " " + info.rankDesc.orEmpty() }
            backView?.tag = info
        }

        // A single entry stays still. With 3 entries, the runnable shows index 1, 2, 0, 1 and so
        // on, one every 3000 ms.
        if (items.size > 1 && !scrolling) {
            scrolling = true
            postDelayed(scrollRunnable, interval)
        }
    }

    private fun onInfoClicked(info: GrabHeadLinesInfo) {
        YppTracker.trackClick("ElementId-22C2D382", "PageId-H89A69BG")
        // A logged-out user is sent to login instead of following the entry's link.
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().login()
            return
        }
        if (info.schemeUrl == null) {
            return
        }
        RouterUtils.navigate(info.schemeUrl)
    }

    /**
     * True while the cycle is scheduled, so setItems does not restart a cycle that is already
     * running when the count is unchanged.
     */
    private var scrolling = false

    fun stopScrolling() {
        scrolling = false
        removeCallbacks(scrollRunnable)
    }

    fun resetScrolling(cancelCurrent: Boolean = true) {
        stopScrolling()
        if (cancelCurrent) {
            // Cancelling stops any slide in progress and leaves each view's translation where it
            // was.
            frontView?.animate()?.cancel()
            backView?.animate()?.cancel()
        }
    }

    // Slides the next item in, then swaps the two views and schedules itself again
    private var scrollRunnable: Runnable = object : Runnable {
        override fun run() {
            // Wraps around, so with 3 items index 2 becomes 0. This step divides by items.size.
            index = (index + 1) % items.size
            val info = items[index]
            if (null != info) {
                frontView?.apply {
                    text = info.competitionName.orEmpty() + " " + info.rankDesc.orEmpty()
                    tag = info
                }
            }
            // The incoming view starts offset below and rises to 0, while the outgoing view rises
            // to -offset. Both moves take 500 ms.
            frontView?.translationY = offset
            frontView?.animate()?.translationY(0F)?.setInterpolator(AccelerateDecelerateInterpolator())?.setDuration(500)?.start()
            backView?.animate()?.translationY(-offset)?.setInterpolator(AccelerateDecelerateInterpolator())?.setDuration(500)?.start()

            // After the swap, the next run loads text into the view that has just slid out of
            // sight.
            val tmp = backView
            backView = frontView
            frontView = tmp
            // The cycle keeps reposting until stopScrolling or setItems removes this callback.
            postDelayed(this, interval)
        }
    }
}
