/*
 * Handles one LiveEvent for the barrier PK seat component each time it is invoked. Each branch
 * reads or changes component state: the stored BarrierPKMyInfo through acquire and remove,
 * mySeatInfoList, voiceRippleTime, and the seat, mic and permission requests. Event types with no
 * branch, and BriralioEvent keys other than the rush-PK one, are ignored.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.liveroom.common.data.bean.SeatUpData
import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.sona.plugin.VideoPlayerPlugin
import kotlin.jvm.internal.Ref

/**
 *  连续pk座位组件的事件处理
 */
internal class OnReceiveEventAction(
        internal val component: XYZBarrierPKSeatOperationComponent,
        private val liveEvent: LiveEvent
) : () -> Unit {
    override fun invoke() {
        handleEvent()
    }

    private fun handleEvent() {
        when (liveEvent) {
            is LiveEvent.BarrierPKContinueChatEvent -> {
                //下麦，释放数据,取消我的基本声音状态, 恢复播放
                component.postEvent(LiveEvent.DownSeatEvent(0))
                component.remove(BarrierPKMyInfo::class.java)
                component.postEvent(LiveEvent.VideoMuteEvent(false))
                IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start()
                component.releaseData()
            }
            is LiveEvent.BarrierPKEndEvent -> {
                component.releaseData()
            }
            is LiveEvent.ShowOperationSheet -> {

                // Only the first seat whose user uid matches is used; when no seat matches, no
                // sheet is shown.
                val item = component.mySeatInfoList.list.firstOrNull {
                    (it.user.uid == (liveEvent as LiveEvent.ShowOperationSheet).uid)
                }
                if (item != null) {
                    component.showOperationSheet(item)
                }
            }
            is LiveEvent.AVLinkViewHasShowEvent -> {
                component.getAVRushPKInfo(liveEvent.withBusiness)
            }
            is LiveEvent.BriralioEvent -> {
                when (liveEvent.key) {
                    //快来抢PK 上麦座
                    "XYZBriralioEventRushPKUpMic" -> {
                        // The event data is parsed as JSON into RTCInfo, and the SeatUpData built
                        // from it is passed in a Ref to ConnectRtcOnResult, the callback of the
                        // record-audio permission request.
                        val rtcInfo = JSON.parseObject((liveEvent as LiveEvent.BriralioEvent).data).toJavaObject(RTCInfo::class.java)
                        val upData = SeatUpData(rtcInfo, null)
                        with(component) {
                            // The call runs inside the component's scope so addToComposite
                            // resolves there; a context that is not an Activity is passed as null.
                            YppPermission.requestRecordAudio(
                                    (component.context as? Activity),
                                    "xxqNormal",
                                    ConnectRtcOnResult(this@OnReceiveEventAction, Ref.ObjectRef<SeatUpData>().apply { element = upData })
                            ).addToComposite()
                        }
                    }
                    else -> {

                    }
                }
            }
            is LiveEvent.DownSeatEvent -> {
                val info = component.acquire(BarrierPKMyInfo::class.java)
                val isSeatOccupied = info?.isSeatOccupied.booleanOrFalse()
                // The seat to leave comes from the stored info, not from the event; nothing
                // happens if no info is stored, the seat is not occupied, or gameState is 2.
                if (isSeatOccupied && info?.gameState != 2) {
                    info?.seatId?.run {
                        component.downSeat(this)
                    }
                }
            }
            is LiveEvent.RTCSoundEvent -> {
                // Lets at most one pass through per 3000 ms: with the last pass at 10000, an event
                // at 12500 returns early and one at 13000 goes on.
                if (System.currentTimeMillis() - component.voiceRippleTime < 3000) {
                    return
                }
                // The time is stamped before the occupancy check, so events that arrive while off
                // the seat still restart the window.
                component.voiceRippleTime = System.currentTimeMillis()
                val isSeatOccupied = component.acquire(BarrierPKMyInfo::class.java)?.isSeatOccupied ?: false
                if (isSeatOccupied) {
                    //根据uid 从SeatInfoList 找到seatId
                    val volumes = (liveEvent as LiveEvent.RTCSoundEvent).soundList
                            .filter {
                                it.volume > 5
                            }
                    val uids = volumes.map {
                        it.uid
                    }.toTypedArray()
                    val seatInfos = component.mySeatInfoList.list.filter {
                        // Only seats with seatState 2 and micState 0 are matched against the loud
                        // uids.
                        it.seatState == 2 && it.micState == 0
                    }
                    val seatIds = mutableListOf<String>()
                    uids.forEach {
                        isLiveUser(it)
                        // A uid listed twice in soundList adds its seat id twice; a uid with no
                        // matching seat adds none.
                        seatInfos?.forEach { seat ->
                            if (it == seat.user.uid) {
                                seatIds.add(seat.seatId)
                            }
                        }
                    }
                    // The H5 event receives every uid with volume above 5, including uids not on a
                    // seat, while the seat update receives only the matched seat ids.
                    LiveHelper.postEvent(LiveEvent.H5VoiceRippleEvent(uids))
                    component.updateSeatItemVoice(seatIds.toTypedArray())
                }
            }
            is LiveEvent.BarrierPKUpMicEvent -> {
                if (!AccountService.getInstance().isLogin()) {
                    AccountService.getInstance().login()
                    return
                }
                val status = BarrierPKDataSource.pkStatus
                // Going up on the mic is allowed only while pkStatus is exactly 0; a null or any
                // other value shows a toast instead.
                if (status == null || status != 0) {
                    LuxToast.show("组队已结束，无法上麦")
                    return
                }
                // UpSeatAction runs only if mic permission is granted; a denial goes to
                // NoOpAction.
                component.checkMicPermission(
                        grantedCallback = UpSeatAction(this),
                        failCallback = NoOpAction
                )
            }
            else -> {}
        }
    }
}
