/*
 * Applies one LiveEvent to the LiveLinkBarrierPKSeatOperationComponent it was built with. invoke
 * calls handleEvent, which switches on the event's type and calls the component's seat, mic, RTC,
 * provider and sheet methods. The component holds the state the branches share: mySeatInfoList,
 * voiceRippleTime, and provided objects such as BarrierPKMyInfo and AVLinkData. Every early return
 * made after AppMethodBeat.i also calls AppMethodBeat.o. LiveLinkGameEndEvent and event types not
 * listed do nothing.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import android.app.Activity

import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.orFalse
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.liveroom.common.data.bean.SeatUpData
import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKAnchorInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.sona.plugin.VideoPlayerPlugin

class OnReceiveEventAction(internal val component: LiveLinkBarrierPKSeatOperationComponent, private val event: LiveEvent) : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(52862);
        handleEvent();
        AppMethodBeat.o(52862)
    }

    fun handleEvent() {
        // A supported patch result skips the whole handler before AppMethodBeat.i, so no o call is
        // needed on this return.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4564, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(52863);
        when(event) {
            is LiveEvent.BarrierPKContinueChatEvent -> {
                // The steps run in this order: post DownSeatEvent(0), drop the provided
                // BarrierPKMyInfo, post an unmute of video, start the room's VideoPlayerPlugin if
                // both room and plugin exist, then releaseData.
                component.postEvent(LiveEvent.DownSeatEvent(0));
                component.remove(BarrierPKMyInfo::class.java);
                component.postEvent(LiveEvent.VideoMuteEvent(false));
                IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start();
                component.releaseData();
            }
            is LiveEvent.BarrierPKEndEvent -> component.releaseData();
            is LiveEvent.ShowOperationSheet -> {
                // Finds the first seat whose user uid matches event.uid, with orEmpty applied to
                // the seat's uid; when no seat matches, no sheet is shown.
                val mySeat: SeatInfo? = component.mySeatInfoList?.list?.firstOrNull { seat: SeatInfo ->
                    seat.user.uid.orEmpty() == event.uid
                }
                mySeat?.let { component.showOperationSheet(it); }
            }
            is LiveEvent.LiveLinkGameStartEvent -> {
                // Only gameCode "BARRIER_PK" is handled. The local side comes from
                // LiveRepository's anchor fields and the other side from AVLinkData, whose name
                // and avatar stay null when no AVLinkData was provided.
                if (event.gameCode == "BARRIER_PK") {
                    val linkData: AVLinkData? = component.acquire(AVLinkData::class.java);
                    val myInfo = LivePeopleInfo();
                    myInfo.username = LiveRepository.sharedInstance.anchorName;
                    myInfo.avatar = LiveRepository.sharedInstance.anchorAvatar;
                    val otherInfo = LivePeopleInfo();
                    otherInfo.username = linkData?.otherUsername;
                    otherInfo.avatar = linkData?.otherAvatar;
                    component.provide(
                        BarrierPKAnchorInfo(myInfo, otherInfo)
                    );
                    // The anchor info is provided before getAVRushPKInfo is called, and
                    // inRoomStart is passed through unchanged.
                    component.getAVRushPKInfo(event.inRoomStart);
                }
            }
            is LiveEvent.LiveLinkGameEndEvent -> {

            }
            is LiveEvent.BriralioEvent -> {
                if ("XYZBriralioEventRushPKUpMic" == event.key) {
                    // Only the event key "XYZBriralioEventRushPKUpMic" reaches here; event.data is
                    // parsed with fastjson into RTCInfo and wrapped with a null second argument.
                    val rtcInfo: RTCInfo = JSON.parseObject(event.data).toJavaObject(RTCInfo::class.java)
                    val seatUpData = SeatUpData(rtcInfo, null);
                    with(component) {
                        // with(component) makes addToComposite resolve on the component.
                        // connectRTC runs only if the record-audio grant callback reports true. A
                        // context that is not an Activity is passed as null.
                        YppPermission.requestRecordAudio(component.context as? Activity, "xxqNormal") { granted ->
                            if (granted) component.connectRTC(seatUpData)
                        }.addToComposite()
                    }
                }
            }
            is LiveEvent.DownSeatEvent -> {
                val myInfo = component.acquire(BarrierPKMyInfo::class.java);
                // A null BarrierPKMyInfo makes the first test false through orFalse. An occupied
                // seat whose gameState is 2 is also left alone.
                if (myInfo?.isSeatOccupied.orFalse && myInfo?.gameState != 2) {
                    myInfo?.seatId?.let { component.downSeat(it) }
                }
            }
            is LiveEvent.RTCSoundEvent -> {
                // voice ripples are refreshed at most once every 3 seconds
                if (System.currentTimeMillis() - component.voiceRippleTime < 3000) {
                    // Throttled events return here, for example 1500 ms after the last refresh;
                    // AppMethodBeat.o keeps the bracket closed.
                    AppMethodBeat.o(52863);
                    return;
                }
                // The timestamp is stamped before the occupancy check, so the next window starts
                // even when this event updates nothing.
                component.voiceRippleTime = System.currentTimeMillis();
                val myinfo: BarrierPKMyInfo? = component.acquire(BarrierPKMyInfo::class.java);
                if (myinfo?.isSeatOccupied == true) {
                    // Only entries with volume above 5 count: with volumes 3 and 8, just the
                    // second uid is kept.
                    val uids = event.soundList.filter {
                        it.volume > 5
                    }.map {
                        it.uid;
                    }.toTypedArray();
                    // Only seats with seatState 2 and micState 0 can be matched to a loud uid.
                    val items = component.mySeatInfoList?.list?.filter {
                        it.seatState == 2 && it.micState == 0;
                    }?.toList()
                    val seatIds = mutableListOf<String>();
                    // Each loud uid adds the id of every listed seat held by that uid, so a uid on
                    // two such seats contributes two ids.
                    uids.onEach { uid: String ->
                        uid.isLiveUser();
                        items?.forEach { item: SeatInfo ->
                            if (uid == item.user.uid) {
                                seatIds.add(item.seatId);
                            }
                        }
                    }
                    // The H5 event receives every loud uid, including uids with no matching seat,
                    // while updateSeatItemVoice receives only matched seat ids.
                    LiveHelper.postEvent(LiveEvent.H5VoiceRippleEvent(uids));
                    component.updateSeatItemVoice(seatIds.toTypedArray());
                }
            }
            is LiveEvent.BarrierPKUpMicEvent -> {
                // A logged-out user is sent to login and the pk status is not checked.
                if (!AccountService.getInstance().isLogin) {
                    AccountService.getInstance().login();
                    AppMethodBeat.o(52863);
                    return;
                }
                val pkState: Int? = BarrierPKDataSource.pkStatus;
                // Up-mic proceeds only when pkStatus is exactly 0; null or any other value shows a
                // toast and returns.
                if (pkState == null || pkState != 0) {
                    LuxToast.show("组队已结束，无法上麦")
                    AppMethodBeat.o(52863);
                    return;
                }
                // UpSeatAction wraps this action; the second argument shows a
                // microphone-permission toast.
                component.checkMicPermission(UpSeatAction(this), {
                    LuxToast.show("上麦失败，麦克风权限未获取");
                })
            }
            else -> {
            }
        };
        AppMethodBeat.o(52863)
    }
}
