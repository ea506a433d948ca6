/*
 * Plays gift effects inside a FrameLayout that holds two inflated children: a doodle view
 * (doodleGift) and an MP4 gift player (giftMp4). playVideo stores a finish callback and a report
 * event, then starts the player and logs the start. When the player is prepared, the view fades
 * in. On completion or error, the result is logged and checkNextRunningQueue fades the view out,
 * recycles the player and then runs the stored callback. Each playVideo call overwrites
 * finishBlock and reportEvent, so callbacks and logs always refer to the latest play.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.im.msg.SpecialSource
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.view.DoodleGiftView
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.giftplayer.GiftPlayerView
import com.velvatra.giftplayer.PlayerConfig
import kotlinx.android.synthetic.main.live_view_special_play.view.*

class LiveSpecialPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null

) : FrameLayout(context, attrs) {


    // Set only by playVideo and invoked only from the recycle callback in checkNextRunningQueue;
    // stopVideo and detaching never run it.
    private var finishBlock: (() -> Unit)? = null
    // The monitor methods mutate this object in place (type, resultCode, errorMessage); while it
    // is null, nothing is logged.
    private var reportEvent: ReportEvent? = null

    init {
        AppMethodBeat.i(54474);
        // Inflation must come before initVideoView, because the synthetic giftMp4 lookup needs the
        // inflated children.
        inflate(context, R.layout.live_view_special_play, this)
        initVideoView()
        AppMethodBeat.o(54474);
    }

    fun setDoodleSource(source: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(source), this, false, 5003, 0).isSupported) return
        AppMethodBeat.i(54463);
        doodleGift.dismiss(source)
        AppMethodBeat.o(54463);
    }

    fun playDoodleGift(giftSpecialPlay: GiftSpecialPlay, finishBlock: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(giftSpecialPlay, finishBlock), this, false, 5003, 1).isSupported) return
        AppMethodBeat.i(54464);
        doodleGift.showDoodleGift(giftSpecialPlay, finishBlock)
        AppMethodBeat.o(54464);
    }

    fun playVideo(
        source: SpecialSource, path: String,
        reportEvent: ReportEvent?,
        block: () -> Unit
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(source, path, reportEvent, block), this, false, 5003, 2).isSupported) return
        AppMethodBeat.i(54465);
        // Both fields are stored before startPlay, so listeners fired for this play read this
        // play's block and event.
        finishBlock = block
        this.reportEvent = reportEvent
        // Custom sources get bizCode 0 and all others get 1, with a null isCustom read as false;
        // reportStart copies the same value into reportEvent.type.
        val bizCode = select(
            source.isCustom.booleanOrFalse, 0, 1
        ).toInt()
        // A null extraInfo becomes an empty map, so the builder always receives monitor data.
        giftMp4.startPlay(
            PlayerConfig.Builder(bizCode).setPath(path).setMonitorData(
                source.extraInfo ?: hashMapOf()
            ).build()
        )
        reportStart(bizCode)
        AppMethodBeat.o(54465);
    }

    fun stopVideo() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5003, 3).isSupported) return
        AppMethodBeat.i(54466);
        // Cancelling the view's animator also stops any fade still pending from showVideo or
        // checkNextRunningQueue.
        giftMp4.recycle()
        giftMp4.animate().cancel()
        AppMethodBeat.o(54466);
    }

    fun checkNextRunningQueue() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5003, 4).isSupported) return
        AppMethodBeat.i(54467);
        // A detached view skips the fade-out, so finishBlock is not invoked on this path.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(54467);
            return
        }
        // No explicit start is needed because the animator starts on the next frame. Setting a
        // listener replaces the earlier one, which is why showVideo clears it so that fading in
        // never triggers the finish path.
        giftMp4.animate()
            .alpha(0F)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 4998, 0).isSupported) return
                    AppMethodBeat.i(54454);
                    if (!isAttachedToWindow) {
                        AppMethodBeat.o(54454);
                        return
                    }
                    // The finish callback waits until recycling reports done, so the next queued
                    // effect starts with a released player.
                    giftMp4.recycle {
                        // The callback runs only after the fade to alpha 0 ends and only while the
                        // view is still attached.
                        finishBlock?.invoke()
                    }
                    AppMethodBeat.o(54454);
                }
            })
        AppMethodBeat.o(54467);
    }

    private fun reportStart(bizCode: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bizCode), this, false, 5003, 5).isSupported) return
        AppMethodBeat.i(54468);
        reportEvent?.apply {
            type = bizCode
            LiveGiftMonitor.logPlayStart(this)
        }
        AppMethodBeat.o(54468);
    }

    private fun reportCompletion(bizCode: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bizCode), this, false, 5003, 6).isSupported) return
        AppMethodBeat.i(54469);
        reportEvent?.apply {
            type = bizCode
            LiveGiftMonitor.logPlayEnd(this)
        }
        AppMethodBeat.o(54469);
    }

    private fun reportError(bizCode: Int, errorCode: Int, errorMessage: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bizCode, errorCode, errorMessage), this, false, 5003, 7).isSupported) return
        AppMethodBeat.i(54470);
        reportEvent?.apply {
            type = bizCode
            // A null message is stored as an empty string.
            resultCode = errorCode
            this.errorMessage = errorMessage.orEmpty()
            LiveGiftMonitor.logPlayFailed(this)
        }
        AppMethodBeat.o(54470);
    }

    private fun showVideo() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5003, 8).isSupported) return
        AppMethodBeat.i(54471);
        if (!isAttachedToWindow) {
            AppMethodBeat.o(54471);
            return
        }
        giftMp4.animate()
            .alpha(1F)
            .setListener(null)
            .start()
        AppMethodBeat.o(54471);
    }

    private fun initVideoView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5003, 9).isSupported) return
        AppMethodBeat.i(54472);
        // submit().get() blocks the calling thread until Glide has decoded the bitmap.
        giftMp4.buildBitmapLoader {
            Glide.with(context).asBitmap().load(it).submit().get()
        }
        giftMp4.setOnCompletionListener {
            // The listener argument is the bizCode of the finished play.
            reportCompletion(it)
            checkNextRunningQueue()
        }
        giftMp4.setOnErrorListener { bizCode, errorCode, errorMessage ->
            reportError(bizCode, errorCode, errorMessage)
            checkNextRunningQueue()
        }
        // Fading in from alpha 0 undoes the fade-out left by the previous play's
        // checkNextRunningQueue.
        giftMp4.setOnPreparedListener { showVideo() }
        AppMethodBeat.o(54472);
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5003, 10).isSupported) return
        AppMethodBeat.i(54473);
        super.onDetachedFromWindow()
        // Detaching stops the player and dismisses the doodle, but does not invoke finishBlock.
        giftMp4.stopPlay()
        doodleGift.dismiss("onDetachedFromWindow")
        AppMethodBeat.o(54473);
    }
}
