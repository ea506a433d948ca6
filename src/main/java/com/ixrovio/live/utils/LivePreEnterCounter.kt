/*
 * Measures whether the user goes from the main screen into a live room in time, and reports the
 * outcome through YppTracker. enterMain resets the state, records lastMainTime and starts a
 * main-thread interval that fires every 1500 ms and is handled by EnterMainConsumer.
 * recordEnterTime stores enterTime, and the next tick then stops the interval. enterLive picks an
 * event id from the two timestamps. The three fields are shared with EnterMainConsumer and use -1
 * to mean not set.
 */
package com.ixrovio.live.utils

import android.util.Log

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

object LivePreEnterCounter {

	internal var lastMainTime = -1L
	internal var enterTime = -1L
	internal var disposable: Disposable? = null

	fun enterMain(anchorUid: String?, baseTime: Long, onTimeout: (() -> Unit)? = null) {
		AppMethodBeat.i(59386)
		// Disposes any interval left from an earlier enterMain, so only one consumer is ticking at
		// a time.
		reset()
		log("enterMain, baseTime=$baseTime, anchorUid=$anchorUid")

		lastMainTime = System.currentTimeMillis()
		disposable = Observable.interval(1500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
			.subscribe(EnterMainConsumer(baseTime, onTimeout))

		trackElement("EventId-766fd500-17c1-11ea-aa85-f7465a31f1dc", anchorUid)
		AppMethodBeat.o(59386)
	}

	fun enterLive(anchorUid: String?) {
		AppMethodBeat.i(59388)
		log("enterLive, anchorUid = $anchorUid")

		// el is true only when enterTime is after lastMainTime and less than 1510 ms after it.
		// With lastMainTime 10000, an enterTime of 11000 gives true and 12000 gives false.
		// enterLive does not itself set enterTime or stop the interval.
		val el = if (lastMainTime > 0) {
			enterTime > lastMainTime && (enterTime < lastMainTime + 1510)
		} else false

		val eventId = when {
			// A negative lastMainTime means enterMain has not run since the last reset.
			lastMainTime < 0 -> "EventId-7676b8a0-17c1-11ea-9f43-93aad735a684"
			el -> "EventId-4015f920-17c1-11ea-83a6-9b3a662e65c9"
			else -> "EventId-f6956f60-17c1-11ea-b97f-c70c07b04787"
		}
		trackElement(eventId, anchorUid)
		AppMethodBeat.o(59388)
	}

	fun reset() {
		if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6272, 4).isSupported) {
			return
		}
		AppMethodBeat.i(59389)
		disposable?.dispose()
		lastMainTime = -1
		enterTime = -1
		AppMethodBeat.o(59389)
	}

	fun trackElement(elementId: String, anchorUid: String?) {
		if (PatchDispatcher.dispatch(arrayOf<Any?>(elementId, anchorUid), this, false, 6272, 0).isSupported) {
			return
		}
		AppMethodBeat.i(59385)
		// A missing anchorUid is sent as an empty string.
		YppTracker.trackClickWithParams(elementId, "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d", mapOf(
			Pair("ab_id", "c"),
			Pair("anchor_uid", anchorUid ?: "")
		))
		AppMethodBeat.o(59385)
	}

	fun recordEnterTime() {
		if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6272, 2).isSupported) {
			return
		}
		AppMethodBeat.i(59387)
		enterTime = System.currentTimeMillis()
		log("enterLive, enterLiveTime = $enterTime")
		AppMethodBeat.o(59387)
	}

	fun log(message: String) {
		if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 6272, 5).isSupported) {
			return
		}
		AppMethodBeat.i(59390)
		// Debug builds log at verbose level under the tag. Other builds send the message through
		// LogUtil.info with the tag as a prefix.
		if (EnvironmentService.getInstance().isDebug()) Log.v("xxx-LivePEC", message)
		else LogUtil.info("xxx-LivePEC, $message")
		AppMethodBeat.o(59390)
	}
}
