/*
 * Runs the link game mode of a live room. It reacts to IM room messages, live events and SEI
 * stream data by starting or ending a game, and it forwards each of those inputs to the current
 * header and footer decor views and to the popup. startLinkGame builds decor views from
 * LiveLinkDecorConfig for the game code, swaps the room background for the PK variants and marks
 * LinkData as in a game. endLinkGame tears the decor down, restores the background and clears the
 * game fields in LinkData and AVLinkData. State is shared with other components through acquire,
 * provide and remove, and the message, event, SEI and reset handlers return early whenever
 * needFilter is true.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.data.entity.LinkGameState
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.AVLinkPkLinkLocalMessage
import com.ixrovio.baselive.im.msg.AVPKLinkExtraData
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LinkGameBeginMessage
import com.ixrovio.baselive.im.msg.LinkGameEndMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.entity.LinkTempOldState
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveLinkDecorConfig
import com.ixrovio.livecommon.link.utils.toFlagInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.toJsonString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil

class LiveLinkGameComponent : LiveComponent() {

    /**
     * Set only by buildDecorView, and only when the built view implements ILiveLinkDecorGameView;
     * buildDecorView and releaseDecorView release and null them, so after a game ends no forwarded
     * input reaches them.
     */
    var headerView: ILiveLinkDecorGameView? = null
    var footerView: ILiveLinkDecorGameView? = null

    // 连麦游戏装饰容器
    private var viewLinkDecor: LiveLinkDecorView? = null

    // 直播间背景
    private var liveBackground: YppImageView? = null

    /**
     * Created lazily by getLinkPopup and kept across games; releaseDecorView only clears it.
     */
    private var avLinkPopup: LiveLinkPopup? = null

    /**
     * True when the repository has hasFaceLink set but not isNewFaceLink; otherwise the isLinking
     * flag of LinkTempOldState, with a missing state or null flag giving false. Example:
     * hasFaceLink true, isNewFaceLink true and no LinkTempOldState gives false, so the handlers
     * proceed.
     */
    override fun needFilter(): Boolean {
        // When the dispatcher reports isSupported, its result replaces this method's body; every
        // method here opens with this same early return.
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4524, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Each i call is matched by an o call with the same number, and every early return below
        // calls o first so the pair stays balanced.
        AppMethodBeat.i(52647)
        val booleanResult = if (LiveRepository.getInstance().hasFaceLink &&
                !LiveRepository.getInstance().isNewFaceLink) {
            true
        } else {
            val linkTempOldState = acquire(LinkTempOldState::class.java)
            linkTempOldState?.isLinking.booleanOrFalse
        }
        AppMethodBeat.o(52647)
        return booleanResult
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 4524, 1).isSupported) {
            return
        }
        AppMethodBeat.i(52649)
        if (needFilter()) {
            AppMethodBeat.o(52649)
            return
        }
        // The handling is posted to the UI thread because it touches views; needFilter was checked
        // before posting, so the state can change before the block runs.
        runOnUiThread {
            AppMethodBeat.i(52637)
            // The posted block has its own dispatch slot (4523, 0) and its own bracketing numbers,
            // separate from those of the enclosing method.
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4523, 0).isSupported) {
                AppMethodBeat.o(52637)
                return@runOnUiThread
            }
            AppMethodBeat.i(52639)
            if (message is LinkGameBeginMessage) {
                val gameTypeCode = message.gameCode
                // A begin message without a game code starts nothing, but it is still forwarded to
                // the views and popup below.
                if (gameTypeCode != null) {
                    LuxToast.show("即将进入 ${LinkGameType.getGameName(gameTypeCode)}...")
                    // AVLinkData is updated only when it is already present, and null ids from the
                    // message become empty strings.
                    acquire(AVLinkData::class.java)?.let {
                        it.gameId = message.gameId.orEmpty()
                        it.gameCode = message.gameCode.orEmpty()
                        provide(it)
                    }
                    // A fresh AVLinkExtraData is provided before startLinkGame so that
                    // buildDecorView can bind it; a startTime that does not convert becomes 0.
                    AVLinkExtraData().apply {
                        word = message.word
                        biscuitGift = message.biscuitGift
                        ext = AVPKLinkExtraData(message.pkInfo)
                        barrierInfo = message.barrierInfo
                        flagInfo = message.toFlagInfo()
                        timeStamp = message.startTime.toLongOrZero
                        provide(this)
                    }
                    // inRoomStart is true only on this message path; the SEI and animation-end
                    // paths pass false.
                    startLinkGame(gameTypeCode, true)
                }
            } else if (message is LinkGameEndMessage) {
                // The toast is skipped when barrierTimeout() is true, but the game ends either
                // way.
                if (!message.barrierTimeout()) {
                    LuxToast.show("玩法结束，回到连麦阶段")
                }
                endLinkGame()
            }
            // Forwarding comes after the start or end, so a begin message reaches the freshly
            // built views, while after an end message header and footer are null and only the
            // popup receives it.
            headerView?.onReceiveMsg(message)
            footerView?.onReceiveMsg(message)
            getLinkPopup()?.dispatchMessage(message)
            AppMethodBeat.o(52639)
            AppMethodBeat.o(52637)
        }
        AppMethodBeat.o(52649)
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 4524, 2).isSupported) {
            return
        }
        AppMethodBeat.i(52651)
        if (needFilter()) {
            AppMethodBeat.o(52651)
            return
        }
        endLinkGame()
        AppMethodBeat.o(52651)
    }

    /**
     * Decor views and the popup are released before the base class destroy runs; unlike the other
     * handlers this path does not consult needFilter.
     */
    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4524, 3).isSupported) {
            return
        }
        AppMethodBeat.i(52653)
        releaseDecorView()
        super.onDestroy()
        AppMethodBeat.o(52653)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 4524, 4).isSupported) {
            return
        }
        AppMethodBeat.i(52654)
        if (needFilter()) {
            AppMethodBeat.o(52654)
            return
        }
        // A game resumes after the link start animation only when LinkData holds a non-empty
        // gameCode and is not already in a game; the event's showAnim is passed through.
        if (event is LiveEvent.LiveLinkStartAnimEndEvent) {
            val linkData = acquire(LinkData::class.java)
            linkData?.gameCode?.let {
                if (it.isNotEmpty() && linkData.isLinkingGame.not()) {
                    startLinkGame(linkData.gameCode.toString(), false, event.showAnim)
                }
            }
        } else if (event is LiveEvent.LiveLinkEndEvent) {
            // An end event tears the game down only when LinkData says a game is running, so an
            // idle link end posts no game-end events.
            val linkData = acquire(LinkData::class.java)
            if (linkData?.isLinkingGame.booleanOrFalse) {
                endLinkGame()
            }
        }
        headerView?.onLiveEvent(event)
        footerView?.onLiveEvent(event)
        getLinkPopup()?.dispatchLiveEvent(event)
        AppMethodBeat.o(52654)
    }

    override fun onReceiveSEI(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 4524, 5).isSupported) {
            return
        }
        AppMethodBeat.i(52655)
        if (needFilter()) {
            AppMethodBeat.o(52655)
            return
        }
        // Only AnchorLinkData is acted on, and only while LinkData reports isLinking; a gameCode
        // of 0 means no game.
        if (data is SEIData.AnchorLinkData) {
            val linkData = acquire(LinkData::class.java)

            if (linkData?.isLinking.booleanOrFalse) {
                LogUtil.log("[LiveRoom][LinkProcess] game onReceiveSEI data:${data.toJsonString()}")
                if (data.gameCode == 0) {
                    if (linkData?.isLinkingGame.booleanOrFalse) {
                        endLinkGame()
                    }
                } else {
                    // A code that maps to no link type is ignored, leaving any running game
                    // untouched.
                    val linkTypeCode = LinkGameType.getLinkTypeByCode(data.gameCode.intOrZero())
                    if (!linkTypeCode.isNullOrEmpty()) {
                        val oldGameTypeCode = linkData?.gameCode
                        // Example: a game is running as type A and SEI maps to type B, so the game
                        // ends and B starts; if SEI maps to A again nothing happens, which keeps
                        // the repeated SEI frames from rebuilding views.
                        if (oldGameTypeCode != null && linkData?.isLinkingGame == true) {
                            if (oldGameTypeCode != linkTypeCode) {
                                endLinkGame()
                                startLinkGame(linkTypeCode, false)
                            }
                        } else {
                            startLinkGame(linkTypeCode, false)
                        }
                    }
                }

                // Info is forwarded on every qualifying frame, whether or not the game changed;
                // SharkData is also provided as shared state, and the popup receives the whole SEI
                // data rather than the info.
                data.info?.let { info ->
                    if (info is SEIData.SharkData) {
                        provide(info)
                    }
                    headerView?.onSeiData(info)
                    footerView?.onSeiData(info)
                    getLinkPopup()?.dispatchSEIData(data)
                }

            }
        }
        AppMethodBeat.o(52655)
    }

    /**
     * Needs a decor view with a context; without one nothing is built, LinkData is not marked and
     * no events are posted. Otherwise it builds the views, sets the PK background, adds the local
     * PK message, updates LinkData and then posts the start and layout events, in that order.
     */
    private fun startLinkGame(gameTypeCode: String, inRoomStart: Boolean, showAnim: Boolean = true) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(gameTypeCode, inRoomStart, showAnim), this, false, 4524, 6).isSupported) {
            return
        }
        AppMethodBeat.i(52656)
        LogUtil.log("[LiveRoom][LinkProcess] startLinkGame gameCode:$gameTypeCode" + "inRoomStart:" + inRoomStart)
        if (getLiveLinkDecor()?.context == null) {
            AppMethodBeat.o(52656)
            return
        }
        buildDecorView(gameTypeCode, inRoomStart, showAnim)

        // The three PK variants share one background; other game types keep whatever background is
        // showing.
        if (gameTypeCode == LinkGameType.PK.linkType
                || gameTypeCode == LinkGameType.BARRIER_PK.linkType
                || gameTypeCode == LinkGameType.FLAG_PK.linkType) {
            getLiveBackground()?.apply {
                load(R.drawable.live_pk_link_bg)
                visibility = View.VISIBLE
            }
        }

        // Only plain PK inserts this local IM message; BARRIER_PK and FLAG_PK do not.
        if (gameTypeCode == LinkGameType.PK.linkType) {
            IMSdk.getInstance().addLocalMessage(AVLinkPkLinkLocalMessage())
        }
        // LinkData is updated only when present, but the start events are posted either way.
        acquire(LinkData::class.java)?.let {
            it.isLinkingGame = true
            it.gameCode = gameTypeCode
            provide(it)
        }
        postEvent(LiveEvent.LiveLinkGameStartEvent(gameTypeCode, inRoomStart))
        postEvent(LiveEvent.RequestLayoutEvent)
        AppMethodBeat.o(52656)
    }

    /**
     * Runs in full even when no game is active, as it does on room reset, exit and end messages,
     * so every call posts the end and layout events again.
     */
    private fun endLinkGame() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4524, 7).isSupported) {
            return
        }
        AppMethodBeat.i(52658)
        LogUtil.log("[LiveRoom][LinkProcess] endLinkGame)")
        releaseDecorView()
        // The room background returns to the repository's background, with the default drawable as
        // a placeholder while it loads.
        getLiveBackground()?.let { liveBackground ->
            liveBackground.setPlaceholderResource(R.drawable.live_bg_live_pc).load(LiveRepository.getInstance().background)
        }
        acquire(LinkData::class.java)?.let {
            it.isLinkingGame = false
            it.gameCode = ""
            provide(it)
        }
        acquire(AVLinkData::class.java)?.let {
            it.gameCode = ""
            it.gameId = ""
            provide(it)
        }

        // LinkGameState is removed here so no game state survives the end.
        remove(LinkGameState::class.java)

        postEvent(LiveEvent.LiveLinkGameEndEvent)
        postEvent(LiveEvent.RequestLayoutEvent)
        AppMethodBeat.o(52658)
    }

    /**
     * Uses the first config item whose gameCode matches; with no match all three classes are null,
     * so the roots are cleared and made visible but stay empty.
     */
    private fun buildDecorView(gameTypeCode: String, inRoomStart: Boolean, showAnim: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(gameTypeCode, inRoomStart, showAnim), this, false, 4524, 8).isSupported) {
            return
        }
        AppMethodBeat.i(52659)
        val bean = LiveLinkDecorConfig.items.firstOrNull {
            it.gameCode == gameTypeCode
        }
        val liveLinkDecorView: LiveLinkDecorView? = getLiveLinkDecor()
        // The time view is hidden while a game is shown; releaseDecorView shows it again if the
        // link is still live.
        liveLinkDecorView?.hideTimeView()
        // The old views are released first so that a type switch from SEI does not leave the
        // previous game's views behind.
        this.headerView?.release()
        this.headerView = null
        this.footerView?.release()
        this.footerView = null
        val headerDecorRootView = liveLinkDecorView?.findViewById<FrameLayout>(R.id.flHeaderDecorRoot)
        val footerDecorRootView = liveLinkDecorView?.findViewById<FrameLayout>(R.id.flFooterDecorRoot)
        val avLinkPopup = getLinkPopup()
        headerDecorRootView?.let {
            it.removeAllViews()
            it.visibility = View.VISIBLE
        }
        footerDecorRootView?.let {
            it.removeAllViews()
            it.visibility = View.VISIBLE
        }
        // Each decor class is instantiated reflectively through a constructor that takes only a
        // Context, so a configured class must declare one or getConstructor throws; the popup view
        // uses the popup's context.
        val headerView: View? = bean?.headerDecorClz?.getConstructor(Context::class.java)
                ?.newInstance(liveLinkDecorView?.context) as View?
        val footerView: View? = bean?.footerDecorClz?.getConstructor(Context::class.java)
                ?.newInstance(liveLinkDecorView?.context) as View?
        val popupView: View? = bean?.popUpClz?.getConstructor(Context::class.java)
                ?.newInstance(avLinkPopup?.context) as View?

        val linkData = acquire(AVLinkData::class.java)
        // This can be absent, for example when a game starts from SEI, and then an empty default
        // is bound instead.
        val linkExtraData = acquire(AVLinkExtraData::class.java)

        headerView?.let {
            headerDecorRootView?.addView(it,
                    FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT))

            // A driver-style header is given the footer and popup views so it can coordinate with
            // them.
            if (it is IDriverDecorView) {
                it.setFooter(footerView)
                it.setPopup(popupView)
            }
            if (it is ILiveLinkDecorGameView) {
                this@LiveLinkGameComponent.headerView = it
                // The fragment manager is passed as a lambda, so the view reads
                // currentFragmentManager when it uses it rather than now.
                it.setFragmentManagerProvider {
                    this@LiveLinkGameComponent.currentFragmentManager
                }
                // Binding happens only when AVLinkData exists; the third argument is true unless
                // LinkData says audio-only, and a missing LinkData also gives true.
                linkData?.let { data ->
                    val linkExtra = linkExtraData ?: AVLinkExtraData()
                    val linkState = acquire(LinkData::class.java)
                    it.bindLinkData(data, linkExtra, !linkState?.isOnlyAudio.booleanOrFalse)
                    it.onLinkStateChanged(inRoomStart, showAnim)
                }
            }
        }
        footerView?.let {
            footerDecorRootView?.addView(it,
                    FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT))
            if (it is ILiveLinkDecorGameView) {
                this@LiveLinkGameComponent.footerView = it
                it.setFragmentManagerProvider {
                    this@LiveLinkGameComponent.currentFragmentManager
                }
                linkData?.let { data ->
                    val linkExtra = linkExtraData ?: AVLinkExtraData()
                    val linkState = acquire(LinkData::class.java)
                    it.bindLinkData(data, linkExtra, !linkState?.isOnlyAudio.booleanOrFalse)
                    it.onLinkStateChanged(inRoomStart, showAnim)
                }
            }
        }
        // The popup view is not added here; it is handed to the popup through bindGameView, and
        // the popup is shown only when that view implements ILiveLinkDecorGameView and AVLinkData
        // exists.
        popupView?.let {
            if (it is ILiveLinkDecorGameView && linkData != null) {
                avLinkPopup?.run {
                    val linkExtra = linkExtraData ?: AVLinkExtraData()
                    val linkState = acquire(LinkData::class.java)
                    bindGameView(linkData, linkExtra, !linkState?.isOnlyAudio.booleanOrFalse, it)
                }
                avLinkPopup?.show(inRoomStart,showAnim)
            }
        }
        AppMethodBeat.o(52659)
    }

    /**
     * The roots are cleared and made INVISIBLE rather than GONE, so they keep their layout space;
     * the time view is restored while LinkData still reports linking.
     */
    private fun releaseDecorView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4524, 9).isSupported) {
            return
        }
        AppMethodBeat.i(52660)
        getLiveLinkDecor()?.run {
            val headerDecorRootView = findViewById<FrameLayout>(R.id.flHeaderDecorRoot)
            val footerDecorRootView = findViewById<FrameLayout>(R.id.flFooterDecorRoot)
            headerDecorRootView?.removeAllViews()
            footerDecorRootView?.removeAllViews()
            headerDecorRootView?.visibility = View.INVISIBLE
            footerDecorRootView?.visibility = View.INVISIBLE
            acquire(LinkData::class.java)?.apply {
                if (isLinking.booleanOrFalse) {
                    showTimeView()
                }
            }

        }
        headerView?.release()
        headerView = null
        footerView?.release()
        getLinkPopup()?.clear()
        // Removing the extra data means a later start without a begin message binds a default
        // instance rather than stale data.
        remove(AVLinkExtraData::class.java)
        footerView = null
        // The popup reference is kept so that the next game reuses the same popup.
        AppMethodBeat.o(52660)
    }

    /**
     * Ends the game on exit without consulting needFilter.
     */
    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 4524, 10).isSupported) {
            return
        }
        AppMethodBeat.i(52661)
        endLinkGame()
        AppMethodBeat.o(52661)
    }

    /**
     * The view is cached after the first successful lookup; a null result is looked up again on
     * the next call.
     */
    private fun getLiveBackground(): YppImageView? {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4524, 11)
        if (result.isSupported) {
            return result.result as YppImageView?
        }
        AppMethodBeat.i(52662)
        if (liveBackground == null) {
            liveBackground = getView(R.id.ivLiveBackground)
        }
        AppMethodBeat.o(52662)
        return liveBackground
    }

    /**
     * Returns the cached field when it is set; otherwise it looks up the container by id and
     * inflates the ViewStub only when that lookup finds nothing.
     */
    private fun getLiveLinkDecor(): LiveLinkDecorView? {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4524, 12)
        if (result.isSupported) {
            return result.result as LiveLinkDecorView?
        }
        AppMethodBeat.i(52663)
        val viewLinkDecor = viewLinkDecor
        if (viewLinkDecor == null) {
            var decorView: LiveLinkDecorView? = getView(R.id.linkDecorViewContainer)
            if (decorView == null) {
                val viewStub: ViewStub? = getView(R.id.linkDecorViewStub)
                decorView = viewStub?.inflate() as LiveLinkDecorView?
            }
            AppMethodBeat.o(52663)
            return decorView
        }
        AppMethodBeat.o(52663)
        return viewLinkDecor
    }

    /**
     * In the live room activity the popup is built in code, starts GONE at match-parent size and
     * replaces the stub under rootView; elsewhere the stub is inflated. A null context leaves it
     * null, so creation is tried again on the next call.
     */
    private fun getLinkPopup(): LiveLinkPopup? {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4524, 13)
        if (result.isSupported) {
            return result.result as LiveLinkPopup?
        }
        AppMethodBeat.i(52664)
        if (avLinkPopup == null) {
            if (LiveRepository.getInstance().isLiveRoomActivity(context)) {
                context?.let {
                    avLinkPopup = LiveLinkPopup(it)
                    val params = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT)
                    avLinkPopup?.apply {
                        visibility = View.GONE
                        layoutParams = params
                    }
                    replaceView(R.id.avLinkPopupViewStub, getView(R.id.rootView), avLinkPopup)
                }
            } else {
                avLinkPopup = (getView(R.id.avLinkPopupViewStub) as ViewStub?)?.inflate() as LiveLinkPopup?
            }
        }
        AppMethodBeat.o(52664)
        return avLinkPopup
    }
}
