/*
 * Exposes one Doric bridge method under the name AccompanyBridge. It reads the SeatInfoList held
 * by Provider and resolves the JS promise with a single integer that sums up the seat states.
 */
package com.ixrovio.live.liveroom.common.briralio

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JavaValue
import com.ixrovio.baselive.base.Provider
import com.ixrovio.live.liveroom.common.entity.SeatInfoList
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "AccompanyBridge")
class AccompanyPlugin(context: DoricContext?) :
    DoricJavaPlugin(context) {
    @DoricMethod(name = "getSeatListStatus")
    fun getSeatListStatus(promise: DoricPromise) {
        // Every return path ends with AppMethodBeat.o using the same argument as this call, so a
        // new early return needs its own matching call.
        AppMethodBeat.i(29437);
        val seatInfoList: SeatInfoList? =
            Provider.instance.acquire(SeatInfoList::class.java)
        val list = seatInfoList?.list
        // The checks run in a fixed priority: any seat with lockStatus 2 gives 4, otherwise
        // seatState 4 gives 3, seatState 2 gives 2 and seatState 1 gives 1. For example, one seat
        // in state 1 and one in state 2 resolves 2, so reordering the checks changes results.
        if(list?.firstOrNull { it.lockStatus == 2 } != null){
            promise.resolve(JavaValue(4));
            AppMethodBeat.o(29437);
            return
        }
        if(list?.firstOrNull { it.seatState == 4 } != null){
            promise.resolve(JavaValue(3));
            AppMethodBeat.o(29437);
            return
        }
        if (list?.firstOrNull { it.seatState == 2 } != null){
            promise.resolve(JavaValue(2));
            AppMethodBeat.o(29437);
            return
        }
        if (list?.firstOrNull { it.seatState == 1 } != null){
            promise.resolve(JavaValue(1));
            AppMethodBeat.o(29437);
            return
        }
        // A missing SeatInfoList, a null or empty list, or no matching seat all fall through to 0,
        // so the promise is always resolved.
        promise.resolve(JavaValue(0));
        AppMethodBeat.o(29437);
    }
}
