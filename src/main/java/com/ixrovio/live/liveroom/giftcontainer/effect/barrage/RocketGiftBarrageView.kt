/*
 * Shows rocket gift banners in a barrage area, where each message must have its banner file
 * downloaded before it is queued. enqueue builds a report event from the message and loads the
 * banner with retry. When the file is ready, or when an MD5 check error still carries a path,
 * showBanner checks the file and the view, stores the path on the message, records a queue-entry
 * event and passes the message to the base queue. Subscriptions join the base compositeDisposable.
 * Each method defers to PatchDispatcher when it reports the call as supported.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.barrage

import android.content.Context
import android.util.AttributeSet
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.im.msg.RocketGiftMessage
import com.ixrovio.live.liveroom.giftcontainer.effect.CheckMD5Throwable
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base.BarrageChannelView
import com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base.BarrageView
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.LoadGiftSubscriber
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.velvatra.animation.apng.decode.APNGParser
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * <p> 火箭礼物弹幕区 </p>
 */
internal class RocketGiftBarrageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0): BarrageView<RocketGiftMessage>(context,attributeSet,defStyleAttr){

    init {
        AppMethodBeat.i(54240)
        // The adapter is set during construction, so taps on banners go to RocketGiftAdapter.
        setAdapter(RocketGiftAdapter())
        AppMethodBeat.o(54240)
    }

    override val interval: Long = 1500L

    /**
     * Each barrage lane is a RocketGiftChannelView.
     */
    override fun createChannelView(context: Context): BarrageChannelView<RocketGiftMessage> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(context),this,false,4946,4)
        if (result.isSupported) {
            return result.result as BarrageChannelView<RocketGiftMessage>
        }
        AppMethodBeat.i(54239)
        return RocketGiftChannelView(context)
            .also {
                AppMethodBeat.o(54239)
            }
    }


    private fun reportEnter(file: RocketGiftMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(file),this,false,4946,0).isSupported) {
            return
        }
        AppMethodBeat.i(54234)
        // Only messages for which isAnchor() is true are recorded, with status INQUEUE, once the
        // message enters the queue.
        if (file.isAnchor()) {
            val event = ReportEvent.Builder()
                .traceId(file.traceId)
                .status("INQUEUE")
                .event("GIFT_MSG")
                .extras(mapOf(
                    "giftId" to "${file.giftId}",
                    "resType" to "rocket_banner"
                ))
                .build()
            LiveGiftMonitor.recordMessageEvent(event)
        }
        AppMethodBeat.o(54234)
    }

    /**
     * The same event both drives the download and goes to the subscriber. Its url is the gift
     * background, subScene holds the background MD5, level holds the gift id, and needReport
     * decides whether it is enabled.
     */
    private fun buildReportEvent(file: RocketGiftMessage): ReportEvent  {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(file),this,false,4946,1)
        if (result.isSupported) {
            return result.result as ReportEvent
        }
        AppMethodBeat.i(54235)
        val event = ReportEvent.Builder()
            .resType("rocket_banner")
            .url(file.giftBackground)
            .enabled(file.needReport())
            .subScene(file.giftBackgroundMd5)
            .level("${file.giftId}")
            .traceId(file.traceId)
            .build()
        return event.also { AppMethodBeat.o(54235) }
    }

    private fun showBanner(file: RocketGiftMessage, path: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(file, path),this,false,4946,2).isSupported) {
            return
        }
        AppMethodBeat.i(54236)
        // A file that is not APNG, or a view that is no longer attached, drops the message without
        // a report. The attach check matters because the download finishes asynchronously.
        if (APNGParser.isAPNG(path) && isAttachedToWindow()) {
            // The local path is saved on the message before queueing, so whatever reads the queued
            // message gets the downloaded file.
            file.rocketBgPath = path
            //上报一些埋点
            reportEnter(file)
            // Calling super directly skips this class's enqueue override. Otherwise the message
            // would start another download instead of being queued.
            super@RocketGiftBarrageView.enqueue(file)
        }
        AppMethodBeat.o(54236)
    }

    override fun enqueue(data: RocketGiftMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data),this,false,4946,3).isSupported) {
            return
        }
        AppMethodBeat.i(54237)
        val event = buildReportEvent(data)
        // addTo ties the subscription to compositeDisposable, so disposing that container drops
        // callbacks that are still pending.
        EffectHelper.loadBannerSourceAndRetry(event)
            .subscribeWith(object : LoadGiftSubscriber(event) {
                override fun onFileReady(path: String) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(path),this,false,4945,0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(54232)
                    showBanner(data, path)
                    AppMethodBeat.o(54232)
                }

                override fun onError(e: Throwable) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(e),this,false,4945,1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(54233)
                    // The base error handling runs first. A CheckMD5Throwable still carries a file
                    // path, and the banner is shown from that path. Any other error drops the
                    // message.
                    super.onError(e)
                    if (e is CheckMD5Throwable) {
                        showBanner(data, e.path)
                    }
                    AppMethodBeat.o(54233)
                }
            })
            .addTo(compositeDisposable)
        AppMethodBeat.o(54237)
    }
}
