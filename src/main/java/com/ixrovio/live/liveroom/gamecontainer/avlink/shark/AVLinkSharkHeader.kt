/*
 * Renders the header of a linked-stream shark teeth game and keeps it in step with three sources:
 * a server snapshot fetched in onShow, room IM messages for game start and stream end, and shark
 * SEI data that arrives either directly or wrapped in TRTC messages. gameState (0 before, 1 in
 * game, 2 ended), the teeth list and the ready flag are shared by all three paths. setupGame must
 * run, from a start message or an in-game snapshot, before any SEI update is applied. Subclasses
 * draw turns, results and the teeth background. The footer and popup are set from outside and
 * receive rank lists, the countdown and red packet prompts.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.shark

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.AVLinkSharkLocalMessage
import com.ixrovio.baselive.im.msg.AVLinkSharkStartMessage
import com.ixrovio.baselive.im.msg.AVLinkStreamEndMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.SharkGiftInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.sei.SEIDataParser
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkSharkData
import com.ixrovio.live.liveroom.common.data.bean.Tooth
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.IAVLinkBusiness
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil

import io.reactivex.disposables.CompositeDisposable

/**
 * The tooth row, the X-ray button and the game state live here, while the four abstract methods
 * decide how a turn, a result and the teeth artwork look.
 */
abstract class AVLinkSharkHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IAVLinkBusiness {

    private var gameData: AVLinkData? = null
    private var extraData: AVLinkExtraData? = null
    /**
     * Holds the last shark payload applied, so handleSeiData can drop a repeat of the same
     * payload.
     */
    private var seiData: SEIData? = null
    /**
     * Holds the turn now on screen. The snapshot path only reads a turn from Provider while this
     * is still null, so a turn already shown from SEI is kept.
     */
    private var sharkTurn: SEIData.SharkData.SharkTurn? = null
    /**
     * Holds the gift shown on the X-ray button. Clicks do nothing while it is null.
     */
    private var giftInfo: SharkGiftInfo? = null
    /**
     * Becomes true in setupGame. Until then handleSeiData ignores every payload, so no update
     * reaches the tooth views before they are built.
     */
    private var ready: Boolean = false
    // 0: before the game starts, 1: in game, 2: game ended
    private var gameState: Int = 0
    /**
     * The FragmentManager is looked up at click time. A null result means no dialog opens.
     */
    private var fragmentManagerProvider: (() -> FragmentManager?)? = null
    private var xRayDialog: SharkGameXRayDialog? = null
    private var xRayGuidePopup: SharkXRayGuidePopup? = null

    private var footer: AVLinkSharkFooter? = null
    private var popup: AVLinkSharkPopup? = null

    /**
     * Holds the snapshot request so that detaching from the window cancels it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Keeps one entry per tooth in display order. Index i matches the i-th child of llTeeth and
     * the i-th entry of an SEI teeth array.
     */
    private val teeth = ArrayList<Tooth>(16)

    init {
        View.inflate(context, R.layout.live_layout_av_link_shark_header, this)
    }

    fun setFragmentManagerProvider(provider: () -> FragmentManager?) {
        this.fragmentManagerProvider = provider
    }

    abstract fun showTurn(turn: SEIData.SharkData.SharkTurn)

    abstract fun showResult(gameResult: Boolean, isFinal: Boolean)

    abstract fun showTeethView()

    abstract fun getTeethBackground(): Int

    override fun bindData(data: AVLinkData, extraData: AVLinkExtraData) {
        gameData = data
        this.extraData = extraData
    }

    override fun onShow(fromStart: Boolean) {
        if (!isAttachedToWindow) {
            return
        }
        // The row height is the screen width divided by 15 with integer division, then doubled.
        // For example, a 1080 px screen gives 1080/15 = 72, so the row is 144 px.
        val teethGroup = requireViewById<FrameLayout>(R.id.flTeethGroup)
        val params = teethGroup.layoutParams
        params.height = LuxScreenUtil.getScreenWidth() / 15 * 2
        teethGroup.layoutParams = params

        // With fromStart the header stays in its pre-game state and waits for a start message.
        // Otherwise it rebuilds its state from the server snapshot.
        if (fromStart) {
            gameState = 0
        } else {
            LiveApi.getAvLinkShark(LiveRepository.sharedInstance.liveRoomId)
                    .subscribeWith(object : XxqResultSubscriber<AVLinkSharkData>() {
                        override fun onSuccesses(data: AVLinkSharkData?) {
                            handleResult(data)
                        }

                        private fun handleResult(data: AVLinkSharkData?) {
                            data ?: return
                            giftInfo = data.perspectiveGift
                            // The snapshot replaces the teeth entirely. A null or empty list
                            // leaves the list empty, so setupGame then builds no tooth views.
                            teeth.clear()
                            val toothList = data.toothList
                            if (toothList != null && toothList.isNotEmpty()) {
                                teeth.addAll(toothList)
                            }
                            gameState = data.state
                            if (gameState == 1) {
                                setupGame()

                                if (sharkTurn == null) {
                                    val sei = Provider.instance.acquire(SEIData.SharkData::class.java)
                                    sharkTurn = sei?.currentTurn
                                    sharkTurn?.let { showTurn(it) }
                                }
                            } else if (gameState == 2) {
                                requireViewById<ImageView>(R.id.ivTitle)
                                        .setImageResource(R.drawable.live_icon_shark_game_end_title)
                                requireViewById<LinearLayout>(R.id.llResultGroup).visibility = View.VISIBLE
                                requireViewById<LinearLayout>(R.id.llResultGroup).removeAllViews()
                                showResult(data.result, false)
                            }

                            // The footer is updated only when at least one side's rank list is
                            // present.
                            if (data.ourSideRank != null || data.otherSideRank != null) {
                                footer?.updateRankLists(data.ourSideRank, data.otherSideRank, data.perspectiveGift.url)
                            }

                            if (data.state == 0) {
                                // seconds left before the game starts, capped at 10
                                var remainCountDown = 11 - (System.currentTimeMillis() - data.linkStartTime) / 1000

                                if (remainCountDown > 10) {
                                    remainCountDown = 10L
                                }
                                if (remainCountDown in 1L..10L) {
                                    popup?.updateInitiate(remainCountDown, data.biscuitGift)
                                }
                            }
                        }
                    }).addTo(disposables)
        }
    }

    /**
     * Only the X-ray dialog and the guide popup are closed here. The game state and the pending
     * request stay as they are.
     */
    override fun release() {
        xRayDialog?.dismiss()
        xRayGuidePopup?.dismiss()
        xRayDialog = null
        xRayGuidePopup = null
    }

    override fun onLiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.SharkToothSafeEvent -> {
                // A local IM message is added first, and then every entry with that toothNo is
                // marked open. The views are redrawn only while the game is running.
                IMSdk.getInstance().addLocalMessage(AVLinkSharkLocalMessage(event.toothNo))

                teeth.forEach {
                    if (it.toothNo == event.toothNo) {
                        it.isOpen = true
                    }
                }
                if (gameState == 1) {
                    refreshTeeth()
                }
            }
            is LiveEvent.TRTCRecMsgData -> {
                val json = JSON.parseObject(event.message)
                json?.getString("shark")?.let {
                    // Only the "shark" field is copied into a new object before parsing. Parsed
                    // data goes straight to handleSeiData and skips the seat check in onSeiData.
                    SEIDataParser().parseAndDispatch(0, JSONObject().apply { put("shark", it) }) { sei, _ ->
                        handleSeiData(sei)
                    }
                }
            }
            else -> {}
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        when (message) {
            is AVLinkSharkStartMessage -> {
                // giftInfo is set on the calling thread. The teeth reset and setupGame run on the
                // UI thread because they touch views.
                giftInfo = message.perspectiveGift

                runOnUiThread {
                    teeth.clear()
                    // A fresh game always starts with 16 closed teeth, numbered 1 to 16, each with
                    // state 0.
                    for (n in 1..16) {
                        teeth.add(Tooth(n, 0, false))
                    }
                    gameState = 1
                    setupGame()
                }
            }
            is AVLinkStreamEndMessage -> {
                // The result event is posted only for SHARK games that this header has not yet
                // marked as ended.
                if (gameState < 2
                        && "SHARK" == message.gameCode) {
                    LiveHelper.postEvent(LiveEvent.SharkToothResultEvent(message.result))
                }
            }
        }
    }

    override fun onSeiData(data: SEIData) {
        // Viewers whose non-contract seat is active skip direct SEI updates.
        if (isNonContractUser()) {
            return
        }
        handleSeiData(data)
    }

    private fun isNonContractUser(): Boolean {
        return Provider.instance.acquire(NonContractMyInfo::class.java)?.isSeatActive().booleanOrFalse()
    }

    /**
     * A payload is accepted only if it is new, arrives after setupGame, and has state 1 or 2 no
     * lower than the local gameState. For example, local state 2 with incoming state 1 fails the
     * range 1..1 and is dropped. A header still at state 0 ignores all SEI data.
     */
    private fun handleSeiData(data: SEIData?) {
        if (data !is SEIData.SharkData
                || data == seiData
                || !ready
                || data.state !in 1..2
                || gameState !in 1..data.state
        ) {
            return
        }
        // A payload with no anchor number is accepted. Otherwise it must match the current
        // anchor's show number.
        if (data.anchNo == null || TextUtils.equals(data.anchNo, LiveRepository.sharedInstance.anchorShowNo)) {
            seiData = data
            if (data.state == 1 && data.teeth != null) {
                // Tooth states are only ever raised, never lowered. Entries are matched by index,
                // and entries beyond the end of teeth are skipped.
                data.teeth?.forEachIndexed { index, any ->
                    if (index < teeth.size && teeth[index].state < any as Int) {
                        teeth[index].state = any
                    }
                }
            }
            // updateState receives the old gameState before it is overwritten, which lets it spot
            // the move from 1 to 2.
            updateState(gameState, data)
            gameState = data.state
        }
    }

    fun setFooter(footer: AVLinkSharkFooter?) {
        this.footer = footer
    }

    fun setPopup(popup: AVLinkSharkPopup?) {
        this.popup = popup
    }

    /**
     * setupGame can run twice, once from the start message and once from an in-game snapshot. It
     * clears llTeeth before adding views so teeth are not duplicated.
     */
    private fun setupGame() {
        ready = true
        // Only non-anchor viewers get the X-ray gift button and its guide popup.
        if (!LiveRepository.sharedInstance.isCurrentUserAnchor()) {
            requireViewById<YppImageView>(R.id.ivXRayGift).visibility = View.VISIBLE
            requireViewById<YppImageView>(R.id.ivXRayGift).load(giftInfo?.url)
            requireViewById<YppImageView>(R.id.ivXRayGift).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (giftInfo == null) {
                        return
                    }
                    fragmentManagerProvider?.invoke()?.let { fm ->
                        var safeCount = 0
                        teeth.forEach {
                            if (it.state == 0 && !it.isOpen) {
                                safeCount++
                            }
                        }
                        xRayDialog = SharkGameXRayDialog.newInstance(safeCount, giftInfo!!)
                        xRayDialog?.show2(fm)

                        xRayGuidePopup?.dismiss()
                        xRayGuidePopup = null
                    }
                }
            })

            if (LivePreference.getInstance().shouldShowXRayGuide()) {
                xRayGuidePopup = SharkXRayGuidePopup(context)
                // Showing the popup is posted so that it is anchored after the button has been
                // laid out.
                post {
                    xRayGuidePopup?.showPopupWindow(requireViewById<YppImageView>(R.id.ivXRayGift))
                }
            }
        }

        showTeethView()

        requireViewById<FrameLayout>(R.id.flTeethGroup).visibility = View.VISIBLE
        requireViewById<ImageView>(R.id.ivTeethGroup).setImageResource(getTeethBackground())
        requireViewById<LinearLayout>(R.id.llTeeth).removeAllViews()
        // Each tooth gets weight 1 with zero width, so they share the row equally.
        for (tooth in teeth) {
            requireViewById<LinearLayout>(R.id.llTeeth)
                    .addView(createToothView(tooth.toothNo),
                            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                                    .apply { topMargin = LuxScreenUtil.dp2px(1f) })
        }
        refreshTeeth()
    }

    private fun updateState(currentState: Int, data: SEIData.SharkData) {
        // State 1 redraws the teeth and shows the current turn. The end screen appears only on the
        // move from 1 to 2, so a repeated state-2 payload changes nothing.
        if (data.state == 1) {
            refreshTeeth()
            sharkTurn = data.currentTurn
            sharkTurn?.let { showTurn(it) }
        } else if (currentState == 1
                && data.state == 2) {
            // At game end the title switches, the X-ray button and teeth are hidden, and the
            // dialog and popup are closed before the final turn and result are shown.
            requireViewById<ImageView>(R.id.ivTitle)
                    .setImageResource(R.drawable.live_icon_shark_game_end_title)
            requireViewById<YppImageView>(R.id.ivXRayGift).visibility = View.INVISIBLE
            requireViewById<FrameLayout>(R.id.flTeethGroup).visibility = View.INVISIBLE
            xRayDialog?.dismiss()
            xRayGuidePopup?.dismiss()
            xRayDialog = null
            xRayGuidePopup = null
            sharkTurn = data.currentTurn
            sharkTurn?.let { showTurn(it) }

            requireViewById<LinearLayout>(R.id.llResultGroup).visibility = View.VISIBLE
            requireViewById<LinearLayout>(R.id.llResultGroup).removeAllViews()
            showResult(data.gameResult, true)

            // The red packet prompt is shown only when the ending payload carries one.
            if (data.hasRedPacket) {
                popup?.showRedPacket()
            }
        }
    }

    /**
     * refreshTeeth relies on child order: index 0 is the tooth image and index 2 is the safe
     * badge. State 1 dims the tooth and hides the badge, and it wins over isOpen. A tooth with
     * neither is left as drawn.
     */
    private fun refreshTeeth() {
        teeth.forEachIndexed { index, tooth ->
            val toothView = requireViewById<LinearLayout>(R.id.llTeeth).getChildAt(index) as FrameLayout?
            if (toothView != null) {
                if (tooth.state == 1) {
                    (toothView.getChildAt(0) as ImageView?)?.setImageResource(R.drawable.live_icon_shark_game_tooth)
                    toothView.getChildAt(2)?.visibility = View.INVISIBLE
                    toothView.alpha = 0.4f
                } else if (tooth.isOpen) {
                    (toothView.getChildAt(0) as ImageView?)?.setImageResource(R.drawable.live_icon_shark_game_tooth_safe)
                    toothView.getChildAt(2)?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Each tooth is built from three stacked children in a fixed order: the image, the number
     * label and the hidden safe badge.
     */
    private fun createToothView(toothNo: Int): View {
        val root = FrameLayout(context)

        val toothImg = ImageView(root.context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.drawable.live_icon_shark_game_tooth)
        }
        root.addView(toothImg, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        root.addView(TextView(root.context).apply {
            setTextColor(Color.parseColor("#876EEA"))
            includeFontPadding = false
            typeface = Typeface.DEFAULT_BOLD
            textSize = 10f
            gravity = Gravity.CENTER
            text = toothNo.toString()
            DinFontUtils.applyAlternateTypeface(this)
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        // The badge is a small 20×10 dp label pinned to the top center. It starts invisible and
        // refreshTeeth shows it for opened teeth.
        root.addView(TextView(root.context).apply {
            setBackgroundResource(R.drawable.live_bg_shark_game_tooth_safe)
            setTextColor(Color.parseColor("#FFFFFF"))
            includeFontPadding = false
            textSize = 7f
            gravity = Gravity.CENTER
            text = "安全"
            visibility = View.INVISIBLE
        }, FrameLayout.LayoutParams(LuxScreenUtil.dp2px(20f), LuxScreenUtil.dp2px(10f), Gravity.TOP or Gravity.CENTER_HORIZONTAL)
                .apply { topMargin = LuxScreenUtil.dp2px(2f) })

        return root
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing cancels the snapshot request, so its callback cannot touch views after the
        // header is detached.
        disposables.dispose()
    }

}
