/*
 * Shows live-room activity banners as a looping carousel with page dots and a close button, and
 * pauses the looping for banners tied to progress or a round countdown. setData is the entry
 * point. It cancels any pending countdown refresh, installs the click and page-change listeners,
 * and wires the close button. bindPartsInfo then builds the dots, decides the close button's
 * visibility and the looping mode, and finally feeds the list to the banner. startRoundCountdown
 * and checkRelateProcess share the inCountdown flag, and a main-looper Handler posts bannerJob
 * once a countdown ends.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LivePartsInfo
import com.ixrovio.live.liveroom.common.view.BasePartView
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.live_layout_room_part.view.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * 活动挂件（倒计时见 [PartsView.startRoundCountdown]）
 */
class PartsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePartView(context, attrs, defStyleAttr) {

    /**
     * Only bannerJob is ever posted here, so removeCallbacks(bannerJob) in cancelCountdown clears
     * every pending refresh.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set when startRoundCountdown jumps to a countdown banner. The next checkRelateProcess call
     * clears it and returns false without touching looping, so one selection after the jump keeps
     * looping stopped.
     */
    private var inCountdown = false
    /**
     * Becomes true when a RANK page is selected. startBannerAutoPlay consumes it, so later calls
     * do nothing until another RANK page is selected.
     */
    var canStart = false
    // 倒计时结束后通知刷新挂件
    private val bannerJob = Runnable {
        LiveHelper.postEvent(LiveEvent.RefreshPartsEvent)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_room_part, this, true)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = LinearLayout.VERTICAL
    }


    /**
     * Auto-loop is re-enabled before the list is emptied, so the next data loops by default unless
     * bindPartsInfo decides otherwise.
     */
    fun reset() {
        stop()
        partsBanner.isAutoLoop(true)
        partsBanner.update(ArrayList<LivePartsInfo.PartInfo>())
        visibility = GONE
    }

    /**
     * 设置数据
     */
    fun setData(partsInfo: LivePartsInfo) {
        // Cancelling first keeps a countdown from the previous data from posting a refresh after
        // new data is bound.
        cancelCountdown()
        setBannerListener(partsInfo)
        bindCloseButton()
        bindPartsInfo(partsInfo)
    }

    /**
     * 检测banner对应任务类型是否关联进度，关联时停止自动轮播
     * @param info
     * @return true 关联
     */
    fun checkRelateProcess(info: LivePartsInfo.PartInfo?) = (if (info ==  null) false else {
        // Null gives false. A pending inCountdown is consumed and also gives false. Otherwise RANK
        // reads relateProcess from its ext JSON (empty ext gives false, and a missing key throws
        // JSONException), HOUR_CHEST gives true and other types give false. For example, RANK with
        // relateProcess true returns true and stops looping, while false cancels the countdown and
        // restarts looping.
        if (inCountdown) {
            inCountdown = false
            false
        } else {
            (when {
                info.bannerType == "RANK" -> (if (!TextUtils.isEmpty(info.ext)) JSONObject(info?.ext).getBoolean("relateProcess") else false)
                info.bannerType == "HOUR_CHEST" -> true
                else -> false
            }).also {
                updateVisibility(!it)
            }
        }
    })

    /**
     * Uses only the first banner with a non-null roundInfoBO. For example, with [A, B(type 1,
     * countdown "30000")] it gets index 1, sets inCountdown, stops looping, jumps to page 1 and
     * posts bannerJob after 30000 ms. A different type, or no such banner, resumes looping.
     */
    private fun startRoundCountdown(list: List<LivePartsInfo.PartInfo>) {
        var startTimer = true // 是否恢复自动轮播
        var isRoundCountDownIndex = list.indexOfFirst { it.roundInfoBO != null }  // roundInfoBO 非空元素的下标
        if (isRoundCountDownIndex > -1) {
            val roundBO = list[isRoundCountDownIndex].roundInfoBO ?: return
            startTimer = (roundBO.type?.toInt() != 1).also { inCountdown = !it }
            if (inCountdown) {
                /**
                 * 切到倒计时挂件，倒计时结束后刷新挂件
                 */
                partsBanner.setCurrentItem(isRoundCountDownIndex)
                // A missing, non-numeric or non-positive countdown posts no refresh, yet looping
                // stays stopped.
                val ms = roundBO.countdown?.toLongOrNull() ?: 0L
                if (ms > 0) {
                    handler.postDelayed(bannerJob, ms)
                }
            }
        }
        updateVisibility(startTimer)
    }

    /**
     * Controls only looping, not view visibility. False stops and disables auto-loop, and true
     * cancels a pending countdown refresh before re-enabling and starting the loop.
     */
    private fun updateVisibility(visible: Boolean) {
        if (!visible) {
            partsBanner.stopLoop()
            partsBanner.isAutoLoop(false)
        } else {
            cancelCountdown()
            partsBanner.isAutoLoop(true)
            partsBanner.startLoop()
        }
    }

    fun startBannerAutoPlay() {
        if (canStart) {
            canStart = false
            partsBanner.isAutoLoop(true)
            // Zero delay applies only to this startLoop call. The interval is then set to 5000 for
            // later ticks.
            partsBanner.delayTime = 0
            partsBanner.startLoop()
            partsBanner.delayTime = 5000
        }
    }

    fun updateH5Url(url: String?) {
        // Posts UpdateH5 with code 2 and the url, while stop posts code 1 with null.
        EventBus.getDefault().post(UpdateH5(2, url))
    }

    private fun bindPartsInfo(info: LivePartsInfo) {
        // Clears any stale countdown flag so the checkRelateProcess call below evaluates the first
        // banner normally.
        inCountdown = false
        buildIndicators(info)
        partsBanner.apply {
            val briralioBannerParts = BriralioBannerParts()
            // The close button shows only when hasTask finds nothing in the list.
            if (briralioBannerParts.hasTask(info.partsBannerList.toMutableList())== null) {
                this@PartsView.btnClose.apply {
                    visibility = VISIBLE
                }
            } else {
                this@PartsView.btnClose.apply {
                    visibility = GONE
                }
            }
            setImageLoader(briralioBannerParts)
            // Only the first banner is checked. If it is relate-process, the countdown search is
            // skipped. An empty list just enables auto-loop.
            if (info.partsBannerList.isNotEmpty()) {
                if (!checkRelateProcess(info.partsBannerList[0])) {
                    startRoundCountdown(info.partsBannerList)
                }
            } else {
                partsBanner.isAutoLoop(true)
            }
            // The list is handed to the banner only after the looping mode and current item have
            // been set.
            update(info.partsBannerList)

        }
    }

    /**
     * Makes one 4dp dot per banner, with the first widened to 8dp as active. Lists of zero or one
     * banner get no dots, and old dots are always cleared first.
     */
    private fun buildIndicators(info: LivePartsInfo) {
        if (ivPoints.childCount != 0) {
            ivPoints.removeAllViewsInLayout()
        }
        if (info.partsBannerList.size > 1) {
            info.partsBannerList.forEachIndexed { _, _ ->
                val view = View(context).apply {
                    setBackgroundResource(R.drawable.live_bg_parts_radius_dark)
                    layoutParams = getDotLayoutParams()
                    isEnabled = false
                }
                ivPoints.addView(view)
            }
            ivPoints.getChildAt(0).apply {
                layoutParams = getActiveDotLayoutParams()
                setBackgroundResource(R.drawable.live_bg_parts_radius)
            }
        }
    }

    private fun bindCloseButton() {
        btnClose.setOnClickListener {
            // reset already sets the view to GONE, and then the hide is repeated.
            reset()
            visibility = View.GONE
        }

    }

    /**
     * Forces portrait, routes to the given path, then tracks the click with the anchor uid and
     * content id. The page id depends on isReserved.
     */
    private fun navigateAndTrack(arouter: String?, id: String?) {
        LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT))
        ARouter.getInstance().build(arouter).navigation()
        val map = HashMap<String, String?>()
        map["anchorId"] = LiveRepository.sharedInstance.anchorUid
        map["appkitContentId"] = id
        val eId: String = "ElementId-966EHE8D"
        val pageId: String = if (LiveRepository.sharedInstance.isReserved) "PageId-4D5DFHCC" else "PageId-H89A69BG"
        YppTracker.trackClickWithParams(eId,pageId,map)
    }

    private fun setBannerListener(partsInfo: LivePartsInfo) {
        partsBanner.setOnBannerListener { position ->
            if (position < partsInfo.partsBannerList.size) {
                // These types are display-only, so clicks on them do nothing.
                if (partsInfo.partsBannerList[position].bannerType == "HOUR_CHEST" || partsInfo.partsBannerList[position].bannerType == "RANK" || partsInfo.partsBannerList[position].bannerType == "HOUR_LIST" || partsInfo.partsBannerList[position].bannerType == "PROGRESS") return@setOnBannerListener
                if (partsInfo.partsBannerList[position].bannerType == "FIRST_RECHARGE") {
                    LiveHelper.postEvent(LiveEvent.ShowFirstRechargeDialogEvent(false, null))
                    return@setOnBannerListener
                }

                val data = partsInfo.partsBannerList[position]
                // A jump URL with an empty ext navigates directly. Otherwise ext must hold hostUid
                // and schemaUrl. If parsing fails, for example when both fields are empty, it only
                // logs, after the portrait event has been posted.
                if (!TextUtils.isEmpty(data.bannerJumpUrl) && TextUtils.isEmpty(data.ext)) {
                    navigateAndTrack(data.bannerJumpUrl, partsInfo.partsBannerList[position].appkitContentId)
                } else {
                    LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT))
                    try {
                        val jsonObject = JSONObject(data.ext)
                        val anchorId = jsonObject.getString("hostUid")
                        val map = HashMap<String, String>()
                        map["anchorId"] = anchorId
                        YppTracker.trackClickWithParams("ElementId-966EHE8D","PageId-H89A69BG",map)
                        val target = jsonObject.getString("schemaUrl")
                        ARouter.getInstance().build(target).navigation()
                    } catch (e: JSONException) {
                        Log.w("PartsView", "banner ext parse failed", e)
                    }
                }
            }
        }
        partsBanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Resets every dot to the inactive style and highlights pos if it exists. It then
            // re-runs checkRelateProcess to set looping, and arms canStart for RANK pages.
            override fun onPageSelected(pos: Int) {
                for (index in 0 until ivPoints.childCount) {
                    ivPoints.getChildAt(index).apply {
                        layoutParams = getDotLayoutParams()
                        setBackgroundResource(R.drawable.live_bg_parts_radius_dark)
                    }
                }
                if (ivPoints.getChildAt(pos) != null) {
                    ivPoints.getChildAt(pos).apply {
                        layoutParams = getActiveDotLayoutParams()
                        setBackgroundResource(R.drawable.live_bg_parts_radius)
                    }
                }
                checkRelateProcess(partsInfo.partsBannerList[pos])
                if (partsInfo.partsBannerList[pos].bannerType == "RANK") canStart = true
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun getDotLayoutParams(): LinearLayout.LayoutParams {
        val params = LinearLayout.LayoutParams(ScreenUtil.dpToPx(4f), ScreenUtil.dpToPx(4f))
        params.leftMargin = ScreenUtil.dpToPx(context, 5f)
        params.gravity = Gravity.CENTER_VERTICAL
        return params
    }

    private fun getActiveDotLayoutParams(): LinearLayout.LayoutParams {
        val activeParams = LinearLayout.LayoutParams(ScreenUtil.dpToPx(8f), ScreenUtil.dpToPx(4f))
        activeParams.leftMargin = ScreenUtil.dpToPx(context, 5f)
        activeParams.gravity = Gravity.CENTER_VERTICAL
        return activeParams
    }

    /**
     * 停止挂件倒计时和轮播
     */
    fun stop() {
        // Posts UpdateH5 code 1, stops looping and drops any pending countdown refresh.
        EventBus.getDefault().post(UpdateH5(1, null))
        partsBanner.stopLoop()
        cancelCountdown()
    }

    private fun cancelCountdown() {
        handler.removeCallbacks(bannerJob)
    }

    override fun onDetachedFromWindow() {
        // Cancelling here keeps bannerJob from posting a refresh after the view has left the
        // window.
        super.onDetachedFromWindow()
        cancelCountdown()
    }
}
