/*
 * Shows the secondary top panel of a live room: a contribution panel for ordinary rooms, or an
 * anchor-rotation panel for ROUND rooms. Each panel is inflated once from its ViewStub on first
 * use. Room lifecycle callbacks, bus events and room messages all lead into updatePersonPanel or
 * updateRoundRoomPanel, which read the room type from LiveRepository and return early for the
 * other type. Refreshing the contribution panel also fetches a headlines list and, when enabled,
 * an annual activity rank that reschedules itself on a Handler at the server-given interval. Exit,
 * close and destroy remove the pending rank task and stop the scrolling views.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel

import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomContributeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.im.msg.GrabHeadLinesInfo
import com.ixrovio.baselive.im.msg.GrabHeadlinesRefreshMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomMicroOrderChangeMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.AnnualActivityInfo
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.activites.ActiveListRankView
import com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.headlines.GrabHeadLinesView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.util.ConvertUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

class XYZSecondaryTopPanelComponent : BaseComponent() {
    /**
     * Null until updatePersonPanel inflates contributeViewStub; that null check is what keeps
     * inflation to one time, and the child view fields below are only set after it.
     */
    private var contributeView: LinearLayoutCompat? = null
    private var tvContribute: TextView? = null
    private var contributeLayout: LinearLayout? = null
    private var tvNotice: View? = null
    /**
     * Recreated on every notice click by showNoticePopup; NoticeUpdateEvent refreshes whichever
     * popup was created last.
     */
    private var noticePopupWindow: NoticePopupwindow? = null
    /**
     * Rank polling interval in milliseconds; it stays 0 until a successful response while living
     * sets it, and 0 means scheduleNext posts nothing.
     */
    private var delayTimes: Long = 0
    /**
     * Set on INIT, RESTORE and SWITCH refreshes and cleared after the first rank exposure is
     * tracked, so exposure is reported once per such refresh however many polls follow.
     */
    private var isExposeTracker: Boolean = false
    private var activityRank: ActiveListRankView? = null

    /**
     * Null until updateRoundRoomPanel inflates shufflingViewStub in a ROUND room.
     */
    private var shufflingView: ViewGroup? = null
    private var tvMicroSeq: TextView? = null
    private var ivShufflingIcon: YppImageView? = null
    private var ivShufflingName: TextView? = null
    private var btnShufflingFollow: Button? = null

    private var grabHeadLines: GrabHeadLinesView? = null


    /**
     * Created on first use; Handler() with no argument binds to the looper of the calling thread,
     * so task runs on that thread.
     */
    private val refreshAnnualActiveRankHandler by lazy { Handler() }
    /**
     * Posted with a delay by scheduleNext; each run fetches the rank again, which may post the
     * task again, forming the polling loop.
     */
    private val task = Runnable {
        getActivityRankInfo()
    }

    /**
     * Hides every optional panel and makes the contribution view transparent but keeps the
     * inflated views, so later refreshes reuse them.
     */
    override fun onRoomReset(type: WhereType) {
        activityRank?.setVisibility(View.GONE)
        shufflingView?.setVisibility(View.GONE)
        grabHeadLines?.setVisibility(View.GONE)
        contributeView?.alpha = 0f
    }

    override fun onRoomEnter(type: WhereType) {
    }

    /**
     * INIT and RESTORE build the panel for the room type; SWITCH only reloads rank data; TURN
     * redraws the rotation panel from the stored RoundMicInfo; CLOSE clears the current panel.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE -> {
                if (roomType == RoomType.ROUND) {
                    updateRoundRoomPanel(null)
                } else {
                    // Seeds the count from LiveRepository and passes refresh=true so rank and
                    // headlines are fetched too.
                    updatePersonPanel(LiveRepository.getInstance().weekTotalReward, true)
                    isExposeTracker = true
                }
            }
            RefreshType.SWITCH -> {
                refreshRank()
                isExposeTracker = true
            }
            RefreshType.TURN -> {
                // TURN does nothing when no RoundMicInfo is stored.
                val micInfo = acquire(RoundMicInfo::class.java)
                if (micInfo != null) {
                    updateRoundRoomPanel(micInfo)
                }
            }
            RefreshType.CLOSE -> {
                if (roomType == RoomType.ROUND) {
                    // Passing null shows the empty-anchor state with a queue size of 0.
                    updateRoundRoomPanel(null)
                } else {
                    // Polling is stopped before the rank is hidden, so a pending run cannot bring
                    // it back.
                    refreshAnnualActiveRankHandler.removeCallbacks(task)
                    activityRank?.stopAutoScroll()
                    activityRank?.setVisibility(View.GONE)
                    grabHeadLines?.resetScrolling(false)
                    grabHeadLines?.setVisibility(View.GONE)
                }
            }
            else -> {}
        }
    }

    /**
     * Stops timers and scrolling but leaves views and their visibility as they are; onRoomReset
     * does the hiding.
     */
    override fun onRoomExit(type: WhereType) {
        refreshAnnualActiveRankHandler.removeCallbacks(task)
        activityRank?.stopAutoScroll()
        grabHeadLines?.resetScrolling(false)
    }

    /**
     * ROUND rooms never show the contribution view and show the rotation panel only in portrait;
     * other rooms fade the contribution view by orientation and keep the rotation panel gone.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
        if (LiveRepository.getInstance().roomType == RoomType.ROUND) {
            hideContributeView()
            shufflingView?.setVisibility(if (isVertical) View.VISIBLE else View.GONE)
        } else {
            if (isVertical) showContributeView() else hideContributeView()
            shufflingView?.setVisibility(View.GONE)
        }
    }

    /**
     * Fades alpha instead of changing visibility, so the view keeps its layout space while hidden.
     */
    private fun showContributeView() {
        contributeView?.animate()?.alpha(1f)?.start()
    }

    private fun hideContributeView() {
        contributeView?.animate()?.alpha(0f)?.start()
    }

    /**
     * The pending rank task is removed first so getActivityRankInfo cannot run again after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        refreshAnnualActiveRankHandler.removeCallbacks(task)
        activityRank?.stopAutoScroll()
        grabHeadLines?.resetScrolling()
        contributeView = null
        shufflingView = null
        tvNotice = null
        tvContribute = null
        contributeLayout = null
        tvMicroSeq = null
        noticePopupWindow = null
        grabHeadLines = null
    }

    /**
     * A follow result only matters for the anchor currently on mic; status true hides the follow
     * button and false shows it.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.NoticeUpdateEvent) {
            noticePopupWindow?.refresh()
        } else if (event is LiveEvent.FollowResultEvent) {
            if (event.uid == acquire(RoundMicInfo::class.java)?.anchorUid) {
                updateFollowVisible(!event.status)
            }
        } else if (event is LiveEvent.RefreshMicInfo) {
            acquire(RoundMicInfo::class.java)?.let {
                updateRoundRoomPanel(it)
            }
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        when (message) {
            is ShufflingRoomMicroOrderChangeMessage -> {
                // The text change is posted via runOnUiThread; only the round count is written,
                // the anchor info is left as is.
                runOnUiThread {
                    tvMicroSeq?.text = message.roundCount.toString()
                }
            }
            is GrabHeadlinesRefreshMessage -> {
                // The message either asks for a fresh API fetch or carries the entrance list
                // itself, which is drawn directly.
                if (message.needRefreshApi()) {
                    getGrabHeadLinesInfo()
                } else {
                    refreshGrabHeadLinesView(message.competitionEntranceList)
                }
            }
            is GiftRewardMessage -> {
                onRewardComing(message)
            }
            is CRoomContributeMessage -> {
                onContributeUpdate(message)
            }
            else -> {}
        }
    }

    /**
     * Gift and contribute messages both carry the weekly total and take the same path, with
     * refresh=false so no rank or headlines fetch is triggered per message.
     */
    private fun onRewardComing(rewardMessage: GiftRewardMessage ) {
            runOnUiThread {
                updatePersonPanel(rewardMessage.weekTotalCount, false)
            }
        }

    private fun onContributeUpdate(contributeMessage: CRoomContributeMessage ) {
            runOnUiThread{
                updatePersonPanel(contributeMessage.weekTotalCount, false)
            }
        }

    /**
     * Writes the weekly contribution text and, when refresh is true, fetches rank and headlines;
     * it inflates the panel on the first call and does nothing in ROUND rooms or when the stub
     * yields no view.
     */
    private fun updatePersonPanel(contribute: Long, refresh: Boolean) {
            if (LiveRepository.getInstance().roomType == RoomType.ROUND) return
            if (contributeView == null) {
                val contributeViewStub: ViewStub? = getView<ViewStub>(R.id.contributeViewStub)
                // Once inflated, a ViewStub leaves the hierarchy, so this path must run only once;
                // the contributeView null check above guards it.
                contributeView = contributeViewStub?.inflate() as LinearLayoutCompat?
                if (contributeView == null) return
                // Starts transparent; the orientation check below fades it in only in portrait.
                contributeView?.alpha = 0f
                tvContribute = contributeView?.findViewById(R.id.tvContribute)
                contributeLayout = contributeView?.findViewById(R.id.contributeLayout)
                tvNotice = contributeView?.findViewById(R.id.tvShowNotice)
                activityRank = contributeView?.findViewById(R.id.activeRank)
                grabHeadLines = contributeView?.findViewById(R.id.grabHeadLines)
                // Clicks are throttled to the first one per second on the main thread, so a quick
                // double tap posts one ContributeClickEvent.
                RxView.clicks(contributeLayout!!)
                    .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribeBy {
                        postEvent(LiveEvent.ContributeClickEvent)
                        // Reserved rooms and live rooms report the click under different tracker
                        // ids; only the live one carries the anchor id.
                        if (LiveRepository.getInstance().isReserved) {
                            YppTracker.trackClick("ElementId-6C78AH79", "PageId-4D5DFHCC")
                        } else {
                            YppTracker.trackClickWithParams(
                                "ElementId-GC765E2G", "PageId-H89A69BG",
                                mapOf("anchorId" to LiveRepository.getInstance().anchorUid)
                            )
                        }
                    }
                RxView.clicks(tvNotice!!)
                    .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribeBy {
                        showNoticePopup(tvNotice!!)
                    }
            }
            if (isVertical) showContributeView() else hideContributeView()
            // The Long count is converted to Int and passed through ConvertUtils.formatNumber with
            // the pattern "0" before it goes into the string resource.
            tvContribute?.text =
                ResourceUtil.getString(R.string.live_contribute_list_text, ConvertUtils.formatNumber(contribute.toInt(), "0"))
            if (refresh) {
                refreshRank()
            }
        }

    /**
     * Draws the anchor-rotation panel from micInfo, or the empty state when micInfo or its
     * anchorUid is null or empty; on the first call it inflates the stub, binds the clicks and
     * sends one tracker event.
     */
    private fun updateRoundRoomPanel(micInfo: RoundMicInfo?) {
            if (LiveRepository.getInstance().roomType != RoomType.ROUND) return
            if (shufflingView == null) {
                val shufflingViewStub: ViewStub? = getView<ViewStub>(R.id.shufflingViewStub)
                shufflingView = shufflingViewStub?.inflate() as ViewGroup?
                if (shufflingView == null) return
                tvMicroSeq = shufflingView?.findViewById(R.id.tv_shuffling_room_micro_seq)
                ivShufflingIcon = shufflingView?.findViewById(R.id.iv_shuffling_anchorAvatar)
                ivShufflingName = shufflingView?.findViewById(R.id.tv_shuffling_anchorName)
                btnShufflingFollow = shufflingView?.findViewById(R.id.btn_shuffling_follow)
                val llShufflingMicroSeqContainer: View? =
                    shufflingView?.findViewById(R.id.ll_shuffling_micro_seq_container)
                val tvShufflingMicro: TextView? = shufflingView?.findViewById(R.id.tv_shuffling_micro)
                val ivFirstMicGuide: View? = shufflingView?.findViewById(R.id.ivFirstMicGuide)
                // 处理观众端排麦序号展示
                IconFontUtils.applyIconFont(tvShufflingMicro)
                DinFontUtils.applyAlternateTypeface(tvMicroSeq!!)
                YppTracker.trackClickWithParams("ElementId-49DBAH6E", "PageId-H89A69BG",
                    mapOf("roomId" to LiveRepository.getInstance().liveRoomId))
                RxView.clicks(llShufflingMicroSeqContainer!!)
                    .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribeBy {
                        postEvent(LiveEvent.MicSequencePanelEvent(1))
                        ivFirstMicGuide?.setVisibility(View.GONE)
                    }
                // Avatar, name and follow clicks read RoundMicInfo at click time, not the micInfo
                // passed here, so they follow the current anchor after later TURN refreshes;
                // nothing is posted when none is stored.
                RxView.clicks(ivShufflingIcon!!)
                    .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribeBy {
                        acquire(RoundMicInfo::class.java)?.anchorUid?.let {
                            postEvent(LiveEvent.UserClickEvent(it))
                        }
                    }
                RxView.clicks(ivShufflingName!!)
                    .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribeBy {
                        acquire(RoundMicInfo::class.java)?.anchorUid?.let {
                            postEvent(LiveEvent.UserClickEvent(it))
                        }
                    }
                RxView.clicks(btnShufflingFollow!!)
                    .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribeBy {
                        acquire(RoundMicInfo::class.java)?.anchorUid?.let {
                            postEvent(LiveEvent.FollowClickEvent(it, true, 302))
                            YppTracker.trackClickWithParams("ElementId-8D2C9F76", "PageId-H89A69BG",
                                mapOf("targetUid" to it, "source" to "6"))
                        }
                    }
                // 新手指导
                val mLivePreference = LivePreference.getInstance()
                // The guide appears on first inflation only when the preference asks for it;
                // tapping the sequence container hides it again.
                if (mLivePreference.needShowFirstMicGuide() && ivFirstMicGuide != null) {
                    ivFirstMicGuide?.visibility = View.VISIBLE
                }
            }
            // Visibility follows the portrait state on every call, not only on first inflation.
            shufflingView?.visibility = if (isVertical) View.VISIBLE else View.GONE
            if (!TextUtils.isEmpty(micInfo?.anchorUid)) {
                ivShufflingIcon?.visibility = View.VISIBLE
                ivShufflingIcon?.load(micInfo?.avatar)
                ivShufflingName?.text = micInfo?.username
                ivShufflingName?.gravity = Gravity.START
                // The follow button is hidden for an anchor already followed and for the current
                // user's own entry.
                if (micInfo?.isFollow == true|| LiveUserManager.getInstance().isCurrentUser(micInfo?.anchorUid)) {
                    updateFollowVisible(false)
                } else {
                    updateFollowVisible(true)
                }
            } else {
                // Empty state: avatar hidden, placeholder text centred, no follow button.
                ivShufflingIcon?.visibility = View.GONE
                ivShufflingName?.text = "  \u6682\u65e0\u4e3b\u64ad  "
                ivShufflingName?.gravity = Gravity.CENTER
                updateFollowVisible(false)
            }
            // A null micInfo or roundQueueSize shows 0.
            tvMicroSeq?.text = (micInfo?.roundQueueSize?:0).toString()
        }

    /**
     * The name's max width shrinks from 72dp to 60dp while the follow button is visible, making
     * room for the button beside it.
     */
    private fun updateFollowVisible(show: Boolean) {
        if (show) {
            ivShufflingName?.maxWidth = LuxScreenUtil.dpToPx(60f)
            btnShufflingFollow?.visibility = View.VISIBLE
        } else {
            ivShufflingName?.maxWidth = LuxScreenUtil.dpToPx(72f)
            btnShufflingFollow?.visibility = View.GONE
        }
    }

    private fun showNoticePopup(view: View) {
            // Anchors the popup horizontally at the clicked view's left edge in screen
            // coordinates; pos[0] is x and the y value is unused.
            val pos = IntArray(2)
            view.getLocationOnScreen(pos)
            val x = pos.get(0)
            noticePopupWindow = NoticePopupwindow(
                context,
                x.toFloat()
            )
            noticePopupWindow?.showPopupWindow(view)
        }

    private fun refreshRank() {
            // The annual rank is fetched only when the remote flag annualRankSwitch is true,
            // defaulting to false; headlines are always fetched.
            val annualRankSwitch = ConfigService.getInstance().getBoolean("annualRankSwitch", false)
            if (annualRankSwitch) {
                getActivityRankInfo()
            }
            getGrabHeadLinesInfo()
        }

    /**
     * 拉取年度活动榜单，并按返回的频率定时刷新
     */
    private fun getActivityRankInfo() {
            // Polling loop: a success while living sets delayTimes and reschedules; a null body or
            // a failure reschedules only if an interval is already set; an ended activity stops
            // polling.
            val liveRoomId = LiveRepository.getInstance().liveRoomId
            (LiveApi.getAnnualActivity(liveRoomId).subscribeWith(object :
                XxqResultSubscriber<AnnualActivityInfo>() {

                override fun onSuccesses(t: AnnualActivityInfo?) {
                    super.onSuccesses(t)
                    // A null body hides the rank but keeps polling at the previous interval, if
                    // any.
                    if (t == null) {
                        activityRank?.setVisibility(View.GONE)
                        scheduleNext()
                        return
                    }

                    // 活动已结束
                    if (t.isEnd) {
                        // An ended activity cancels any pending poll and schedules no new one.
                        activityRank?.setVisibility(View.GONE)
                        refreshAnnualActiveRankHandler.removeCallbacks(task)
                        activityRank?.stopAutoScroll()
                    } else {
                        showRank(t)
                    }
                }

                // A failure before the first successful response leaves delayTimes at 0, so no
                // retry is scheduled.
                override fun onFailure(reason: String) {
                    super.onFailure(reason)
                    scheduleNext()
                }

                private fun showRank(t: AnnualActivityInfo) {
                    // When the room is not live, the rank is hidden and no poll is scheduled, so
                    // the loop ends until the next refreshRank.
                    if (!isLiving()) {
                        activityRank?.setVisibility(View.GONE)
                    } else {
                        if (t.list == null || t.list.isEmpty()) {
                            activityRank?.setVisibility(View.GONE)
                        } else {
                            activityRank?.setVisibility(View.VISIBLE)
                            activityRank?.updateData(t.list)
                            rankExposeTrack()
                        }
                        // frequency is in seconds: 30 gives delayTimes 30000 ms, and 0 ends the
                        // loop.
                        delayTimes = t.frequency * 1000L
                        scheduleNext()
                    }
                }

                private fun scheduleNext() {
                    if (delayTimes == 0L) return
                    refreshAnnualActiveRankHandler.postDelayed(task, delayTimes)
                }
            })).addToComposite()
        }

    /**
     * A successful response goes through refreshGrabHeadLinesView, the same path as lists carried
     * directly by GrabHeadlinesRefreshMessage.
     */
    private fun getGrabHeadLinesInfo() {
        val anchorUid = LiveRepository.getInstance().anchorUid
        (com.ixrovio.live.liveroom.common.data.api.LiveApiNew.getGrabHeadLines(anchorUid)
            .subscribeWith(object : XxqResultSubscriber<List<GrabHeadLinesInfo>>() {

                override fun onSuccesses(bean: List<GrabHeadLinesInfo>?) {
                    super.onSuccesses(bean)

                    refreshGrabHeadLinesView(bean)

                }


            })).addToComposite()

    }


    private fun refreshGrabHeadLinesView(b: List<GrabHeadLinesInfo>?) {
        // Posting to the view runs the update on the UI thread; if the contribution panel is not
        // inflated yet, grabHeadLines is null and the list is dropped.
        grabHeadLines?.post {
            // Shown only with a non-empty list during a live broadcast; a null list, an empty list
            // or a room that is not live hides it.
            if (b?.isNotEmpty() == true && isLiving()) {
                grabHeadLines?.setItems(b)
                grabHeadLines?.visibility = View.VISIBLE
            } else {
                grabHeadLines?.visibility = View.GONE
            }
        }

    }


    /**
     * Called after each non-empty rank render; only the first call after isExposeTracker is set
     * sends the event.
     */
    private fun rankExposeTrack() {
            if (isExposeTracker) {
                YppTracker.trackClick("ElementId-3D72342D", "PageId-H89A69BG")
                isExposeTracker = false
            }
        }

    /**
     * Counts as live only when the broadcast has started and the live type enum also reports
     * living.
     */
    private fun isLiving(): Boolean {
        return LiveRepository.getInstance().isLiveStarted && LiveRepository.getInstance()
            .liveTypeEnum.isLiving
    }
}
