/*
 * Handles a seat-up result by requesting record-audio permission and, only when it is granted and
 * data is non-null, saving the seat and RTC info on the component and then connecting RTC. The
 * permission request's Disposable goes through the component's addToComposite and is returned.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import android.app.Activity
import com.ixrovio.live.liveroom.common.data.bean.SeatUpData
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.toSeatInfo
import com.velvatra.permission.YppPermission
import io.reactivex.disposables.Disposable

class BarrierPKSeatUpCallback(private val component: LiveLinkBarrierPKSeatOperationComponent) :
        Function1<SeatUpData?, Disposable> {

    override fun invoke(data: SeatUpData?): Disposable {
        val context = component.context
        return with(component) { YppPermission.requestRecordAudio(context as? Activity, "xxqNormal") { granted ->
            if (granted) {
                if (data != null) {
                    // A null seatInfo falls back to a default SeatInfo, so my info is still
                    // updated before connectRTC runs.
                    component.updateMyInfo(data.seatInfo?.toSeatInfo() ?: SeatInfo(), data.rtcInfo)
                    component.connectRTC(data)
                }
            }
        }.addToComposite() }
    }
}
