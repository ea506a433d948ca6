/*
 * Runs the live room's effect layer. Room messages arrive through onReceiveMsg and bus events
 * through onReceiveEvent; they are filtered by the enable flags, the category check and user
 * checks, reported to LiveGiftMonitor, and passed on the UI thread to a lazily created EffectView.
 * A notification the user taps to leave the room is kept in noticeAgain and queued again in IMSdk
 * as a local message after the next NEXT entry. A RoomNextSuccessEvent whose source is in 1..7
 * records the current room, so the next INIT refresh can show a back-to-previous preview for five
 * minutes.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.AbsCRoomNoticeMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomExitMessage
import com.ixrovio.baselive.im.msg.CRoomGiftWallLightenSpecialMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomNewUserRewardMessage
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.NobilityExperienceMessage
import com.ixrovio.baselive.im.msg.NobilityOpenChatMessage
import com.ixrovio.baselive.im.msg.NobilityOpenMessage
import com.ixrovio.baselive.im.msg.NobilitySpecialMessage
import com.ixrovio.baselive.im.msg.NoticeType
import com.ixrovio.baselive.im.msg.RocketGiftMessage
import com.ixrovio.baselive.im.msg.SpringFestivalActMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.BasicRoomData
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.effect.view.EffectSpecialInfo
import com.ixrovio.live.liveroom.giftcontainer.effect.view.EffectView
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.ixrovio.live.utils.ProviderServiceUtil
import com.mivomex.common.SimpleSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import org.apache.commons.lang3.math.NumberUtils

class XYZEffectComponent : BaseComponent() {

    /**
     * Feeds the back preview and RoomPrevEvent. Cleared after a successful prev navigation, on
     * landscape, on destroy, or on exit when the source is outside 1..7.
     */
    private var prevRoomData: BasicRoomData? = null

    private var effectView: EffectView? = null

    /**
     * Held so that exit, a landscape switch and destroy can dispose the timer before it hides the
     * preview.
     */
    private var backCountDown: SimpleSubscriber<Long>? = null

    /**
     * Collects layout values from several events: gift panel height, reward and enter top margins,
     * and chat translation. Each change re-applies the whole object, so later events keep the
     * values that earlier ones set.
     */
    private var effectParameter: EffectParameter = EffectParameter()

    /**
     * Gates gift, special, rocket and notice effects. SwitchEffectEvent toggles it, and every INIT
     * refresh and destroy set it back to true.
     */
    private var enableEffect: Boolean = true

    private var enableEnterEffect: Boolean = true

    private var source: Int = 0

    private var noticeAgain: LiveRoomNotification? = null

    /**
     * Read only by the nobility branches. A message for the current user that arrives while this
     * flag is false is parked with provide instead of played, and checkMyselfNoble plays it on the
     * next onResume.
     */
    private var liveInBackground = false

    override fun onRoomReset(type: WhereType) {
        getEffectView()?.reset()
        effectParameter.reset()
    }

    override fun onRoomEnter(type: WhereType) {
        wordMessagePlayAgain(type)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (type == RefreshType.INIT) {
            updateBackPrev()
            setEffectEnable(true)
            setEnterEffectEnable(true)
        }
    }

    /**
     * The source from the preceding RoomNextSuccessEvent decides what survives. Source 5 keeps
     * both noticeAgain and prevRoomData, source 3 keeps only prevRoomData, and 0 or 8 clears both.
     * Resetting source means a later exit without a new event clears both.
     */
    override fun onRoomExit(type: WhereType) {
        cancelCountDownBack()
        if (source != 1 && source != 5) {
            noticeAgain = null
        }
        if (!checkShowBackRoomView(source)) {
            prevRoomData = null
        }
        source = 0
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        getEffectView()?.setEffectsPaused(isVertical)
        // Landscape drops the recorded room rather than just hiding it, so back in portrait the
        // preview returns only after a new RoomNextSuccessEvent.
        if (!isVertical) {
            cancelCountDownBack()
            prevRoomData = null
        }
    }

    /**
     * Dropping effectView makes getEffectView build or inflate a new view on its next call.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelCountDownBack()
        effectParameter.reset()
        prevRoomData = null
        effectView = null
        enableEffect = true
        enableEnterEffect = true
        source = 0
        noticeAgain = null
    }

    override fun onResume() {
        liveInBackground = true
        checkMyselfNoble()
    }

    override fun onPause() {
        liveInBackground = false
    }

    /**
     * Each parked message plays only if it belongs to the live user, and it is then removed so a
     * later resume does not show it twice.
     */
    private fun checkMyselfNoble() {
        val localSpecial = acquire<NobilitySpecialMessage>(NobilitySpecialMessage::class.java)
        if (localSpecial != null && isLiveUser(localSpecial.uid)) {
            onSpecialComing(localSpecial.toNobleSpecialInfo())
            remove(NobilitySpecialMessage::class.java)
        }
        val localNoble = acquire<NobilityOpenMessage>(NobilityOpenMessage::class.java)
        if (localNoble != null && isLiveUser(localNoble.uid)) {
            noticeComing(localNoble.buildNotice())
            remove(NobilityOpenMessage::class.java)
        }
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.RoomPrevSuccessEvent -> {
                getEffectView()?.showBackPreview(false)
                prevRoomData = null
            }
            is LiveEvent.RoomNextSuccessEvent -> {
                // Stored for onRoomExit even when the source is outside 1..7 and no room is
                // captured.
                source = event.source
                if (checkShowBackRoomView(event.source)) {
                    prevRoomData = BasicRoomData(
                        LiveRepository.sharedInstance.liveRoomId,
                        LiveRepository.sharedInstance.anchorAvatar,
                        LiveRepository.sharedInstance.roomName
                    )
                }
            }
            is LiveEvent.GiftPanelChangeEvent -> {
                // Each layout event updates only its own fields, then changeEffectRect pushes the
                // full set to the enter and combo areas.
                effectParameter.frame = event.height
                changeEffectRect()
            }
            is LiveEvent.SwitchEffectEvent -> {
                setEffectEnable(event.enable)
            }
            is LiveEvent.StrawberryTransStartEvent -> {
                getEffectView()?.showGameTip("Strawberry", true)
            }
            is LiveEvent.StrawberryTransEndEvent -> {
                getEffectView()?.showGameTip("Strawberry", false)
            }
            is LiveEvent.AdventureTransStartEvent -> {
                getEffectView()?.showGameTip("Adventure", true)
            }
            is LiveEvent.AdventureTransEndEvent -> {
                getEffectView()?.showGameTip("Adventure", false)
            }
            is LiveEvent.SharkToothResultEvent -> {
                getEffectView()?.showGameTip("Shark", event.result)
            }
            is LiveEvent.SwitchNobleEntryMsg -> {
                setEnterEffectEnable(event.enable)
            }
            is LiveEvent.EffectRectChangeEvent -> {
                effectParameter.mirror = event.effectRewardTop
                effectParameter.offsetX = event.rewardEffectTopMargin
                effectParameter.offsetY = event.enterEffectTopMargin
                changeEffectRect()
            }
            is LiveEvent.ChatTranslationYChangeEvent -> {
                effectParameter.margin = event.translationY
                changeEffectRect()
            }
            is LiveEvent.ChangeGiftPlayerEvent -> {
                // Uses the field directly rather than getEffectView, so before the view exists
                // this event changes nothing.
                effectView?.setSpecialEffectsEnabled(event.useTop)
            }
            else -> {

            }
        }
    }

    private fun changeEffectRect() {
        getEffectView()?.apply {
            applyEnterParameter(effectParameter)
            applyComboParameter(effectParameter)
        }
    }

    /**
     * The flags and orientation are read inside the posted block, so their values are taken when
     * it runs, not when the message arrived.
     */
    private fun onMemberEnter(enterMessage: CRoomEnterMessage) {
        runOnUiThread {
            if (enableEnterEffect && enterMessage.needAnimation() && isVertical) {
                getEffectView()?.onEnterRoomMessage(enterMessage)
            }
        }
    }

    private fun onMemberExit(msg: CRoomExitMessage) {
        runOnUiThread {
            getEffectView()?.onExitRoomMessage(msg)
        }
    }

    /**
     * Covers only the combo reward display. The same gift's special animation goes through
     * onSpecialComing, which checks enableEffect again.
     */
    private fun onRewardComing(rewardMessage: GiftRewardMessage) {
        if (!enableEffect) {
            return
        }
        runOnUiThread {
            getEffectView()?.onGiftReward(rewardMessage)
        }
    }

    /**
     * Null info and info marked isNeedFilter are dropped without logging, unlike notices and
     * rockets.
     */
    private fun onSpecialComing(specialInfo: EffectSpecialInfo?) {
        if (!enableEffect || specialInfo == null || specialInfo.isNeedFilter) {
            return
        }
        runOnUiThread {
            getEffectView()?.showSpecialEffect(specialInfo)
        }
    }

    /**
     * True when the repository source is 10 or CommonUtils.isYuerApp holds, and the message's top
     * category differs from firstCategoryId. NumberUtils.toInt gives 0 for null or unparsable
     * text. So with firstCategoryId 3, a null topCategoryId is filtered while "3" passes.
     */
    private fun filterVoiceLive(topCategoryId: String?): Boolean {
        return (LiveRepository.sharedInstance.source == 10
                || CommonUtils.isYuerApp)
                && NumberUtils.toInt(topCategoryId) != LiveRepository.sharedInstance.firstCategoryId
    }

    /**
     * Rejections log both conditions, so the monitor shows which one dropped the gift. Accepted
     * notices are reported before they are shown.
     */
    private fun noticeComing(notification: LiveRoomNotification) {
        if (!enableEffect || filterVoiceLive(notification.topCategoryId)) {
            LiveGiftMonitor.logParseFailure(notification.giftId, "[enableEffect: $enableEffect] [filterVoiceLive: ${filterVoiceLive(notification.topCategoryId)}]")
            return
        }
        runOnUiThread {
            checkAnchorReceiverMsgReport(convertLiveRoomNotification(notification))
            getEffectView()?.onNotification(notification)
        }
    }

    /**
     * Kotlin tests the branches from top to bottom, so a message that matches an earlier type
     * never reaches a later branch such as AbsCRoomNoticeMessage.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        when (message) {
            is NobilityOpenMessage -> {
                val isAppForeground = LiveUserManager.getInstance().isCurrentUser(message.uid) && !liveInBackground
                if (isAppForeground) {
                    provide(message)
                    return
                }
                noticeComing(notification = message.buildNotice())
            }
            is NobilityOpenChatMessage -> {
                refreshAccountInfo(message.uid, nobleLevel = message.nobleLevel)
            }
            is NobilityExperienceMessage -> {
                refreshAccountInfo(message.uid, nobleLevel = message.nobleLevel)
            }
            is NobilitySpecialMessage -> {
                if (!enableEffect) {
                    LiveGiftMonitor.logParseFailure("", "[enableEffect: $enableEffect]")
                    return
                }
                // The report happens before the foreground check, so a parked message is counted
                // here even though it plays later.
                checkAnchorReceiverMsgReport(convertNobleSpecial(message))
                runOnUiThread {
                    val isAppForeground = isLiveUser(message.uid) && !liveInBackground
                    if (isAppForeground) {
                        provide(message)
                        return@runOnUiThread
                    }
                    onSpecialComing(specialInfo = message.toNobleSpecialInfo())
                }
            }
            is RocketGiftMessage -> {
                if (!enableEffect || filterVoiceLive(message.topCategoryId)) {
                    LiveGiftMonitor.logParseFailure("", "[enableEffect: $enableEffect] [filterVoiceLive: ${filterVoiceLive(message.topCategoryId)}]")
                    return
                }
                runOnUiThread {
                    checkAnchorReceiverMsgReport(convertRocketGift(message))
                    getEffectView()?.onRocketGift(message)
                }
            }
            is SpringFestivalActMessage -> {
                // Plays when no target uid is set or when the target matches the live user.
                // Messages for any other user are ignored.
                if (message.toUid.isNullOrEmpty() || isLiveUser(message.toUid)) {
                    runOnUiThread {
                        onSpecialComing(specialInfo = message.toActivitySpecialInfo())
                    }
                }
            }
            is CRoomEnterMessage -> {
                onMemberEnter(enterMessage = message)
            }
            is CRoomExitMessage -> {
                onMemberExit(msg = message)
            }
            is GiftRewardMessage -> {
                // One reward can produce a report, the combo display, and then either a sticker
                // event or a special animation, never both.
                checkAnchorReceiverMsgReport(convertGiftReward(message))
                onRewardComing(rewardMessage = message)
                if (message.isSticker()) {
                    postEvent(LiveEvent.StmStickerGift(message))
                } else {
                    onSpecialComing(specialInfo = message.toGiftSpecialPlay())
                }
            }
            is AbsCRoomNoticeMessage -> {
                if (message.needNotice()) {
                    noticeComing(notification = message.buildNotice())
                }
            }
            is CRoomNewUserRewardMessage -> {
                onSpecialComing(specialInfo = message.toNewUserRewardInfo())
            }
            is CRoomGiftWallLightenSpecialMessage -> {
                if (message.filterSpecial()) {
                    return
                }
                onSpecialComing(specialInfo = message.toActivitySpecialInfo())
            }
        }
    }

    /**
     * Changes only the current user's cached account: noble status becomes 1 and level takes the
     * message value, with null becoming 0. Listeners are then told through notifyAccountChanged.
     */
    private fun refreshAccountInfo(uid: String?, nobleLevel: Int?) {
        if (LiveUserManager.getInstance().isCurrentUser(uid)) {
            ProviderServiceUtil.accountInfoService.getAccountInfo()?.noble?.apply {
                status = 1
                level = nobleLevel.intOrZero()
            }
            ProviderServiceUtil.accountInfoService.notifyAccountChanged(2)
        }
    }

    /**
     * Only a NEXT entry replays. For other entries noticeAgain stays until a later NEXT entry, or
     * until onRoomExit clears it.
     */
    private fun wordMessagePlayAgain(type: WhereType) {
        if (type == WhereType.NEXT) {
            specialAgain()
        }
    }

    /**
     * Noble notices are rebuilt from sourceList, with a null md5 or mp4Url becoming an empty
     * string. World gift notices reuse rewardMessage. noticeAgain is cleared only after a message
     * is queued, so a world gift notice without rewardMessage, or any other type, stays saved.
     */
    private fun specialAgain() {
        noticeAgain?.apply {
            when (type) {
                NoticeType.NobleNotice -> {
                    val message = NobilitySpecialMessage()
                    val list = sourceList
                    message.localTime = localTime
                    message.nobleLevel = nobleLevel
                    message.md5List = list.map { it.md5.orEmpty() }.toMutableList()
                    message.mp4List = list.map { it.mp4Url.orEmpty() }.toMutableList()
                    message.uid = uid
                    IMSdk.getInstance().addLocalMessage(message)
                    noticeAgain = null
                }
                NoticeType.WorldGiftNotice -> {
                    val localMessage = rewardMessage
                    if (localMessage != null) {
                        IMSdk.getInstance().addLocalMessage(localMessage)
                        noticeAgain = null
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun setEffectEnable(enable: Boolean) {
        enableEffect = enable
    }

    private fun setEnterEffectEnable(enable: Boolean) {
        enableEnterEffect = enable
    }

    /**
     * Created on first use and cached. In the live room activity it is built in code, sized
     * MATCH_PARENT and swapped in for effectViewStub inside clFragmentTop. Elsewhere the ViewStub
     * is inflated, which can happen only once because an inflated stub leaves the hierarchy. With
     * a null context or a missing stub the field stays null, and the next call tries again.
     */
    private fun getEffectView(): EffectView? {
        if (effectView == null) {
            if (LiveRepository.sharedInstance.isLiveRoomActivity(context)) {
                context?.apply {
                    effectView = EffectView(this)
                    val fit = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    effectView?.layoutParams = fit
                    this@XYZEffectComponent.replaceView(R.id.effectViewStub, getView(R.id.clFragmentTop) as ViewGroup?, effectView)
                }
            } else {
                effectView = (getView(R.id.effectViewStub) as ViewStub?)?.inflate() as EffectView?
            }
            effectView?.setEffectViewListener(object : EffectViewListener {

                override fun onEffectEvent(s: String) {
                    postEvent(LiveEvent.UserClickEvent(s))
                }

                override fun onRoomNavigation(prev: Boolean, notice: LiveRoomNotification?) {
                    navigation(prev = prev, notice = notice)
                }
            })
        }
        return effectView
    }

    /**
     * Back posts RoomPrevEvent only when a room was recorded. Forward saves the tapped notice for
     * replay, posts an orientation change if not vertical, and then routes to its scheme URL.
     */
    private fun navigation(prev: Boolean, notice: LiveRoomNotification?) {
        if (prev) {
            prevRoomData?.apply {
                postEvent(LiveEvent.RoomPrevEvent(liveRoomId, prevRoomData?.cover))
            } ?: run {
                return
            }
        } else {
            noticeAgain = notice
            checkOrientation()

            RouterUtils.navigate(notice?.schemeUrl)
        }
    }

    /**
     * Runs on INIT refresh. It shows the preview with the recorded cover and hides it after 300
     * seconds on the main thread. The subscriber is also added to the component's composite.
     */
    private fun updateBackPrev() {
        prevRoomData?.apply {
            // 显示返回上一个直播间view
            getEffectView()?.showBackPreview(true, cover)
            // 5分钟取消返回上一个直播间view
            backCountDown = Flowable.timer(300L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, t: Long?) {
                        // 隐藏返回上一个直播间view
                        getEffectView()?.showBackPreview(false)
                    }
                })

            backCountDown?.apply {
                addToComposite()
            }
        }
    }

    private fun cancelCountDownBack() {
        backCountDown?.dispose()
        backCountDown = null
    }

    private fun checkOrientation() {
        if (!isVertical) {
            postEvent(LiveEvent.OrientationChangeEvent(1))
        }
    }

    private fun checkAnchorReceiverMsgReport(reportEvent: ReportEvent?) {
        reportEvent?.apply {
            LiveGiftMonitor.recordPlayEvent(this)
        }
    }

    /**
     * The range is inclusive: 7 qualifies, while 0 and 8 do not.
     */
    private fun checkShowBackRoomView(localSource: Int): Boolean {
        return localSource in 1..7
    }
}
