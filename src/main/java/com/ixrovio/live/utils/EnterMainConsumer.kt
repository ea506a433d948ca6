/*
 * Handles each tick of the interval that LivePreEnterCounter.enterMain subscribes. On every tick
 * it decides among three outcomes: the live room was entered in time, the wait has run out and
 * onTimeout is called, or it keeps waiting. It reads LivePreEnterCounter's shared lastMainTime and
 * enterTime and disposes its shared disposable, so enterMain must have set them first.
 */
package com.ixrovio.live.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

import io.reactivex.functions.Consumer

class EnterMainConsumer<T>(
	private val baseTime: Long,
	private val onTimeout: (() -> Unit)?
) : Consumer<T> {

	override fun accept(it: T?) {
		AppMethodBeat.i(59383)
		onTimerTick(it as Long?)
		AppMethodBeat.o(59383)
	}

	fun onTimerTick(it: Long?) {
		if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 6271, 0).isSupported) {
			return
		}
		AppMethodBeat.i(59384)
		if (LivePreEnterCounter.enterTime > 0) {
			LivePreEnterCounter.log("interval, 及时进入直播间，未展示挽留弹窗")
			LivePreEnterCounter.disposable?.dispose()
		} else if (System.currentTimeMillis() > (LivePreEnterCounter.lastMainTime + baseTime + 1500)) {
			LivePreEnterCounter.log("interval, 展示挽留弹窗")
			LivePreEnterCounter.disposable?.dispose()
			onTimeout?.invoke()
		} else {
			LivePreEnterCounter.log("enterMain, interval ing")
		}
		AppMethodBeat.o(59384)
	}

}
