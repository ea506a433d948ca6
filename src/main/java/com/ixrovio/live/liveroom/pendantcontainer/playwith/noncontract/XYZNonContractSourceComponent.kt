/*
 * Drives the non-contract play-with seat panel of a live room. It loads seat and game data from
 * the server on room refresh, applies IM seat, game, config and volume messages on the UI thread,
 * and marks speaking seats from RTC sound events or SEI voice data. The shared SeatInfoList,
 * NonContractPanelInfo and NonContractMyInfo values are kept through provide, acquire and observe.
 * After each change to the seat list, updateMyInfo recomputes the user's own seat. Per-seat
 * timestamp maps drop out-of-order messages and are cleared on config change, room reset and
 * destroy.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.text.TextUtils
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.delayOnUiThread
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.SeatUserAdjustVolumeMessage
import com.ixrovio.baselive.im.msg.UnContractConfigChangeMsg
import com.ixrovio.baselive.im.msg.UnContractGameStateChangeMessage
import com.ixrovio.baselive.im.msg.UnContractMicSeatChangeMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.AccompanySeatInfo
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.common.entity.NonContractPanelInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfoList
import com.ixrovio.live.liveroom.common.entity.SeatUserInfo
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.util.log.LogUtil
import kotlin.random.Random

/**
 * 查游戏源-非签约
 */
class XYZNonContractSourceComponent : BaseComponent() {

    companion object {
        /**
         * Minimum gap in milliseconds between two processed RTC sound events.
         */
        const val VOICE_EVENT_INTERVAL = 3000
    }

    /**
     * Wall-clock time of the last processed sound event; starting at zero lets the first event
     * through.
     */
    private var voiceRippleTime = 0L
    /**
     * Latest accepted timestamp per seat id for mic seat messages; a message not newer than the
     * stored value is dropped.
     */
    private val seatChangeMap = HashMap<Int, Long>()
    /**
     * Same per-seat filter, kept apart for game state messages so the two message kinds never
     * discard each other.
     */
    private val gameChangeMap = HashMap<Int, Long>()
    /**
     * Own gameState captured just before updateMyInfo runs for a game state message, so
     * checkPlayState can tell that a game ended for this user.
     */
    private var previousMyGameState: Int? = null

    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.RTCSoundEvent) {
            // Throttle: if the last event was processed at time t, an event at t+1500 returns
            // here, while one at t+3200 is processed and becomes the new t.
            if (System.currentTimeMillis() - voiceRippleTime < VOICE_EVENT_INTERVAL) {
                return
            }
            voiceRippleTime = System.currentTimeMillis()
            val myInfo = acquire(NonContractMyInfo::class.java)
            // The RTC path runs only when the own seat is active; onReceiveSEI uses the opposite
            // check, so the two handlers split the work of posting SeatSoundSignEvent.
            if (myInfo?.isSeatActive() == true) {
                // Only uids with a volume above 5 count as speaking; 5 or less is ignored.
                val uids = event.soundList.filter {
                    it.volume > 5
                }.map { it.uid }

                val keys = uids.toTypedArray()

                // Only seats with seatState 2 and micState 0 can be marked as speaking.
                val list = acquire(SeatInfoList::class.java)?.list
                    ?.filter { it.seatState == 2 && it.micState == 0 }
                val positions = ArrayList<String>()
                keys.forEach { key ->
                    if (isLiveUser(key)) {
                        reportVoiceEvent()
                    }
                    // Positions follow the order of the sound list, not seat order, and a uid
                    // found on several matching seats adds every one of them.
                    list?.forEach {
                        if (key == it.user.uid) {
                            positions.add(it.seatId)
                        }
                    }
                }

                val positionArray = positions.toTypedArray()
                // Posted even when no seat matched, carrying an empty array.
                postEvent(LiveEvent.SeatSoundSignEvent(positionArray))
            }
        }
    }

    /**
     * 上报语音事件
     */
    private fun reportVoiceEvent() {
        // Remote config flag, default false, gates the monitoring event.
        if (ConfigService.getInstance().getBoolean("openAccompanyReportAudio", false)) {
            postEvent(LiveEvent.SendPlayEventMonitorEvent)
        }
    }


    /**
     * Only VoiceData is used, and only while the own seat is not active or no NonContractMyInfo
     * exists.
     */
    override fun onReceiveSEI(data: SEIData) {

        if (data !is SEIData.VoiceData) {
            return
        }
        val myInfo = acquire(NonContractMyInfo::class.java)

        if (myInfo?.isSeatActive() != true) {
            val list = acquire(SeatInfoList::class.java)?.list
                ?.filter { it.seatState == 2 && it.micState == 0 }
            val positions = ArrayList<String>()
            // Same seat matching as the RTC path, but with no volume filter and no voice report.
            data.speakingUids.forEach { key ->
                list?.forEach {
                    if (key == it.user.uid) {
                        positions.add(it.seatId)
                    }
                }
            }
            val positionArray = positions.toTypedArray()
            postEvent(LiveEvent.SeatSoundSignEvent(positionArray))
        }
    }

    /**
     * Fetches seats and game for the current liveRoomId; only a successful response reaches
     * onPanelDataLoaded, and the subscription is registered through addToComposite.
     */
    private fun requestPanelData() {
        val subscriber = LiveApiNew
            .getAccompanySeatInfo(LiveRepository.sharedInstance.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<AccompanySeatInfo?>() {
                override fun onSuccesses(info: AccompanySeatInfo?) {
                    onPanelDataLoaded(info)
                }
            })
        subscriber.addToComposite()
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        // Every message is handled on the UI thread, so handleMessage and the state it changes run
        // there.
        runOnUiThread {
            handleMessage(message)
        }
    }

    private fun handleMessage(message: CRoomMessage) {
        when (message) {
            is UnContractConfigChangeMsg -> {
                // A config change starts from a new state, so the stale-timestamp filters are
                // emptied and the next message for any seat is accepted.
                clearMapFilter()
                //设置是否开启伴音
                message.accompanySwitch?.let {
                    LiveRepository.sharedInstance.accompany = it
                }
                //设置座位列表(不关注用户信息字段) 列表复用
                val seatList = arrayListOf<SeatInfo>()
                val seatInfoList = acquire(SeatInfoList::class.java)
                val oldSeats = seatInfoList?.list
                // The new list keeps the order of seatIdList. Existing SeatInfo objects with the
                // same id are reused unless isReset is true. For example, old seats 1,2 and ids
                // 2,3 without reset give the old seat-2 object plus a new SeatInfo(3).
                message.seatIdList?.forEach {
                    val newSeat = oldSeats?.firstOrNull { seat ->
                        !(message.isReset ?: false) && seat.seatId == it
                    } ?: SeatInfo(it)
                    seatList.add(newSeat)
                }
                val newSeatInfo = SeatInfoList(seatList)
                provide(newSeatInfo)
                //设置组队信息 集合复用
                val pannelInfo = message.game?.let {
                    // toNonContractPanelInfo gets the panel info currently provided, or null if
                    // there is none.
                    it.toNonContractPanelInfo(acquire(NonContractPanelInfo::class.java))
                }?.apply {
                    // The message's seatPrice overrides the game's; a missing value becomes 0.
                    this.seatPrice = message.seatPrice.intOrZero()
                }
                // The store always receives a panel info, empty when the message has no game,
                // while the observers below receive pannelInfo, which may be null.
                provide(pannelInfo ?: NonContractPanelInfo())
                // Runs after the new seat list is provided, so the own seat is looked up in the
                // new list.
                updateMyInfo()
                observe(NonContractPanelInfo::class.java).update {
                    pannelInfo
                }
                observe(SeatInfoList::class.java).update {
                    newSeatInfo
                }
            }
            is UnContractMicSeatChangeMessage -> {
                // Stale filter: if seat 3 last stored 1000, messages stamped 1000 or 900 return
                // here, while 1100 is accepted and stored. A seat with no entry always passes.
                val oldTimestamp = seatChangeMap[message.seatId.intOrZero()]
                val messageTimestamp = message.timestamp.toLongOrZero
                if (oldTimestamp != null && oldTimestamp >= messageTimestamp) {
                    return
                } else {
                    seatChangeMap[message.seatId.intOrZero()] = messageTimestamp
                }
                // isAnchor holds a gameState value. When the message seatState is 2, it keeps the
                // seat's current gameState from the list, or 0 if the seat is not found. Otherwise
                // it is 1 when the message user is the anchor, else 0.
                val isAnchor = if (message.seatState == 2) {
                    acquire(SeatInfoList::class.java)?.list
                        ?.firstOrNull { it.seatId == message.seatId.toString() }
                        ?.gameState ?: 0
                } else {
                    if (message.user?.isAnchor.booleanOrFalse()) 1 else 0
                }
                val newSeat =
                    PlayWithConvertUtils.fromMicSeatMessage(message).apply { this.gameState = isAnchor }
                val oldMyInfo = acquire(NonContractMyInfo::class.java)
                // Dialogs concern only the own seat. The down-seat notice shows if the seat was
                // active before this message, and the mic dialog compares the old micState with
                // the new one when the new seatState is 2.
                if (message.seatId.toString() == oldMyInfo?.seatId) {
                    if (oldMyInfo.isSeatActive()) {
                        showDownSeatMsg(message.seatDownGameState == 1, message.seatDownType)
                    }
                    if (message.seatState == 2) {
                        showMicMsg(oldMyInfo.micState, message.micState.intOrZero())
                    }
                }
                // SeatInfo observers are notified only when replaceSeat reports a replacement.
                if (PlayWithConvertUtils.replaceSeat(
                        newSeat,
                        acquire(SeatInfoList::class.java)?.list
                    )
                ) {
                    observe(SeatInfo::class.java).update {
                        newSeat
                    }
                }
                updateMyInfo()
            }
            is UnContractGameStateChangeMessage -> {
                val oldTimestamp = gameChangeMap[message.seatId.intOrZero()]
                val messageTimestamp = message.timestamp.toLongOrZero
                if (oldTimestamp != null && oldTimestamp >= messageTimestamp) {
                    return
                } else {
                    gameChangeMap[message.seatId.intOrZero()] = messageTimestamp
                }
                val oldSeatInfoList = acquire(SeatInfoList::class.java)
                // Before the list changes, playingTime is set to now, and checkStartPlay sees the
                // old list, so the start event is posted only if no seat was already at 2.
                if (message.gameState == 2) {
                    acquire(NonContractPanelInfo::class.java)?.playingTime = System.currentTimeMillis()

                    checkStartPlay()

                    // The existing list is changed in place: the message seat gets 2, every other
                    // seat 0, then the same list object is published. On reaching the target seat,
                    // SeatInfo observers are re-fed their current value.
                    observe(SeatInfoList::class.java).update {
                        oldSeatInfoList?.list?.forEach {
                            if (it.seatId != message.seatId.toString()) {
                                it.gameState = 0
                            } else {
                                it.gameState = 2
                                observe(SeatInfo::class.java).update { info ->
                                    info
                                }
                            }
                        }
                        oldSeatInfoList
                    }
                } else {
                    // For any other state, an unknown seat id ends handling before own info is
                    // updated.
                    val newSeat = oldSeatInfoList?.list
                        ?.firstOrNull { it.seatId == message.seatId.toString() } ?: return
                    newSeat.gameState = message.gameState.intOrZero()
                    if (PlayWithConvertUtils.replaceSeat(
                            newSeat,
                            oldSeatInfoList.list
                        )
                    ) {
                        observe(SeatInfo::class.java).update {
                            newSeat
                        }
                    }
                    // Then the first seat whose user is the anchor is set to 1 and published; if
                    // that is the message seat, this overrides the value just set.
                    val newLookOnSeat =
                        oldSeatInfoList.list?.firstOrNull { it.user.isAnchor }?.apply {
                            this.gameState = 1
                        }
                    if (newLookOnSeat != null) {
                        PlayWithConvertUtils.replaceSeat(newLookOnSeat, oldSeatInfoList.list)
                        observe(SeatInfo::class.java).update {
                            newLookOnSeat
                        }
                    }
                }
                // Saved before updateMyInfo reads the changed list; checkPlayState shows "组队已结束"
                // when this was 2.
                previousMyGameState = acquire(NonContractMyInfo::class.java)?.gameState
                updateMyInfo()
                val myInfo = acquire(NonContractMyInfo::class.java)
                if (oldSeatInfoList == null) {
                    return
                }
                //我在这里
                val myInfoNew = oldSeatInfoList.list?.firstOrNull { it.seatId == myInfo?.seatId }
                // Handling stops when no seat in the list matches the own seat id.
                if (myInfoNew == null) {
                    return
                }
                // For a message about the own seat, checkPlayState runs. When another seat reaches
                // 2 while the own seat is active, a toast names that seat's user, skipped when the
                // name is empty.
                if (message.seatId.toString() == myInfoNew.seatId) {
                    checkPlayState(message)
                } else if ((myInfo?.isSeatActive() == true) && message.gameState == 2) {
                    oldSeatInfoList.list?.firstOrNull { it.seatId == message.seatId.toString() }
                        ?.let { user ->
                            if (!TextUtils.isEmpty(user.user.userName)) {
                                ToastUtil.showToast("主播已和${user.user.userName}一起玩")
                            }
                        }
                }

                // Republishes own info with gameState copied from the own seat; observers get null
                // when myInfo is null.
                observe(NonContractMyInfo::class.java).update {
                    myInfo?.apply {
                        gameState = myInfoNew.gameState
                    }
                }
            }
            is SeatUserAdjustVolumeMessage -> {
                LogUtil.i("seatUserAdjustVolume volume:${message.volume}  uid:${message.uid}")
                // Applies the volume to the current room's video player plugin, using 100 when
                // none is given; nothing happens without a room or plugin.
                IMSdk.getInstance().sonaRoom?.let {
                    val videoplayer = it.getPlugin(VideoPlayerPlugin::class.java)
                    videoplayer?.setVolume(message.volume ?: 100)
                }
            }
        }
    }

    /**
     * 刷新面板数据
     */
    private fun onPanelDataLoaded(info: AccompanySeatInfo?) {
        // A null response leaves all current state unchanged.
        if (info == null) {
            return
        }

        //设置伴玩游戏信息 集合复用
        val pannelInfo = NonContractPanelInfo().apply {
            info.game?.let { game ->
                gameName = game.gameName.orEmpty()
                landScapeIcon = game.appIcon.orEmpty()
                gameBg = game.appBackground.orEmpty()
                gameId = game.gameId.toString()
                landScapeGameBg = game.appHengBackground.orEmpty()
                gameIcon = game.appIcon.orEmpty()
                gamePkgUrl = game.gameSchema.orEmpty()
                seatPrice = info.seatPrice.intOrZero()
                fillUrl = info.fillUrl.orEmpty()
                playingTime = info.playingTime.toLongOrZero
                isFill = info.isFill
            }
        }
        provide(pannelInfo)
        //设置游戏位信息 列表复用
        val seatList = arrayListOf<SeatInfo>()
        info.seatList?.forEach { accompanySeat ->
            val userInfo = accompanySeat.user?.let {
                SeatUserInfo(
                    uid = it.uid.orEmpty(),
                    userName = it.username.orEmpty(),
                    avatar = it.avatar.orEmpty(),
                    isAnchor = it.isAnchor.booleanOrFalse()
                )
            }

            // A seat without a user gets SeatUserInfo(). As examples for gameState: an anchor seat
            // with 0 becomes 1, an anchor seat with 2 stays 2, and a non-anchor seat with 0 stays
            // 0.
            val seatInfo = SeatInfo(
                seatId = accompanySeat.seatId.toString(),
                seatState = accompanySeat.seatState.intOrZero(),
                //主播所在麦位的游戏状态为0时记为1
                gameState = if ((userInfo?.isAnchor == true) && (accompanySeat.gameState.intOrZero() == 0)) 1 else accompanySeat.gameState.intOrZero(),
                micState = accompanySeat.micState.intOrZero(),
                user = userInfo ?: SeatUserInfo()
            )
            seatList.add(seatInfo)

        }
        // Unlike the config message path, a full reload builds every SeatInfo fresh.
        val newSeatInfo = SeatInfoList(seatList)
        provide(newSeatInfo)
        // Own info is refreshed from the new list before the panel and seat list updates below.
        updateMyInfo()
        observe(NonContractPanelInfo::class.java).update {
            pannelInfo
        }
        observe(SeatInfoList::class.java).update {
            newSeatInfo
        }

    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        // Loads data on any refresh except CLOSE when shouldShow holds; the INIT branch, which
        // clears the on-seat preference, runs only when shouldShow is false.
        if (type != RefreshType.CLOSE && shouldShow()) {
            randomReq(type == RefreshType.SWITCH)
        } else if (type == RefreshType.INIT) {
            LivePreference.getInstance().setOnAccompanySeat(false)
        }
    }

    /**
     * 切换房间需要加随机时间
     */
    private fun randomReq(needRandomTime: Boolean = false) {
        LogUtil.e("needRandomTime$needRandomTime")
        if (needRandomTime) {
            // On a room switch the request waits a random 0 to 3000 ms, both ends included, on the
            // UI thread.
            delayOnUiThread((0..3000).random(Random).toLong()) {
                requestPanelData()
            }
        } else {
            requestPanelData()
        }
    }

    /**
     * 更新自己的麦位信息
     */
    private fun updateMyInfo() {
        // The own seat is the first whose user uid passes isLiveUser. The stored NonContractMyInfo
        // is updated in place, or created, and republished; with no such seat it is replaced by an
        // empty NonContractMyInfo.
        val seats = acquire(SeatInfoList::class.java)?.list
        val myInfo = seats?.firstOrNull { isLiveUser(it.user.uid) }
        if (myInfo != null) {
            observe(NonContractMyInfo::class.java).update {
                (acquire(NonContractMyInfo::class.java) ?: NonContractMyInfo()).apply {
                    seatId = myInfo.seatId
                    uid = myInfo.user.uid
                    seatState = myInfo.seatState
                    gameState = myInfo.gameState
                    micState = myInfo.micState
                }
            }
        } else {
            observe(NonContractMyInfo::class.java).update {
                NonContractMyInfo()
            }
        }
    }

    /**
     * 检查是否在开局过程中
     */
    private fun checkPlayState(seatStateChangeMsg: UnContractGameStateChangeMessage) {
        // A gameState of 2 in the message takes priority; the ended toast shows only if the
        // previous own state was 2.
        if (seatStateChangeMsg.gameState == 2) {
            LuxToast.show("主播已选择和你玩")
        } else if (previousMyGameState == 2) {
            LuxToast.show("组队已结束")
        }
    }

    private fun showMicMsg(state: Int, micState: Int) {
        // A new micState of 1 always gives the closed dialog; 0 after an old 1 gives the reopened
        // one; any other pair shows nothing.
        val msg = when {
            micState == 1 -> {
                "你已被主播闭麦"
            }
            micState == 0 && state == 1 -> {
                "主播已取消闭麦"
            }
            else -> {
                ""
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            context?.let {
                LuxAlertDialog.Builder(it)
                    .setMessage(msg)
                    .setPositiveButton("知道了", null)
                    .show()
            }
        }
    }

    private fun showDownSeatMsg(isPlay: Boolean, seatDownType: String?) {
        // A null or unknown type yields an empty message and no dialog; isPlay changes the text
        // only for RISK and BLACKLIST.
        val msg = when (seatDownType) {
            "SEAT_DOWN_RISK" -> {
                if (isPlay) {
                    "已违反了平台规定，已结束组队并下麦"
                } else {
                    "已违反了平台规定，已下麦"
                }
            }
            "SEAT_DOWN_BLACKLIST" -> {
                if (isPlay) {
                    "你已被主播拉黑，组队已结束"
                } else {
                    "你已被主播拉黑，已下麦"
                }
            }
            "SEAT_DOWN_ADMIN" -> {
                "你已被抱下麦"
            }
            "SEAT_DOWN_CLOSE" -> {
                "主播已关闭组队模式，你已自动下麦"
            }
            else -> ""
        }
        if (TextUtils.isEmpty(msg)) {
            return
        }
        context?.let {
            LuxAlertDialog.Builder(it)
                .setMessage(msg)
                .setPositiveButton("知道了", null).apply {
                    // Only the risk case gets a title.
                    if ("SEAT_DOWN_RISK" == seatDownType) {
                        setTitle("已下麦")
                    }
                }
                .show()
        }
    }

    //没有游戏中的麦位时发送开始组队事件
    private fun checkStartPlay() {
        // Posts the start event only when no seat currently has gameState 2.
        if (acquire(SeatInfoList::class.java)?.list?.firstOrNull { it.gameState == 2 } == null) {
            postEvent(LiveEvent.PlayWithStartPlayEvent())
        }
    }

    override fun onDestroy() {
        // Timestamp filters are emptied before the base class teardown.
        clearMapFilter()
        super.onDestroy()
    }

    /**
     * All three conditions must hold for panel data to load.
     */
    private fun shouldShow() = LiveRepository.sharedInstance.isAccompany()
            && LiveRepository.sharedInstance.roomType == RoomType.NORMAL
            && LiveRepository.sharedInstance.liveTypeEnum.isLiving

    private fun clearMapFilter() {
        seatChangeMap.clear()
        gameChangeMap.clear()
    }

    override fun onRoomExit(type: WhereType) {
    }

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onRoomReset(type: WhereType) {
        // A reset clears only the timestamp filters; seat and panel data stay as they are.
        clearMapFilter()
    }

    override fun onRoomEnter(type: WhereType) {
    }
}
