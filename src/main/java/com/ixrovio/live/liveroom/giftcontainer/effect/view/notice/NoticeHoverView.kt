/*
 * Queues live-room notifications and plays them one at a time through the child notice view that
 * matches each notice's type. enqueueNotice files each notice into noticeQueue as a NoticeElement,
 * and world-gift notices that share a batchId go into one element's inner queue. showNext takes
 * the head notice and startDisplay hands it to a child view together with nextNoticeBlock, which
 * clears the current state and pulls the next notice when the view finishes. isDisplaying and
 * currentNotice are the state shared by enqueue, display, click and hit handling.
 * WorldGiftNoticeView calls back through canShowNext and onNoticeFinished.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.NoticeType
import com.ixrovio.baselive.im.msg.RocketGiftMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectViewListener
import com.ixrovio.live.liveroom.giftcontainer.effect.barrage.RocketGiftBarrageView
import com.ixrovio.live.liveroom.giftcontainer.effect.view.NoticeElement
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlinx.android.synthetic.main.live_layout_notice_hover.view.*
import java.util.LinkedList

class NoticeHoverView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), WorldGiftNoticeView.OnWorldGiftListener {

    /**
     * Holds one element per batch or single notice, and each element carries its own queue of
     * notices. Live-user elements sit in front of the others.
     */
    private val noticeQueue = LinkedList<NoticeElement>()
    /**
     * Set only by startDisplay and cleared by clearCurrent. While true, new notices wait in the
     * queue instead of starting a display.
     */
    private var isDisplaying = false
    /**
     * The notice now on screen. It is compared with incoming world-gift hits and passed to the
     * navigation listener.
     */
    private var currentNotice: LiveRoomNotification? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_notice_hover, this, true)
        // Starts with an 88dp top padding, the same value setCompactMode picks when isCompact is
        // true.
        setPadding(0, LuxScreenUtil.dp2px(88f), 0, 0)
        worldGiftNotice.setOnWorldGiftListener(this)
    }

    /**
     * Wires every clickable child to one listener. The rocket-gift view gets no click handler
     * here.
     */
    fun setNavigationListener(listener: EffectViewListener) {
        worldGiftNotice.setOnClickListener {
            notifyListener(listener)
            AutoTrackerHelper.onViewClick(it)
        }
        diversionNotice.setOnClickListener {
            notifyListener(listener)
            AutoTrackerHelper.onViewClick(it)
        }
        nobleNotice.setOnClickListener {
            notifyListener(listener)
            AutoTrackerHelper.onViewClick(it)
        }
        professNotice.setOnClickListener {
            notifyListener(listener)
            AutoTrackerHelper.onViewClick(it)
        }
        grabHeadLinesNotice.setOnClickListener {
            notifyListener(listener)
            AutoTrackerHelper.onViewClick(it)
        }
    }

    /**
     * Clicks are ignored unless a notice is on screen and that notice does not set
     * filterNavigation. Tracing runs only after navigation has been requested.
     */
    private fun notifyListener(listener: EffectViewListener) {
        if (!isDisplaying) return
        val notice = currentNotice ?: return
        if (notice.filterNavigation) return
        listener.onRoomNavigation(false, notice)
        traceNotice(notice)
    }

    /**
     * Only world-gift, profess and grab-headlines notices are traced. Other types navigate without
     * tracing.
     */
    private fun traceNotice(notice: LiveRoomNotification) {
        when (notice.type) {
            NoticeType.WorldGiftNotice -> LiveTraceUtil.trackGiftTab(notice.giftId)
            NoticeType.ProfessNotice -> LiveTraceUtil.trackAnchor()
            NoticeType.GrabHeadLinesNotice -> LiveTraceUtil.trackTap()
            else -> {}
        }
    }

    /**
     * Unlike onDetachedFromWindow, which resets only the rocket view, this also resets every child
     * notice view.
     */
    fun reset() {
        resetState()
        worldGiftNotice.reset()
        diversionNotice.reset()
        nobleNotice.reset()
        professNotice.reset()
        rocketGiftNotice.reset()
        grabHeadLinesNotice.reset()
    }

    /**
     * Only the profess and diversion views follow the vertical layout change. The top padding
     * switches between 88dp and 0.
     */
    fun setCompactMode(isCompact: Boolean) {
        professNotice.updateVertical(isCompact)
        diversionNotice.updateVertical(isCompact)
        val padding = isCompact.select(LuxScreenUtil.dp2px(88f), 0)
        setPadding(0, padding, 0, 0)
    }

    /**
     * Rocket gifts skip noticeQueue entirely and are queued by their own view.
     */
    fun showRocketGift(message: RocketGiftMessage) {
        rocketGiftNotice.enqueue(message)
    }

    /**
     * A higher hit of the world gift now on screen updates it in place and is never queued.
     * Otherwise a live-user notice may first cut off a non-live-user one, the notice is queued,
     * and display starts if nothing is showing.
     */
    fun enqueueNotice(notice: LiveRoomNotification) {
        if (handleHitNotice(notice)) return

        prepareOverlap(notice)
        when (notice.type) {
            NoticeType.WorldGiftNotice -> {
                // A world gift whose batch is already queued is appended to that element, and no
                // monitor event is reported for it.
                val element =
                    noticeQueue.firstOrNull { it.batchId == notice.batchId }
                if (element == null) {
                    // live users' notices are placed right after the last live-user notice
                    var inserted = noticeQueue.size
                    // With no live-user elements, indexOfLast gives -1, so the insert position
                    // becomes 0, the head of the queue.
                    if (isLiveUser(notice.uid)) {
                        inserted = noticeQueue.indexOfLast { isLiveUser(it.uid) } + 1
                    }
                    noticeQueue.add(inserted, NoticeElement(notice.batchId, notice.uid, notice.type, LinkedList(listOf(notice))))
                    reportNoticeEvent(notice)
                } else {
                    element.queue.offer(notice)
                }
            }
            else -> {
                var insertPos = noticeQueue.size
                // Red-packet notices also jump ahead of the non-live-user notices, even when they
                // come from a non-live user.
                if (isLiveUser(notice.uid) || notice.type == NoticeType.RedPacketNotice) {
                    insertPos = noticeQueue.indexOfLast { isLiveUser(it.uid) } + 1
                }
                noticeQueue.add(insertPos, NoticeElement(notice.batchId, notice.uid, notice.type, LinkedList(listOf(notice))))
                reportNoticeEvent(notice)
            }
        }
        showNextIfIdle()
    }

    /**
     * Records a monitor event only when the notice's anchorUid is the current user.
     */
    private fun reportNoticeEvent(notice: LiveRoomNotification) {
        if (LiveUserManager.getInstance().isCurrentUser(notice.anchorUid)){
            ReportEvent.Builder()
                .resType(EffectHelper.getNoticeBannerName(notice.type))
                .uuid(notice.traceId)
                .subScene(notice.giftId)
                .build()
                .also { LiveGiftMonitor.recordMessageEvent(it) }
        }
    }

    /**
     * Returning true means the notice has been consumed, even when its hitCount is not higher and
     * it is dropped. For example, if hit 3 is on screen, hit 5 redraws the view and hit 2 is
     * discarded.
     */
    private fun handleHitNotice(notice: LiveRoomNotification): Boolean {
        if (isSameWorldGiftHit(notice)) {
            if (notice.hitCount > currentNotice?.hitCount.intOrZero()) {
                displayWorldGift(notice)
            }
            return true
        }
        return false
    }

    /**
     * Hits merge only while worldGiftNotice.enableHit is set. Otherwise same-batch gifts queue
     * normally.
     */
    private fun isSameWorldGiftHit(notice: LiveRoomNotification?): Boolean {
        return notice?.type == NoticeType.WorldGiftNotice
                && currentNotice?.batchId == notice.batchId
                && worldGiftNotice.enableHit
    }

    private fun showNextIfIdle() {
        if (!isDisplaying) showNext()
    }

    /**
     * Only a live-user notice can interrupt, and only when a non-live-user notice is showing. The
     * dismissed view then runs resetNoticeBlock, so nextNoticeBlock never runs for the cut-off
     * notice.
     */
    private fun prepareOverlap(notice: LiveRoomNotification) {
        if (!isDisplaying) return
        if (isLiveUser(currentNotice?.uid)) return
        if (!isLiveUser(notice.uid)) return
        when (currentNotice?.type) {
            NoticeType.RedPacketNotice,
            NoticeType.UpdateNotice -> diversionNotice.dismissThen(resetNoticeBlock)

            NoticeType.WorldGiftNotice ->
                worldGiftNotice.dismissThen(resetNoticeBlock)

            NoticeType.NobleNotice ->
                nobleNotice.dismissThen(resetNoticeBlock)

            NoticeType.GrabHeadLinesNotice ->
                grabHeadLinesNotice.dismissThen(resetNoticeBlock)

            NoticeType.ProfessNotice ->
                professNotice.dismissThen(resetNoticeBlock)

            else -> {

            }

        }
    }

    /**
     * Returns without action on an empty queue. When the head element has run dry, it purges the
     * empty elements and stops without showing anything.
     */
    private fun showNext() {
        val element = noticeQueue.peek() ?: return
        // Called before poll, so a non-world-gift element whose last notice is about to be taken
        // leaves the outer queue now.
        dequeueIfDone(element)
        val notice = element.queue.poll()
        if (notice == null) {
            onNoticeFinished()
            return
        }
        currentNotice = notice
        // Seeds the hit index so that later hits of this batch are compared against this notice's
        // count.
        if (notice.type == NoticeType.WorldGiftNotice) {
            worldGiftNotice.currentHitIndex = notice.hitCount
        }
        startDisplay()
    }

    /**
     * Shows the next queued hit of the current batch in place, but only if its count is above the
     * displayed index. A lower hit is still polled and lost, and the method returns false.
     */
    private fun tryConsumeHit(): Boolean {
        val element = noticeQueue.peek() ?: return false
        if (isSameWorldGiftHit(element.queue.peek())) {
            dequeueIfDone(element)
            val notice = element.queue.poll() ?: return false
            if (notice.hitCount.intOrZero() > worldGiftNotice.currentHitIndex) {
                displayWorldGift(notice)
                return true
            }
        }
        return false
    }

    /**
     * World-gift elements are never removed here. They stay at the head until onNoticeFinished
     * removes them once they are empty.
     */
    private fun dequeueIfDone(element: NoticeElement) {
        if (element.queue.size <= 1 && element.noticeType != NoticeType.WorldGiftNotice) {
            noticeQueue.poll()
        }
    }

    private fun displayWorldGift(notice: LiveRoomNotification) {
        // Passes the icon only when it differs from the shown one, and passes null when it is the
        // same.
        val iconChanged = if (currentNotice?.icon != notice.icon) notice.icon else null
        currentNotice = notice
        worldGiftNotice.currentHitIndex = notice.hitCount
        worldGiftNotice.showLoaded(iconChanged, currentNotice)
    }

    private fun startDisplay() {
        // When detached, currentNotice is already set but isDisplaying stays false, so a later
        // enqueue calls showNext again.
        if (!isAttachedToWindow) return
        isDisplaying = true
        when (currentNotice?.type) {
            NoticeType.WorldGiftNotice ->
                worldGiftNotice.showNotice(currentNotice, nextNoticeBlock)

            NoticeType.RedPacketNotice, NoticeType.UpdateNotice ->
                diversionNotice.showNotice(currentNotice, nextNoticeBlock)

            NoticeType.NobleNotice ->
                nobleNotice.showNotice(currentNotice, nextNoticeBlock)

            NoticeType.GrabHeadLinesNotice ->
                grabHeadLinesNotice.showNotice(currentNotice, nextNoticeBlock)

            NoticeType.ProfessNotice -> {
                professNotice.showNotice(currentNotice, nextNoticeBlock)
            }

            else -> {}
        }
    }

    /**
     * Run after an overlap dismissal. It only clears the state, leaving the next display to the
     * showNextIfIdle call in enqueueNotice.
     */
    private val resetNoticeBlock: () -> Unit = { clearCurrent() }

    /**
     * Given to every child view as its completion callback. This keeps the chain going from one
     * notice to the next.
     */
    private val nextNoticeBlock: () -> Unit = { resumeOnAttach() }

    /**
     * When detached, the state is left untouched, so onDetachedFromWindow's reset governs.
     */
    private fun resumeOnAttach() {
        if (!isAttachedToWindow) return
        clearCurrent()
        showNext()
    }

    private fun resetState() {
        clearCurrent()
        noticeQueue.clear()
    }

    private fun clearCurrent() {
        currentNotice = null
        isDisplaying = false
    }

    /**
     * Drops every queued notice, so nothing resumes after reattaching until new notices arrive.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetState()
        rocketGiftNotice.reset()
    }

    /**
     * Answers the world-gift view by consuming the next same-batch hit, if there is one.
     */
    override fun canShowNext(): Boolean {
        return tryConsumeHit()
    }

    /**
     * Removes every element whose inner queue is empty, including world-gift elements that
     * dequeueIfDone keeps.
     */
    override fun onNoticeFinished() {
        val iterator = noticeQueue.iterator()
        while (iterator.hasNext()) {
            val element = iterator.next()
            if (element.queue.isEmpty()) {
                iterator.remove()
            }
        }
    }
}
