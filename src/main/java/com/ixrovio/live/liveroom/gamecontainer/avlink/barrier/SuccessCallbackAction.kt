/*
 * Handles the data returned from taking a seat by requesting record-audio permission. Once
 * permission is granted, it stores the seat and RTC data on the component and then starts the RTC
 * connection. The request's Disposable is registered through addToComposite and returned to the
 * caller.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import android.app.Activity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.SeatUpData
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.toSeatInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.permission.YppPermission
import io.reactivex.disposables.Disposable

class SuccessCallbackAction(private val component: XYZBarrierPKSeatOperationComponent) : Function1<SeatUpData?, Disposable> {
    override fun invoke(data: SeatUpData?): Disposable {
        val patchTuple: PatchResult = PatchDispatcher.dispatch(arrayOf(data), this, false, 3926, 0)
        if (patchTuple.isSupported) {
            return patchTuple.result as Disposable
        }
        AppMethodBeat.i(44560)


        val disposable = with(component) {
                // The context is cast with as?, so a context that is not an Activity is passed as
                // null.
                YppPermission.requestRecordAudio(component.context as? Activity, "xxqNormal") { result ->
                    if (PatchDispatcher.dispatch(arrayOf(result), this, false, 3925, 0).isSupported) {
                        return@requestRecordAudio
                    }
                    AppMethodBeat.i(44476)
                    // If permission is denied or data is null, the component is left unchanged.
                    if (result) {
                        data?.also {
                            // updateMyInfo runs before connectRTC. If seatInfo is missing, an
                            // empty SeatInfo is used instead and the update still happens.
                            component.updateMyInfo(data.seatInfo?.toSeatInfo()?: SeatInfo(), data.rtcInfo)
                            component.connectRTC(data)
                        }
                    }
                    AppMethodBeat.o(44476)
                }.addToComposite()
        }
        AppMethodBeat.o(44560)
        return disposable

    }

}
