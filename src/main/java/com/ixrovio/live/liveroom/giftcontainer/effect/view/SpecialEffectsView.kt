/*
 * Effects arrive through enqueue, wait in one of three queues by kind, and playNext takes one at a
 * time, always from the gift queue first, then the noble queue, then the rest. The playing field
 * marks the view busy; each effect's end or failure callback calls playNext again, so the chain
 * runs until every queue is empty. reset and detaching end the chain by disposing the pending
 * download.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.LinkedList
import java.util.PriorityQueue

/**
 * The room's queue of special effects: gift effects play in [GiftComparable]'s order, before the
 * noble entrances ([NobleComparable]) and the other effects in arrival order; one plays at a time.
 * An effect's first source is downloaded and played in this view's player, or, in top mode, in the
 * player over the whole screen. In landscape the effects marked to filter are dropped.
 */
class SpecialEffectsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Initial capacity 11; the head by GiftComparable's order is what playNext polls first.
     */
    private val giftQueue = PriorityQueue(11, GiftComparable())
    private val nobleQueue = PriorityQueue(11, NobleComparable())
    private val otherQueue = LinkedList<EffectSpecialInfo>()
    private val topPlayer = TopSpecialPlayer().also { it.setContext(context) }
    private var playView: LiveSpecialPlayView? = null
    private var topPlayView: LiveSpecialPlayView? = null
    /**
     * Non-null while an effect downloads or plays; enqueue starts playback only when this is null,
     * so two effects never run at once.
     */
    private var playing: EffectSpecialInfo? = null
    private var loading: Disposable? = null
    private var portrait = true
    private var topMode = false

    fun enqueue(info: EffectSpecialInfo) {
        // Landscape drops marked effects before they are queued, so they are never played later
        // after turning back to portrait; only gift effects are logged as discarded.
        if (info.isNeedFilter && !portrait) {
            if (info is GiftSpecialPlay) LiveGiftMonitor.logDiscardEffect(info)
            return
        }
        when (info) {
            is GiftSpecialPlay -> giftQueue.offer(info)
            is NobleSpecialPlay -> nobleQueue.offer(info)
            else -> otherQueue.offer(info)
        }
        info.reportInfo?.let { LiveGiftMonitor.logQueued(it) }
        if (playing == null) playNext()
    }

    fun setPortrait(portrait: Boolean) {
        this.portrait = portrait
    }

    fun setTopMode(topMode: Boolean) {
        this.topMode = topMode
    }

    /** Empties the queues and stops the effect that plays. */
    fun reset() {
        LiveGiftMonitor.logClearQueue("reset")
        giftQueue.clear()
        nobleQueue.clear()
        otherQueue.clear()
        loading?.dispose()
        playView?.stopVideo()
        topPlayView?.stopVideo()
        // Cleared so the next enqueue restarts the chain.
        playing = null
    }

    private fun playNext() {
        // A lower queue waits until every higher one is empty: with one gift and two noble effects
        // queued, the gift plays first, then both noble effects in NobleComparable's order.
        val info = giftQueue.poll() ?: nobleQueue.poll() ?: otherQueue.poll()
        playing = info
        // All queues empty: playing stays null, so the chain stops until the next enqueue.
        info ?: return
        val view = currentPlayView()
        if (info is GiftSpecialPlay && info.type == EffectSpecialType.GRAFFITI) {
            // post runs playNext on a later main-thread pass, not inside the doodle view's own
            // callback.
            view.playDoodleGift(info) { post { playNext() } }
            return
        }
        val source = info.sourceList.firstOrNull()
        if (source == null) {
            LiveGiftMonitor.logSpecialSourceNull()
            // An effect with no source is skipped; each skip recurses straight to the next one.
            playNext()
            return
        }
        val reportInfo = info.reportInfo
        if (reportInfo == null) {
            LiveGiftMonitor.logReportInfoNull()
            playNext()
            return
        }
        // Kept so reset and onDetachedFromWindow can dispose the download; a success plays the
        // file and a failure skips to the next effect, so either way the chain goes on.
        loading = EffectHelper.loadSpecialSourceAndRetry(reportInfo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ path ->
                view.playVideo(source, path, reportInfo) { playNext() }
            }, { playNext() })
    }

    private fun currentPlayView(): LiveSpecialPlayView {
        // When the top player gives no view, the effect falls back to this view's own player.
        if (topMode) topPlayer.getPlayView()?.let { topPlayView = it; return it }
        // This view's own player is made on first use and fills the layout.
        return playView ?: LiveSpecialPlayView(context).also {
            playView = it
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    override fun onDetachedFromWindow() {
        loading?.dispose()
        topPlayer.removePlayer()
        super.onDetachedFromWindow()
    }
}
