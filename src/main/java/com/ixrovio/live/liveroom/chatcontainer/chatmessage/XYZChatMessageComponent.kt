/*
 * Hosts the live room's chat message list and keeps it sized and placed for the room's current
 * state. It registers with IMMessageManager to receive batches of room messages and creates or
 * inflates the XYZChatView only when first needed. Room lifecycle callbacks and LiveEvents all
 * lead to requestLayout. That method hands the view to the first active link layout manager, or
 * else computes constraints for a video or audio room from game, link, panel and bottom-card
 * state. Each computed layout also posts an EffectRectChangeEvent so effect views line up with the
 * chat area. Text from EncodeMsgEvent is sent through the IM SDK, and the result comes back as a
 * MsgSendStateEvent.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage

import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomRichDetailMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.chatcontainer.IMMessageManager
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.layoutmanager.IMsgLayoutManager
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.layoutmanager.LiveChatMsgLinkGameManager
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.layoutmanager.LiveChatMsgLinkManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.UnContractState
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.FansGuideStatus
import com.ixrovio.live.liveroom.common.entity.FollowNotice
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.entity.NoContractViewPanel
import com.ixrovio.live.liveroom.common.entity.QuickGreetCard
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.mivomex.common.util.DeviceInfo
import com.mivomex.common.util.ResourceUtil
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.log.LogUtil
import kotlin.Pair
import org.json.JSONObject

class XYZChatMessageComponent : BaseComponent(), IMMessageManager.IMMessageObserver {
    /**
     * Created on the first getMessageView call and dropped in onDestroy. Most methods reach it
     * through a safe call, so before creation they do nothing.
     */
    private var messageView: XYZChatView? = null
    /**
     * Live type from the previous onRoomRefresh. It is null before the first refresh and after
     * exit, and is used to detect a switch between video and audio.
     */
    private var liveType: LiveType? = null
    /**
     * requestLayout searches this list in order, so the first manager whose link is active takes
     * over the layout.
     */
    private val managerList: List<IMsgLayoutManager>
    /**
     * Parent height cached by requestLayout. A value of 0 means not yet measured, and sureHeight
     * then falls back to the screen height.
     */
    private var rootHeight = 0

    override fun onCreate() {
        AppMethodBeat.i(14699);
        super.onCreate()
        // From here on, batches arrive in onMessageComing and single messages in onReceiveMsg
        // until onDestroy clears the observer.
        IMMessageManager.setObserver(this)
        AppMethodBeat.o(14699);
    }

    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(14700);
        // Empties the shown list so the next room starts without old messages.
        messageView?.clearMessages()
        AppMethodBeat.o(14700);
    }

    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(14701);
        AppMethodBeat.o(14701);
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(14702);
        when (type) {
            // SWITCH and TURN always lay out again. When the room changes between video and audio,
            // they also clear the list and the manager's queues, then deliver the welcome messages
            // again. On the first refresh the stored type is null, so nothing is cleared.
            RefreshType.SWITCH, RefreshType.TURN -> {
                requestLayout()
                this.liveType?.apply {
                    // True exactly when isVideo differs between the old and new type, for example
                    // video to audio; audio to audio keeps the list.
                    if (isVideo && !liveType.isVideo || !isVideo && liveType.isVideo) {
                        messageView?.clearMessages()
                        IMMessageManager.clearQueues()
                        IMMessageManager.deliverWelcomeMessages()
                    }
                }
            }
            RefreshType.INIT -> {
                // getMessageView creates the view if needed. The layout is posted because
                // requestLayout does nothing while the view is detached, and a view created just
                // now may not be attached yet.
                getMessageView()?.post {
                    AppMethodBeat.i(14653);
                    requestLayout()
                    AppMethodBeat.o(14653);
                }
            }
            RefreshType.RESTORE -> {
                // Refills the list from recent messages without clearing it first.
                IMMessageManager.deliverRecentMessages()
            }
            RefreshType.CLOSE -> {
                requestLayout()
            }
            else -> {}
        }
        // Stored only after the when, so the SWITCH/TURN branch compares against the previous
        // type.
        this.liveType = liveType
        AppMethodBeat.o(14702);
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(14703);
        liveType = null
        AppMethodBeat.o(14703);
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        AppMethodBeat.i(14704);
        // Posted so the change runs after the current pass. Vertical shows the chat and jumps to
        // the newest message; any other orientation hides it.
        getMessageView()?.let { view ->
            view.post {
                AppMethodBeat.i(14642);
                if (isVertical) {
                    view.visibility = View.VISIBLE
                    view.scrollToLatest()
                } else {
                    view.visibility = View.GONE
                }
                AppMethodBeat.o(14642);
            }
        }
        AppMethodBeat.o(14704);
    }

    override fun onDestroy() {
        AppMethodBeat.i(14705);
        super.onDestroy()
        // Unregisters before the view is dropped, so no later batch reaches a view that is going
        // away.
        IMMessageManager.setObserver(null)
        messageView?.visibility = View.GONE
        messageView = null
        liveType = null
        // Reset so a view created later measures its own parent instead of reusing this height.
        rootHeight = 0
        AppMethodBeat.o(14705);
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(14706);
        if (event is LiveEvent.PreLiveEnterEvent) {
            requestLayout()
        } else if (event is LiveEvent.KeyboardEvent) {
            // Stays 0 while the keyboard is hidden, which puts the view back at its laid-out
            // position.
            var translationY = 0f
            if (event.visible) {
                getMessageView()?.let {
                    // Only a bottom-anchored chat (topToTop UNSET) is lifted above the keyboard; a
                    // top-anchored one keeps its place. Example: a keyboard of 800 px at density 3
                    // gives -(48 + 800) = -848 px.
                    if ((it.layoutParams as ConstraintLayout.LayoutParams).topToTop == ConstraintLayout.LayoutParams.UNSET) {
                        translationY = -(LuxScreenUtil.dp2px(16f) + KeyboardUtil.getKeyboardHeight(context)).toFloat()
                    }
                }
            }
            // Applied even when the value is 0. The same value is broadcast so other components
            // can follow the chat's shift.
            getMessageView()?.translationY = translationY
            postEvent(LiveEvent.ChatTranslationYChangeEvent(translationY))
        } else if (event is LiveEvent.RequestLayoutEvent) {
            // Posted so the layout runs after the current pass rather than inside the event
            // dispatch.
            messageView?.post {
                AppMethodBeat.i(14648);
                requestLayout()
                AppMethodBeat.o(14648);
            }
        } else if (event is LiveEvent.MessageScrollEvent) {
            // Forwards the event's stopScroll flag to the view's paused state.
            messageView?.setPaused(event.stopScroll)
        } else if (event is LiveEvent.EncodeMsgEvent) {
            sendTextMessage(event)
        } else if (event is LiveEvent.GreetSendFailed) {
            // Shows an alert with the failure's title and content and a single dismiss button.
            val builder = LuxAlertDialog.Builder(context)
            builder.run {
                setTitle(event.errorTitle.orEmpty())
                setMessage(event.errorContent.orEmpty())
                setPositiveButton(getResString(R.string.live_guess_i_know), null)
                show()
            }
        }
        AppMethodBeat.o(14706);
    }

    /** Sends the text to the room as a text message (11100); the send's state then echoes it into the list. */
    private fun sendTextMessage(event: LiveEvent.EncodeMsgEvent) {
        val data = JSONObject()
                .put("uid", LiveUserManager.getInstance().uid3)
                .put("text", event.msg)
                .put("replied", event.replied)
                .put("msgType", event.msgType)
                .put("bigImage", event.doodleImg)
        IMSdk.getInstance().sendCustomMessage(11100, data, object : PluginCallback {
            override fun onSuccess() {
                // On success the message string is empty, and every other field from the original
                // event is sent back unchanged.
                postEvent(LiveEvent.MsgSendStateEvent(true, "", event.replied, event.msg, event.isRepeat, false, event.msgType, event.doodleImg))
            }

            override fun onFailure(code: Int, message: String?) {
                // A null failure message is reported as an empty string.
                postEvent(LiveEvent.MsgSendStateEvent(false, message ?: "", event.replied, event.msg, event.isRepeat, false, event.msgType, event.doodleImg))
            }
        })
    }

    override fun onMessageComing(data: Pair<Long, List<CRoomMessage>>) {
        AppMethodBeat.i(14707);
        // The batch list is copied into a mutable list for the view; the Long key passes through
        // unchanged.
        getMessageView()?.appendMessages(data.first to data.second.toMutableList())
        AppMethodBeat.o(14707);
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(14708);
        // Only tracking happens here; showing messages goes through onMessageComing.
        when (message) {
            is GiftCollectMessage -> {
                // Not tracked while the repository marks the room as reserved.
                if (!LiveRepository.getInstance().isReserved) {
                    val map: MutableMap<String, String> = ArrayMap()
                    map.put("anchorId", message.anchorUid)
                    // A boxDiamond of 0 reports "0"; any other value reports "1".
                    map.put("diamondType", if (message.boxDiamond == 0) "0" else "1")
                    YppTracker.trackEvent("ElementId-DA7A4956", "PageId-H89A69BG", map)
                }
                // A second, separate event is tracked for this trickType; a null giftId is sent as
                // "".
                if (message.trickType == 60) {
                    val map: MutableMap<String, String> = ArrayMap(1)
                    map.put("gift_id", message.giftId ?: "")
                    YppTracker.trackEvent("ElementId-898568FF", "PageId-H89A69BG", map)
                }
            }
            is CRoomRichDetailMessage -> {
                LiveTraceUtil.trackSwipe()
            }
        }
        AppMethodBeat.o(14708);
    }

    private fun getMessageView(): XYZChatView? {
        AppMethodBeat.i(14709);
        // Builds the view only once; later calls return the cached one.
        if (messageView == null) {
            // Inside the live room activity, the view is built in code. It is anchored to the
            // parent's bottom and end with a 60dp bottom margin and a 74dp end margin, and is
            // swapped in for the stub inside the root container.
            if (LiveRepository.getInstance().isLiveRoomActivity(context)) {
                context?.let {
                    messageView = XYZChatView(it)
                    val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    params.bottomMargin = LuxScreenUtil.dp2px(60f)
                    params.setMarginEnd(LuxScreenUtil.dp2px(74f))
                    messageView?.layoutParams = params
                    replaceView(R.id.chatViewStub, getView<ViewGroup>(R.id.clRootContainer), messageView)
                }
            } else {
                // Elsewhere the stub is inflated. If the stub is no longer found, the view is
                // looked up by its own id instead.
                messageView = getView<ViewStub>(R.id.chatViewStub)?.inflate() as XYZChatView?
                if (messageView == null) messageView = getView<XYZChatView>(R.id.messageView)
            }
            messageView?.visibility = View.VISIBLE
            // Click listeners are set once, when the view is first obtained.
            messageView?.setMessageListeners(
                    XYZChatUserClickImp(),
                    XYZChatContentClickImp(currentFragmentManager),
                    XYZChatAitClickImp(context)
            )
            // Lays out right after creation; this has no effect until the view is attached.
            requestLayout()
        }
        AppMethodBeat.o(14709);
        return messageView
    }

    private fun requestLayout() {
        AppMethodBeat.i(14710);
        messageView?.run {

            // Layout needs the parent's height, so a detached view is left as it is.
            if (isAttachedToWindow) {
                // The parent height is read once and kept until onDestroy. A height that stays at
                // 0 is logged, and sureHeight then uses the screen height.
                if (rootHeight <= 0) {
                    val viewGroup = parent as ViewGroup
                    rootHeight = viewGroup.height
                }
                if (rootHeight <= 0) {
                    LogUtil.e("[LiveRoom][MessagesLayout] rootHeight : $rootHeight")
                }
                // An active layout manager takes over the chat layout, otherwise it follows the live type
                val manager = managerList.find { it.isLinkActive() }
                if (manager != null) {
                    manager.layoutChatView(this)
                } else {
                    val liveType = LiveRepository.getInstance().liveTypeEnum
                    if (liveType.isVideo) {
                        requestLayoutForVideo()
                    } else {
                        requestLayoutForAudio()
                    }
                }
                // Every layout pass ends by showing the newest message.
                scrollToLatest()
            }
        }
        AppMethodBeat.o(14710);
    }

    private fun requestLayoutForVideo() {
        AppMethodBeat.i(14711);
        val params = messageView?.layoutParams as ConstraintLayout.LayoutParams
        val event = LiveEvent.EffectRectChangeEvent()
        // The defaults are no fixed height, no margins, top unset and bottom on the parent; each
        // branch below overrides some of them before they are written to the view.
        var height = 0
        var hPriority = ConstraintLayout.LayoutParams.UNSET
        // hPriority becomes topToTop and kPriority becomes bottomToBottom. PARENT_ID is 0, so
        // assigning 0 anchors that side to the parent.
        var kPriority = ConstraintLayout.LayoutParams.PARENT_ID
        var topMargin = 0
        var bottomMargin = 0
        val gameStatus = acquire(GameStatus::class.java)
        // Watching gobang without playing: the chat is bottom-anchored at a fixed 250dp or 170dp
        // height, chosen by isTallScreen, and lifted above the bottom cards. Effect tops start
        // from 30% of screen height plus 40dp, the status bar and 124dp.
        if (gameStatus?.isGobanging.booleanOrFalse() && !gameStatus?.iAmPlaying.booleanOrFalse()) {
            height = LuxScreenUtil.dp2px(DeviceInfo.isTallScreen(context).select(250f, 170f))
            bottomMargin = LuxScreenUtil.dp2px(60f) + bottomViewHeight
            val liveRect = (ScreenUtil.getScreenHeight() * 0.3 + ScreenUtil.dp2px(40f) + ScreenUtil.getStatusBarHeight(context)).toInt()
            val effectTop = liveRect + ScreenUtil.dp2px(124f)
            // The compact layout puts the reward effect above the enter effect; otherwise all
            // three effects sit lower.
            if (LiveRepository.getInstance().isCompactGobangLayout) {
                event.enterEffectTopMargin = effectTop
                event.nobleEffectTopMargin = effectTop + ScreenUtil.dp2px(56f)
                event.rewardEffectTopMargin = effectTop - ScreenUtil.dp2px(56f) - ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_100)
            } else {
                event.enterEffectTopMargin = effectTop + ScreenUtil.dp2px(150f)
                event.nobleEffectTopMargin = effectTop + ScreenUtil.dp2px(150f) + ScreenUtil.dp2px(56f)
                event.rewardEffectTopMargin = effectTop + ScreenUtil.dp2px(61f)
            }
        } else {
            val link = acquire(AVLink::class.java)
            // While linking, the chat is top-anchored below the link area and strip. Example at
            // width 1080, density 3, gameCode PK, no contract link, sureHeight 2340 and no cards:
            // linkTop = 810 + 258 = 1068, heightVPk = 132, height = 2340 - 1068 - 132 - 180 = 960,
            // topMargin = 1200.
            if (link?.isLinking.booleanOrFalse()) {
                hPriority = 0
                kPriority = ConstraintLayout.LayoutParams.UNSET
                val gameCode = acquire(AVLink::class.java)?.gameCode
                // A null or unlisted gameCode adds no strip height.
                val linkHeight = when (gameCode) {
                    "PK", "BARRIER_PK" -> 44f
                    "SHARK" -> 35f
                    "TOPIC" -> 40f
                    else -> 0f
                }
                val heightVPk = LuxScreenUtil.dp2px(linkHeight)
                // BARRIER_PK uses a fixed 280dp; other codes use three quarters of the screen
                // width.
                var linkTop = (if (gameCode == "BARRIER_PK") LuxScreenUtil.dp2px(280f) else ScreenUtil.getScreenWidth() * 3 / 4) + LuxScreenUtil.dp2px(86f)
                // A contract link pushes the chat a further 60dp down.
                if (acquire(UnContractState::class.java)?.link.booleanOrFalse()) {
                    linkTop += LuxScreenUtil.dp2px(60f)
                }
                height = sureHeight - linkTop - heightVPk - LuxScreenUtil.dp2px(60f) - bottomViewHeight
                topMargin = linkTop + heightVPk
                event.enterEffectTopMargin = topMargin
                event.nobleEffectTopMargin = topMargin + ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_60)
                // The reward effect sits above the chat by the qb_px_100 dimension plus the link
                // content height.
                event.rewardEffectTopMargin = topMargin - ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_100) - getLinkContentHeight(true)
                bottomMargin = LuxScreenUtil.dp2px(60f)
            } else {
                // In landscape, before the live starts, or after the game is exited, the chat is
                // top-anchored under a 16:9 area. Example at width 1080, density 3, no panel:
                // liveRect = 607 + 258 = 865, panelTop = 120, topMargin = 985.
                if (LiveRepository.getInstance().isLandscape() || !LiveRepository.getInstance().isLiveStarted || gameStatus?.isExited.booleanOrFalse()) {
                    val noContractPanel = acquire(NoContractViewPanel::class.java)
                    val noContractShowing: Boolean = noContractPanel?.visible.booleanOrFalse()
                    val noContractHeight: Float = noContractPanel?.panelHeight.intOrZero().toFloat()
                    val liveRect = ScreenUtil.getScreenWidth() * 9 / 16 + LuxScreenUtil.dp2px(86f)
                    // A visible panel uses its panelHeight, taken as dp; otherwise 40dp is used.
                    val panelTop = LuxScreenUtil.dp2px(noContractShowing.select(noContractHeight, 40f))
                    height = sureHeight - liveRect - panelTop - LuxScreenUtil.dp2px(60f) - bottomViewHeight
                    topMargin = liveRect + panelTop
                    event.enterEffectTopMargin = topMargin - LuxScreenUtil.dp2px(noContractShowing.select(0f, 14f))
                    event.nobleEffectTopMargin = topMargin - LuxScreenUtil.dp2px(noContractShowing.select(0f, 14f)) + ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_60)
                    event.rewardEffectTopMargin = topMargin - noContractShowing.select(ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_100) + LuxScreenUtil.dp2px(noContractHeight), LuxScreenUtil.dp2px(124f))
                    bottomMargin = LuxScreenUtil.dp2px(60f)
                    hPriority = 0
                    kPriority = ConstraintLayout.LayoutParams.UNSET
                } else {
                    // Default layout: same fixed bottom-anchored height as the gobang case. Effect
                    // margins come from chatTop, the chat's resulting top edge.
                    height = LuxScreenUtil.dp2px(DeviceInfo.isTallScreen(context).select(250f, 170f))
                    bottomMargin = LuxScreenUtil.dp2px(60f) + bottomViewHeight
                    val chatTop = sureHeight - height - bottomMargin
                    event.enterEffectTopMargin = chatTop - LuxScreenUtil.dp2px(10f)
                    event.nobleEffectTopMargin = chatTop - LuxScreenUtil.dp2px(10f) + ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_60)
                    event.rewardEffectTopMargin = chatTop - LuxScreenUtil.dp2px(124f)
                }
            }
        }
        params.height = height
        params.topMargin = topMargin
        params.bottomMargin = bottomMargin
        params.topToTop = hPriority
        params.bottomToBottom = kPriority
        messageView?.layoutParams = params
        // Posted after the params are written, so listeners receive margins matching the new
        // layout.
        postEvent(event)
        AppMethodBeat.o(14711);
    }

    /**
     * Returns the pixel height of the link game content for the current gameCode plus 3dp. A null
     * or unlisted code gives 3dp only. Example for SHARK at width 1080: 1080 / 15 * 2 = 144 px,
     * plus 3dp. isVideo matters only for TOPIC, choosing between 64dp and 54dp.
     */
    private fun getLinkContentHeight(isVideo: Boolean): Int {
        AppMethodBeat.i(14712);
        var top = 0
        val link = acquire(AVLink::class.java)
        when (link?.gameCode) {
            "PK" -> top = LuxScreenUtil.dp2px(84f)
            "SHARK" -> top = LuxScreenUtil.getScreenWidth() / 15 * 2
            "TOPIC" -> top = LuxScreenUtil.dp2px(isVideo.select(64f, 54f))
            "BARRIER_PK" -> top = LuxScreenUtil.dp2px(44f)
            else -> {
            }
        }
        top += LuxScreenUtil.dp2px(3f)
        AppMethodBeat.o(14712);
        return top
    }

    private fun requestLayoutForAudio() {
        AppMethodBeat.i(14713);
        // The audio layout is always top-anchored with bottom unset and no bottom margin; only
        // height and topMargin vary by branch.
        var height = 0
        var topMargin = 0
        val params = messageView?.layoutParams as ConstraintLayout.LayoutParams
        val event = LiveEvent.EffectRectChangeEvent()
        // A ROUND room chooses between the 88dp and 80dp top margins used below.
        val roundMic = LiveRepository.getInstance().roomType == RoomType.ROUND
        val gameStatus = acquire(GameStatus::class.java)
        if (gameStatus?.isGobanging.booleanOrFalse() && !gameStatus?.iAmPlaying.booleanOrFalse()) {
            topMargin = LuxScreenUtil.dp2px(roundMic.select(88f, 80f))
            height = sureHeight - topMargin - LuxScreenUtil.dp2px(60f) - bottomViewHeight
            val effectTop = (ScreenUtil.getScreenHeight() * 0.3 + ScreenUtil.dp2px(40f) + ScreenUtil.getStatusBarHeight(context)).toInt() + ScreenUtil.dp2px(124f)
            event.enterEffectTopMargin = effectTop
            event.nobleEffectTopMargin = effectTop + ScreenUtil.dp2px(56f)
            event.rewardEffectTopMargin = effectTop - ScreenUtil.dp2px(56f) - ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_100)
        } else {
            val link = acquire(AVLink::class.java)
            if (link?.isLinking.booleanOrFalse()) {
                // While linking and gaming, it returns early: the view keeps its previous params
                // and no effect event is posted.
                if (acquire(GameStatus::class.java)?.isGaming == true) {
                    AppMethodBeat.o(14713);
                    return
                }
                // Link area height by gameCode, with 200dp for any other code; the chat starts
                // 80dp below it.
                val linkRect = when (acquire(AVLink::class.java)?.gameCode) {
                    "PK" -> 244f
                    "SHARK" -> 230f
                    "BARRIER_PK" -> 324f
                    else -> 200f
                }
                topMargin = LuxScreenUtil.dp2px(linkRect) + LuxScreenUtil.dp2px(80f)
                height = sureHeight - topMargin - LuxScreenUtil.dp2px(60f) - bottomViewHeight
                event.enterEffectTopMargin = topMargin
                event.nobleEffectTopMargin = topMargin + ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_60)
                event.rewardEffectTopMargin = topMargin - ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_100) - getLinkContentHeight(false)
            } else {
                // After an exited game, the chat sits 35dp under a 16:9 area plus 80dp.
                if (gameStatus?.isExited.booleanOrFalse()) {
                    val liveRect = ScreenUtil.getScreenWidth() * 9 / 16 + LuxScreenUtil.dp2px(80f)
                    height = sureHeight - liveRect - LuxScreenUtil.dp2px(35f) - LuxScreenUtil.dp2px(60f) - bottomViewHeight
                    topMargin = liveRect + LuxScreenUtil.dp2px(35f)
                    event.enterEffectTopMargin = topMargin - LuxScreenUtil.dp2px(14f)
                    event.nobleEffectTopMargin = topMargin - LuxScreenUtil.dp2px(14f) + ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_60)
                    event.rewardEffectTopMargin = topMargin - LuxScreenUtil.dp2px(124f)
                } else {
                    topMargin = LuxScreenUtil.dp2px(roundMic.select(88f, 80f))
                    height = sureHeight - topMargin - LuxScreenUtil.dp2px(60f) - bottomViewHeight
                    event.enterEffectTopMargin = topMargin + LuxScreenUtil.dp2px(172f)
                    event.nobleEffectTopMargin = topMargin + LuxScreenUtil.dp2px(232f)
                    event.rewardEffectTopMargin = topMargin + LuxScreenUtil.dp2px(78f)
                    // Only this branch sets effectRewardTop, and its reward margin lies below the
                    // chat's top edge rather than above it.
                    event.effectRewardTop = true
                }
            }
        }
        params.height = height
        params.topMargin = topMargin
        params.topToTop = 0
        params.bottomMargin = 0
        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        messageView?.layoutParams = params
        postEvent(event)
        AppMethodBeat.o(14713);
    }

    /**
     * Sums the heights of the visible bottom cards: follow notice 62dp, greet card 72dp, fans
     * guide 115dp. Example: follow notice and greet card showing gives 134dp.
     */
    private val bottomViewHeight: Int
        get() {
            AppMethodBeat.i(14714);
            var height = 0
            val followNotice = acquire(FollowNotice::class.java)
            if (followNotice?.visible.booleanOrFalse()) {
                height += LuxScreenUtil.dp2px(62f)
            }
            val greetCard = acquire(QuickGreetCard::class.java)
            if (greetCard?.visible.booleanOrFalse()) {
                height += LuxScreenUtil.dp2px(72f)
            }
            val fansGuideState = acquire(FansGuideStatus::class.java)
            if (fansGuideState?.visible.booleanOrFalse()) {
                height += LuxScreenUtil.dp2px(115f)
            }
            AppMethodBeat.o(14714);
            return height
        }

    /**
     * Height that all layout math subtracts from: the cached parent height when known, otherwise
     * the screen height.
     */
    private val sureHeight: Int
        get() {
            AppMethodBeat.i(14715);
            val height = if (rootHeight <= 0) ScreenUtil.getScreenHeight() else rootHeight
            AppMethodBeat.o(14715);
            return height
        }

    init {
        AppMethodBeat.i(14716);
        // The order matters, because requestLayout uses the first manager whose link is active.
        managerList = listOf(LiveChatMsgLinkManager(), LiveChatMsgLinkGameManager())
        AppMethodBeat.o(14716);
    }
}
