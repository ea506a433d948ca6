/*
 * Runs the bottom control bar of a live room: it builds or inflates the panel, routes its button
 * clicks into live events, tracking calls and navigation, and keeps the gift red dot and tip
 * bubbles in sync with shared room data. Room lifecycle callbacks and the event bus drive it; the
 * panel exists only after updateBottomPanel has run, and every call before that is a null-safe
 * no-op. Gift bubble configs are read from and mutated in the shared GiftBubbleConfig list
 * obtained through acquire, so clicks consume entries that checkBubble and the red dot logic would
 * otherwise reuse. Instant-messaging callbacks are pushed back onto the UI thread before they
 * touch views.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.utils.TextUtils
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomFansJoinMessage
import com.ixrovio.baselive.im.msg.CRoomGiftUpdateMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.LiveModule
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleEntity
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleType
import com.ixrovio.live.liveroom.bottomcontainer.bubble.LiveBottomBubbleView
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LiveShareData
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.GamesList
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.common.entity.NonContractPanelInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfoList
import com.ixrovio.live.liveroom.common.entity.V_AudioLink
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.BaseGiftConfig
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftBubbleConfig
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.live.utils.TimeConvertUtil
import com.ixrovio.network.ApiConfig
import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.userinfo.provider.IAccountServiceListener
import com.mivomex.common.util.ResourceUtil
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker

class XYZBottomPanelComponent: BaseComponent() {

    /**
     * Created lazily in updateBottomPanel and set back to null in onDestroy, so a later build
     * starts from scratch.
     */
    private var bottomPanel: BottomPanel? = null

    private var liveType: LiveType? = null

    /**
     * Private message tip flag from UpdatePrivateTipEvent; it is also passed to each new game box
     * dialog so that dialog starts with the right dot.
     */
    private var show: Boolean = false

    /**
     * While the gift panel is open, new bubbles are built with visible set to false.
     */
    private var giftPanelShown: Boolean = false

    private var hdDialog: HDDialog? = null

    private var liveBubbleView: LiveBottomBubbleView? = null

    /**
     * Non-null only while a game box dialog is open; its dismiss callback clears it, and
     * UpdateGamesEvent pushes new game lists into it.
     */
    private var gameBoxDialog: GameBoxDialog? = null

    /**
     * Mirrors the account's isFirstRecharge value; while true, checkHasRedDot keeps the gift dot
     * on.
     */
    private var hasRecharged: Boolean = false

    /**
     * The gift button, set in updateBottomPanel; bubbles built before that have a null anchor.
     */
    private var bubbleAnchorView:View? = null

    private var starAnchorView:View? = null

    private val accountObserver = object : IAccountServiceListener {
        override fun onAccountInfoUpdate(info: AccountInfo) {

            // Skips updates that leave the recharge flag unchanged, so repeated account refreshes
            // do not redraw the dot.
            if (hasRecharged == info.isFirstRecharge) {
                return
            }
            hasRecharged = info.isFirstRecharge
            updateGiftDot()
        }
    }

    override fun onRoomReset(type: WhereType) {
        bottomPanel?.hidePanel(false)
    }

    override fun onRoomEnter(type: WhereType) {

    }

    /**
     * Only INIT and RESTORE register the account listener and build the panel; every refresh type
     * dismisses any open game box and records the new live type.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE -> {
                ProviderServiceUtil.accountInfoService.addListener(accountObserver)
                // Must run before checkGiftTip, because checkGiftTip returns early until the
                // bubble view has been bound here.
                updateBottomPanel(isVertical)
                checkGiftTip()
                updateGiftDot()
            }

            else -> {}
        }
        gameBoxDialog?.dismiss()
        this.liveType = liveType
    }

    override fun onRoomExit(type: WhereType) {
        ProviderServiceUtil.accountInfoService.removeListener(accountObserver)
    }

    /**
     * In landscape all bubbles are hidden; returning to portrait re-runs the bubble check so
     * pending tips can show again.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
        bottomPanel?.setVerticalMode(isVertical)
        updateGiftDot()
        if (isVertical) {
            checkGiftTip()
        } else {
            liveBubbleView?.hideBubbles()
        }
    }

    /**
     * The listener is removed here as well as in onRoomExit, and the recharge flag is reset so a
     * new room does not inherit a stale dot.
     */
    override fun onDestroy() {
        super.onDestroy()
        ProviderServiceUtil.accountInfoService.removeListener(accountObserver)
        bottomPanel = null
        hasRecharged = false
    }
    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.RTPUserRequestSuccess->{
                bottomPanel?.setBtnPanelState(event.action)
            }
            is LiveEvent.PreLiveEnterEvent -> {
                updateBottomPanel(isVertical)
            }
            is LiveEvent.ControlPanelEvent -> {
                onPanelChange(event.visible)
            }
            is LiveEvent.FirstRechargeEvent -> {
                hasRecharged = event.status
                updateGiftDot()
            }
            is LiveEvent.OverDueGiftHintEvent -> {
                checkGiftTip()
            }
            is LiveEvent.UpdateGamesEvent -> {
                // Works only when a GamesList is present in the shared store; without one, the
                // event is ignored entirely, including the voice-link visibility change.
                val gamesList = acquire(GamesList::class.java)
                if (gamesList != null) {
                    gameBoxDialog?.updateGameLists(gamesList.data.catGameList?.toMutableList())
                    bottomPanel?.setVoiceLinkVisible(event.showVoiceLink)
                    if (event.changeGameIcon) {
                        bottomPanel?.setGameIcon(gamesList.data.svgaUrl)
                    }
                }
            }
            is LiveEvent.GiftPanelEvent -> {
                giftPanelShown = event.showing
            }
            is LiveEvent.UpdatePrivateTipEvent -> {
                show = event.show
                bottomPanel?.setBtnPanelFlag(show)
                gameBoxDialog?.updateMoreDot(show)
            }
            is LiveEvent.GameBoxDialogEvent -> {
                // Only type 0 with hidden set to false opens the game box; other combinations are
                // ignored.
                if (event.type == 0 && !event.hidden) {
                    showGameBox()
                }
            }
            is LiveEvent.OpenShareDialogEvent -> {
                shareTo()
            }
            is LiveEvent.VoiceLinkSuccessEvent -> {
                bottomPanel?.setBtnRtpVisibility(false)
                bottomPanel?.setBtnLinkVisibility(false)
            }
            is LiveEvent.RTPStopEvent -> {
                bottomPanel?.setBtnRtpVisibility(true)
                bottomPanel?.setBtnLinkVisibility(true)
            }
            is LiveEvent.ShowBubbleEvent -> {
                // An unknown bubble type returns from onReceiveEvent, so nothing is queued.
                val type = BubbleType.Companion.fromType(event.bubbleType) ?: return
                val entity = buildBubbleEntity(
                    BaseGiftConfig(
                        event.giftId,
                        tabId = event.tabId,
                        depict = event.text,
                        type = event.bubbleType
                    ), type
                )
                liveBubbleView?.enqueueBubble(entity)
                liveBubbleView?.showNextBubble()
            }
            else -> {}
        }
    }

    /**
     * Only viewers get gift tips; for the anchor, any queued bubbles are hidden.
     */
    private fun checkGiftTip() {
        if (!LiveRepository.sharedInstance.isCurrentUserAnchor()) {
            if (liveBubbleView == null) {
                return
            }
            checkBubble()
        } else {
            liveBubbleView?.hideBubbles()
        }
    }

    /**
     * Walks the shared configs and queues one bubble per eligible type, then asks the view to show
     * the next one once all are queued. NEW_GIFT never becomes a bubble and only refreshes the red
     * dot, FREE_GIFT is skipped, and a type already held by the bubble view is not queued twice.
     */
    private fun checkBubble() {
        val bubbles = acquire(GiftBubbleConfig::class.java) ?: return
        bubbles.forEach { bubble ->
            val type = BubbleType.Companion.fromType(bubble.type) ?: return@forEach
            if (type == BubbleType.NEW_GIFT) {
                updateGiftDot()
                return@forEach
            }

            if (type == BubbleType.FREE_GIFT) {
                return@forEach
            }

            if (liveBubbleView?.containsBubbleType(type).booleanOrFalse) {
                return@forEach
            }

            val bubbleEntity = buildBubbleEntity(bubble, type)

            if (checkFilterBubble(bubbleEntity)) {
                return@forEach
            }
            liveBubbleView?.enqueueBubble(bubbleEntity)
        }
        liveBubbleView?.showNextBubble()
    }

    /**
     * Suppresses the week card bubble when its last show time falls on today's date. The time is
     * saved by the show callback set in updateBottomPanel. For example, a card shown in the
     * morning is filtered out that afternoon but can be queued again the next day.
     */
    private fun checkFilterBubble(bubbleEntity: BubbleEntity): Boolean {
        if (bubbleEntity.type == BubbleType.WEEK_CARD) {
            val preferences = LivePreference.getInstance()
            val activeTime = preferences.getWeekCardBubbleTime()
            if (TimeConvertUtil.isSameDate(activeTime)){
                return true
            }
        }
        return false
    }

    /**
     * order and position carry the gift id and tab id, which locationGiftPanelParameter later
     * reads to open the gift panel on that gift.
     */
    private fun buildBubbleEntity(bubble: BaseGiftConfig, type: BubbleType): BubbleEntity {
        val bubbleEntity = BubbleEntity()
        bubbleEntity.apply {
            anchorView = bubbleAnchorView
            duration = 17
            // An empty or null depict falls back to a fixed default text.
            text = if (bubble.depict.isNullOrEmpty()) "礼物即将过期" else bubble.depict
            index = R.color.lux_c41
            this.type = type
            order = bubble.giftId
            position = bubble.tabId
            visible = !giftPanelShown
            scale = ResourceUtil.getDimen(R.dimen.qb_px_4).toFloat()
        }
        return bubbleEntity
    }
    /**
     * The link and RTP buttons stay hidden while a voice link is active, whichever way the panel
     * toggles. Other components learn of the change through PanelChangeEvent.
     */
    private fun onPanelChange(visible: Boolean) {
        val voiceLink = acquire(V_AudioLink::class.java)
        val isLinking = voiceLink?.linking ?:false
        bottomPanel?.setBtnRtpVisibility(!isLinking)
        bottomPanel?.setBtnLinkVisibility(!isLinking)
        if (visible) {
            bottomPanel?.showPanel()
        } else {
            bottomPanel?.hidePanel()
        }
        postEvent(LiveEvent.PanelChangeEvent(visible))
    }

    /**
     * Building happens only once, while bottomPanel is null; the layout update and game icon
     * refresh that follow it run on every call.
     */
    private fun updateBottomPanel(isVertical: Boolean) {
        if (bottomPanel == null) {
            // In the live room activity, the panel is built in code, given match-parent
            // constraints pinned to the parent's bottom and end, and put in place of the view stub
            // inside the root container. Elsewhere the stub's own layout is inflated and cast to
            // BottomPanel.
            if (LiveRepository.sharedInstance.isLiveRoomActivity(context)) {
                context?.let {
                    bottomPanel = BottomPanel(it)
                    val lp = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                    lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomPanel?.layoutParams = lp
                    val rootView = getView<ViewGroup>(R.id.clRootContainer)
                    replaceView(R.id.bottomViewStub, rootView, bottomPanel)
                }

            } else {
                bottomPanel = (getView<ViewStub>(R.id.bottomViewStub))?.inflate() as BottomPanel?
            }
            liveBubbleView = getView(R.id.liveBottomBubble)
            // Each time a week card bubble is actually shown, its time is stored, which
            // checkFilterBubble uses to limit that bubble to once per day.
            liveBubbleView?.setShowBubbleBlock {
                if (it.type == BubbleType.WEEK_CARD) {
                    LivePreference.getInstance().saveWeekCardBubbleTime()
                }
            }
            bubbleAnchorView = getView(R.id.btnGift)
            starAnchorView = getView(R.id.btnFans)
            bottomPanel?.setBottomPanelListener(object : BottomPanelListener {
                override fun onLinkClick() {
                    // Linking is offered only when the live has started and the live type reports
                    // it is live; otherwise a toast is shown.
                    if (LiveRepository.sharedInstance.isLiveStarted && LiveRepository.sharedInstance.liveTypeEnum.isLiving) {
                        YppTracker.trackClick("", "")
                        LiveHelper.postEvent(LiveEvent.RTPPanelEvent(1))
                    } else {
                        LuxToast.show("")
                    }
                }

                override fun onChatClick() {
                    postEvent(LiveEvent.ChatClickEvent)
                    YppTracker.trackClickWithParams("", "", mapOf("anchorId" to LiveRepository.sharedInstance.anchorUid))
                }

                override fun onHotWordClick(hotWord: String) {
                    postEvent(LiveEvent.EncodeMsgEvent(msg = hotWord))
                }

                override fun onRefreshClick() {
                    postEvent(LiveEvent.RefreshPlayEvent)
                }

                override fun onGameClick() {
                    bubbleTrace()
                    liveBubbleView?.hideGameBubble()
                    showGameBox()
                    //点击礼物游戏区按钮流水埋点
                    YppTracker.trackClick("","")
                }

                override fun onMoreClick() {
                    bubbleTrace()
                    liveBubbleView?.hideGameBubble()
                    showGameBox()
                    //点击礼物游戏区按钮流水埋点
                    YppTracker.trackClickWithParams("", "", mapOf("roomId" to LiveRepository.sharedInstance.liveRoomId))
                }

                // The order matters. bubbleTrace removes the config of the bubble on screen, and
                // checkReportOverDueGift must read the NEW_GIFT config before
                // locationGiftPanelParameter removes it from the shared list. A null pair becomes
                // gift id 0 and tab id 0.
                override fun onGiftClick() {
                    bubbleTrace()
                    checkReportOverDueGift()
                    val pair = locationGiftPanelParameter()
                    val giftId = pair?.first.intOrZero()
                    val tabId = pair?.second.intOrZero()
                    liveBubbleView?.hideGiftBubble()
                    postEvent(LiveEvent.OpenGiftPanelEvent(giftId = giftId, tabId = tabId))
                }

                override fun onLikeClick() {
                    postEvent(LiveEvent.LikeClickEvent)

                    YppTracker.trackClickWithParams("", "", mapOf(
                        "anchorId" to LiveRepository.sharedInstance.anchorUid,
                        "roomId" to LiveRepository.sharedInstance.liveRoomId,
                        "liveRoomType" to LiveRepository.sharedInstance.roomType.type
                    ))
                }

                override fun onFinsClick() {
                    // With no fans group URL configured, the click does nothing.
                    val url = ConfigService.getInstance().getString("liveFansGroupUrl", "")
                    if (TextUtils.isEmpty(url)) {
                        return
                    }
                    val liveRoomId = LiveRepository.sharedInstance.liveRoomId
                    var anchorUid:String = ""

                    // In round mic rooms, the fans page targets the current round's anchor; if
                    // there is none, a toast is shown and nothing opens.
                    if (LiveRepository.sharedInstance.roomType == RoomType.ROUND) {
                        val roundInfo = acquire(RoundMicInfo::class.java)
                        val roundAnchorUid = roundInfo?.anchorUid
                        if (TextUtils.isEmpty(roundAnchorUid)) {
                            LuxToast.show("无主播直播，无法打开")
                            return
                        }
                        anchorUid = roundAnchorUid.orEmpty
                    } else {
                        anchorUid = LiveRepository.sharedInstance.anchorUid
                    }

                    val extraMap = ArrayMap<String, Any>()
                    extraMap["anchorUid"] = anchorUid
                    extraMap["liveRoomId"] = liveRoomId
                    extraMap["fansSource"] = "join_fans_bottom"
                    extraMap["source"] = 5
                    RouterUtils.navigateWithParams(url, extraMap)
                    LiveTraceUtil.trackFansState()
                }

                override fun onDanmuSwitch(checked: Boolean) {
                    postEvent(LiveEvent.SwitchDanmuEvent(checked))
                }

                override fun onNobleBarrageSwitch(checked: Boolean) {
                    postEvent(LiveEvent.SwitchNobleBarrageEvent(checked))
                }

                override fun onEffectSwitch(checked: Boolean) {
                    postEvent(LiveEvent.SwitchEffectEvent(checked))
                }

                override fun onNobleEntrySwitch(checked: Boolean) {
                    postEvent(LiveEvent.SwitchNobleEntryMsg(checked))
                }
            })
        }

        bottomPanel?.updateLayout(isVertical, LiveRepository.sharedInstance.isCurrentUserAnchor(),
            LiveRepository.sharedInstance.roomType == RoomType.ROUND
        )

        val games = acquire(GamesList::class.java)?.data
        if (games != null) {
            bottomPanel?.setGameIcon(games.svgaUrl)

        }
    }

    /**
     * If the bubble on screen is a first recharge, box, paid week card or past gift bubble, its
     * own gift and tab are returned; for example, a BOX_GIFT bubble with order 101 and position 3
     * gives (101, 3). Otherwise the first NEW_GIFT config is taken and removed, so the next click
     * no longer targets it. With neither, it returns null.
     */
    private fun locationGiftPanelParameter(): Pair<Int, Int>? {
        var bubble = liveBubbleView?.currentBubble
        var bubbleType = bubble?.type
        if (bubble != null && bubbleType != null) {
            when (bubbleType) {
                BubbleType.FIRST_RECHARGE_GIFT, BubbleType.BOX_GIFT, BubbleType.PAY_WEEK_CARD, BubbleType.PAST_GIFT -> {
                    return bubble.order to bubble.position
                }
                else -> {}
            }
        }
        val bubbleConfigs = acquire(GiftBubbleConfig::class.java) ?: return null
        val newGift =
            bubbleConfigs.firstOrNull { it.type == BubbleType.NEW_GIFT.type } ?: return null
        bubbleConfigs.remove(newGift)
        return newGift.giftId to newGift.tabId

    }

    /**
     * Stores the new gift's activeTime as seen, which makes hasNewGift false until a config with a
     * later activeTime arrives, and reports that gift id.
     */
    private fun checkReportOverDueGift() {
        val bubble = getBubbleByType()
        if (bubble != null) {
            LivePreference.getInstance().setNewGiftActiveTime(bubble.activeTime)
            reportOverDueGift(bubble.giftId)
        }
    }

    /**
     * Removes the first shared config of the type on screen so checkBubble will not queue it
     * again. A past gift bubble also reports its gift id, with a null order becoming 0.
     */
    private fun bubbleTrace() {
        val bubbleEntity = liveBubbleView?.currentBubble ?: return
        val bubbles = acquire(GiftBubbleConfig::class.java) ?: return
        val bubble = bubbles.firstOrNull { it.type == bubbleEntity.type.type } ?: return
        bubbles.remove(bubble)
        if (bubbleEntity.type == BubbleType.PAST_GIFT) {
            val giftId = bubbleEntity.order.intOrZero()
            reportOverDueGift(giftId)
        }
    }

    /**
     * Requires a logged-in account; the request is fired with subscribe and its result is not
     * handled here.
     */
    private fun reportOverDueGift(giftId: Int) {
        if (!AccountService.getInstance().isLogin()) {
            return
        }
        LiveApi.getGiftInfo(giftId).subscribe()
    }

    private fun shareTo() {
        val repository = LiveRepository.sharedInstance
        val shareData = LiveShareData(
            repository.shareUrl, repository.shareImage,
            repository.shareTitle,
            repository.shareDesc, repository.shareScheme,
            "live", "",
            repository.anchorUid, repository.liveRoomId
        )
        (context)?.let {
            LiveModule.openShareDialog(it, shareData)
        }

    }

    private fun updateGiftDot() {
        bottomPanel?.setRechargeDotVisible(checkHasRedDot())
    }

    /**
     * The dot is on when there is an unseen new gift, when the recharge flag is true, or when the
     * user is not logged in.
     */
    private fun checkHasRedDot(): Boolean {
        return hasNewGift() || (hasRecharged || !AccountService.getInstance().isLogin())
    }

    /**
     * Compares the NEW_GIFT config's activeTime with the stored one. For example, stored 1000 and
     * config 1200 gives true, and the category trace call runs on every such check. Once a gift
     * click stores 1200, the result is false.
     */
    private fun hasNewGift(): Boolean {
        val newGift = getBubbleByType() ?: return false
        val activeTime = LivePreference.getInstance().getNewGiftActiveTime()
        if (newGift.activeTime > activeTime) {
            LiveTraceUtil.trackCategoryRoom()
            return true
        }
        return false
    }

    /**
     * Builds a new dialog on each call with the current private-tip flag and the voice link state,
     * and shows it only when a top fragment manager is available.
     */
    private fun showGameBox() {
        val gameVoiceLink = acquire(AVLink::class.java)
        val isVoice = gameVoiceLink?.isLinking ?: false
        gameBoxDialog = GameBoxDialog.newInstance(show, isVoice).apply {
            setOnDismissCallback {
                gameBoxDialog = null
            }
            setClickListener(object : GameBoxDialog.OnClickListener {
                override fun onShareClick() {
                    YppTracker.trackClickWithParams("", "", mapOf("anchorId" to LiveRepository.sharedInstance.anchorUid))
                    shareTo()
                }

                override fun onMsgClick() {
                    postEvent(LiveEvent.PrivateDialogClickEvent(0, null))
                }

                override fun onHDClick() {
                    hdDialog = HDDialog.newInstance()
                    val fragmentManager = topFragmentManager
                    if (fragmentManager != null) {
                        hdDialog?.show2(fragmentManager)
                    }
                }

                override fun onHelpCenterClick() {
                    val url = ApiConfig.getWebHost() + "/xxq/help-center/index.html?sceneId=3"
                    RouterUtils.navigate(url)
                }

                override fun onPlayWithInfoClick() {
                    val panelInfo = acquire(NonContractPanelInfo::class.java)
                    panelInfo?.fillUrl?.let {
                        RouterUtils.navigate(it)
                    }

                    // Tracking values: state is "2" when the panel info is filled, otherwise "1";
                    // when is empty if any seat has lockStatus 2, otherwise "1".
                    val fill =
                        acquire(NonContractPanelInfo::class.java)?.isFill.booleanOrFalse
                    val state = if (fill) "2" else "1"
                    val seatInfoList = acquire(SeatInfoList::class.java)
                    val isWhen = seatInfoList?.list?.firstOrNull { it.lockStatus == 2 }?.let {
                        ""
                    } ?: "1"
                    val map = hashMapOf<String, String>().apply {
                        put("when", isWhen)
                        put("state", state)
                    }
                    //点击陪你玩的"查看详情"流水埋点
                    YppTracker.trackClickWithParams("", "", map)
                }

                override fun onRefreshClick() {
                    val myInfo = acquire(NonContractMyInfo::class.java)
                    // With an active seat, the same info object is published again so observers
                    // refresh; otherwise the play stream refresh is requested.
                    if (myInfo?.isSeatActive().booleanOrFalse) {
                        // re-publish the current info so observers refresh
                        observe(NonContractMyInfo::class.java).update {
                            myInfo
                        }
                    } else {
                        postEvent(LiveEvent.RefreshPlayEvent)
                    }
                }
            })
        }
        topFragmentManager?.let {
            gameBoxDialog?.show2(it)
        }
    }

    /**
     * Messages are handed to the UI thread because their handlers change views; other message
     * types are ignored.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        when (message) {
            is CRoomGiftUpdateMessage -> {
                runOnUiThread {
                    giftUpdate(message)
                }
            }
            is CRoomFansJoinMessage -> {
                runOnUiThread {
                    fansClubJoined()
                }
            }
        }
    }

    private fun fansClubJoined() {
        bottomPanel?.setFansVisible(true)
    }

    /**
     * Adds a config for the updated gift to the shared list, then recalculates the dot from the
     * changed list.
     */
    private fun giftUpdate(giftUpdateMsg: CRoomGiftUpdateMessage) {
        insertBubble(BaseGiftConfig(giftUpdateMsg.giftId, tabId = giftUpdateMsg.tabId))
        updateGiftDot()
    }

    /**
     * With no list or an empty one, a new one-item list is provided; otherwise the existing shared
     * list is appended in place.
     */
    private fun insertBubble(bubble: BaseGiftConfig) {
        val bubbles = acquire(GiftBubbleConfig::class.java)
        if (bubbles.isNullOrEmpty()) {
            provide(listOf(bubble))
        } else {
            bubbles.add(bubble)
        }
    }

    /**
     * Returns the first config of the given type, NEW_GIFT by default, or null when no configs are
     * stored.
     */
    private fun getBubbleByType(bubbleType: BubbleType = BubbleType.NEW_GIFT): BaseGiftConfig? {
        val bubbles = acquire(GiftBubbleConfig::class.java) ?: return null
        return bubbles.firstOrNull { it.type == bubbleType.type }
    }
}
