/*
 * Drives the header of a linked-room shark-mouth game, in which a row of teeth fills in as players
 * pick them. The game state comes from three sources: a server fetch in onLinkStateChanged, IM
 * messages in onReceiveMsg, and SEI shark data from onSeiData or from TRTC messages in
 * onLiveEvent. All three write the shared teeth list and sharkState. The SEI path is ignored until
 * showGame has built the tooth views and set ready. Subclasses supply the teeth background, the
 * turn display and the result display. Each method first asks PatchDispatcher, and returns early
 * when it reports the call as supported.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.shark

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.AVLinkSharkLocalMessage
import com.ixrovio.baselive.im.msg.AVLinkSharkStartMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LinkStreamEndMessage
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
import com.ixrovio.live.liveroom.gamecontainer.link.IDriverDecorView
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import io.reactivex.disposables.CompositeDisposable

/**
 * 连线鲨鱼嘴游戏头部
 */

abstract class LiveLinkSharkHeader @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), IDriverDecorView, ILiveLinkDecorGameView {
    /**
     * Link data stored by bindLinkData; it is not read elsewhere in this class.
     */
    private var linkData: AVLinkData? = null
    private var linkExtraData: AVLinkExtraData? = null
    /**
     * Last SEI shark payload accepted by handleSharkData, used to drop an equal payload that
     * arrives again.
     */
    private var seiData: SEIData? = null
    private var sharkTurn: SEIData.SharkData.SharkTurn? = null
    private var giftInfo: SharkGiftInfo? = null
    /**
     * Set only by showGame, so SEI updates are ignored until the tooth views exist for
     * refreshTeethState to update.
     */
    private var ready = false
    /**
     * Game phase as used here: 0 means not started or reset, 1 means in progress, and 2 means
     * ended, when the end title and result are shown.
     */
    private var sharkState = 0
    private var fragmentManagerProvider: (() -> FragmentManager?)? = null
    private var xRayDialog: LiveSharkGameXRayDialog? = null
    private var xRayGuidePopup: LiveSharkXRayGuidePopup? = null
    private var footer: LiveLinkSharkFooter? = null
    private var popup: LiveLinkSharkPopup? = null

    var videoType: Boolean = false

    private val disposables = CompositeDisposable()
    /**
     * One entry per tooth, in the same order as the child views of llTeeth, so index i of this
     * list styles child i.
     */
    private val teeth = ArrayList<Tooth>(16)

    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_av_link_shark_header, this, true)
    }

    /**
     * Stored so the X-ray dialog can be shown later from the gift icon's click handler.
     */
    override fun setFragmentManagerProvider(provider: () -> FragmentManager?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(provider), this, false, 4713, 0).isSupported) return
        fragmentManagerProvider = provider
    }

    override fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData, isVideo: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data, extraData, isVideo), this, false, 4713, 1).isSupported) return
        linkData = data
        linkExtraData = extraData
        videoType = isVideo
    }

    /**
     * 更新游戏内容 - 创建View后的UI初始化
     */
    override fun onLinkStateChanged(isReset: Boolean, isRefresh: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isReset, isRefresh), this, false, 4713, 2).isSupported) return
        // When not attached, neither the height fix nor the fetch runs.
        if (!isAttachedToWindow) return
        findViewById<FrameLayout>(R.id.flTeethGroup)?.let {
            // The teeth row height is twice one fifteenth of the screen width. The division is
            // integer division before toFloat, so a 1080 px width gives 72 and a height of 144 px.
            var ch = (LuxScreenUtil.getScreenWidth() / 15).toFloat()
            var h: Float = ch * 2

            it.layoutParams.height = h.toInt()
            // Assigning the params back is what makes the view lay out again at the new height.
            it.layoutParams = it.layoutParams
        }

        if (isReset) {
            sharkState = 0
        } else {
            // The subscription is added to disposables, which onDetachedFromWindow clears, so a
            // response that arrives after detach is not delivered.
            LiveApi.getAvLinkSharkData(LiveRepository.sharedInstance.liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<AVLinkSharkData>() {
                    override fun onSuccesses(data: AVLinkSharkData?) {
                        AppMethodBeat.i(53414)
                        onSharkData(data)
                        AppMethodBeat.o(53414)
                    }

                    fun onSharkData(data: AVLinkSharkData?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 4709, 0).isSupported) return
                        AppMethodBeat.i(53413)
                        if (data != null) {
                            this@LiveLinkSharkHeader.giftInfo = data.perspectiveGift
                            teeth.clear()
                            // The list is cleared first, so a null or empty toothList leaves no
                            // teeth rather than stale ones.
                            data.toothList?.takeIf { it.isNotEmpty() }?.let { teeth.addAll(it) }
                            sharkState = data.state
                            if (sharkState == 1) {
                                this@LiveLinkSharkHeader.showGame()
                                // A turn is taken from the Provider cache only when none is known
                                // yet, so a turn already set from SEI is kept.
                                if (this@LiveLinkSharkHeader.sharkTurn == null) {
                                    this@LiveLinkSharkHeader.sharkTurn = Provider.instance.acquire(SEIData.SharkData::class.java)?.currentTurn
                                    this@LiveLinkSharkHeader.sharkTurn?.let { this@LiveLinkSharkHeader.showSharkTurn(it) }
                                }
                            } else if (sharkState == 2) {
                                this@LiveLinkSharkHeader.requireViewById<ImageView>(R.id.ivTitle).setImageResource(R.drawable.live_icon_shark_game_end_title)
                                this@LiveLinkSharkHeader.requireViewById<LinearLayout>(R.id.llResultGroup).visibility = View.VISIBLE
                                this@LiveLinkSharkHeader.requireViewById<LinearLayout>(R.id.llResultGroup).removeAllViews()
                                // When the game is already over at fetch time, the result is shown
                                // without animation, while the live 1→2 transition in
                                // onSharkDataChanged animates it.
                                this@LiveLinkSharkHeader.showResult(data.result, false)
                            }
                            // Footer ranks are shown when at least one side has a rank; the other
                            // side may be null.
                            if (data.ourSideRank != null || data.otherSideRank != null) footer?.showRankUsers(data.ourSideRank, data.otherSideRank, data.perspectiveGift.url)
                            // Before the game starts, the popup shows a countdown of 11 minus the
                            // elapsed whole seconds, capped at 10. A delay of 3500 ms gives 11 − 3
                            // = 8, and a delay of 0 gives 11, capped to 10. A delay of 11000 ms
                            // gives 0, so the popup is skipped because values outside 1..10 are
                            // not shown.
                            if (data.state == 0) {
                                (11 - LiveRepository.sharedInstance.computeDelay(data.startTime.toLongOrZero) / 1000).let { if (it > 10) 10L else it }.takeIf { it >= 1 && it <= 10 }?.let { popup?.showInitiateState(it, data.biscuitGift) }
                            }
                        }
                        AppMethodBeat.o(53413)
                    }
                })
                .addTo(disposables)
        }
    }

    override fun release() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 4713, 3).isSupported) return
        xRayDialog?.dismiss()
        xRayGuidePopup?.dismiss()
        xRayDialog = null
        xRayGuidePopup = null
    }

    /**
     * Handles two events: a tooth confirmed safe, and a raw TRTC message that may carry shark SEI
     * data.
     */
    override fun onLiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 4713, 4).isSupported) return
        if (event is LiveEvent.SharkToothSafeEvent) {
            // A local IM message records the safe tooth, and then every entry with that number is
            // marked open.
            IMSdk.getInstance().addLocalMessage(AVLinkSharkLocalMessage(event.toothNo))
            teeth.forEach { if (it.toothNo == event.toothNo) it.isOpen = true }
            // The views are only restyled while the game runs; in other states the open flag is
            // kept but not drawn.
            if (sharkState == 1) {
                refreshTeethState()
            }

        } else if (event is LiveEvent.TRTCRecMsgData) {
            // Only the "shark" string is copied into a new JSON object for SEIDataParser. This
            // path reaches handleSharkData directly and skips the isNonContractUser check in
            // onSeiData.
            JSON.parseObject(event.message)?.let {
                it.getString("shark")?.let { sei ->
                    SEIDataParser().parseAndDispatch(0, JSONObject().apply { put("shark", sei) }) { sharkData, _ ->
                        this@LiveLinkSharkHeader.handleSharkData(sharkData)
                    }
                }
            }
        }
    }

    /**
     * 接收消息
     *
     * @param message
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 4713, 5).isSupported) return
        // A start message resets the board to 16 fresh teeth, numbered 1 to 16 (1 until 17), and
        // shows the game.
        if (message is AVLinkSharkStartMessage) {
            // giftInfo is set before posting to the UI thread, so showGame can load the gift icon
            // from it.
            giftInfo = message.perspectiveGift
            runOnUiThread {
                if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 4712, 0).isSupported) return@runOnUiThread
                AppMethodBeat.i(53418)
                teeth.clear()
                for (i in 1 until 17) teeth.add(Tooth(i, 0, false))
                sharkState = 1
                this@LiveLinkSharkHeader.showGame()
                AppMethodBeat.o(53418)

            }
        } else if (message is LinkStreamEndMessage) {
            // The result event is posted only while the game has not yet reached the ended state,
            // and only for the SHARK game code.
            if (sharkState < 2 && message.gameCode == "SHARK") {
                LiveHelper.postEvent(LiveEvent.SharkToothResultEvent(message.result))
            }
        }
    }

    override fun onSeiData(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 4713, 6).isSupported) return
        // SEI data is dropped whenever isNonContractUser returns true.
        if (isNonContractUser()) return
        handleSharkData(data)
    }

    /**
     * 契约外用户不能看见交互页面
     */
    private fun isNonContractUser(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 4713, 7)
        if (result.isSupported) return result.result as Boolean
        // Returns the seat-active flag of the NonContractMyInfo held by Provider, or false when
        // there is none.
        return Provider.instance.acquire(NonContractMyInfo::class.java)?.isSeatActive().booleanOrFalse
    }

    private fun handleSharkData(e: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 4713, 8).isSupported) return
        // The payload is ignored if it is not shark data, if it equals the last accepted payload,
        // or if showGame has not run.
        if (e !is SEIData.SharkData || e == seiData || !ready) return
        // The payload state must be 1 or 2, and the current state must lie between 1 and the
        // payload state. So with sharkState 0 nothing passes; with sharkState 1 both states pass;
        // with sharkState 2 only state 2 passes, which means the game never returns from ended to
        // running.
        if (e.state !in 1..2 || sharkState !in 1..e.state) return
        // When the payload names an anchor, it must match this room's anchor show number.
        if (e.anchNo != null) if (!TextUtils.equals(e.anchNo, LiveRepository.sharedInstance.anchorShowNo)) return
        seiData = e

        // Tooth states only rise: an SEI value lower than the stored one is ignored. Values past
        // the end of the local list are skipped.
        if (e.state == 1 && e.teeth != null) e.teeth?.forEachIndexed { i, v -> if (i < teeth.size && teeth[i].state < v) teeth[i].state = v }

        // The old state is passed before sharkState is updated, so onSharkDataChanged can detect
        // the 1→2 transition.
        onSharkDataChanged(sharkState, e)
        sharkState = e.state
    }

    abstract fun showSharkTurn(turn: SEIData.SharkData.SharkTurn)
    abstract fun showResult(win: Boolean, animate: Boolean)
    override fun setFooter(footer: View?) {
        // The argument must be a LiveLinkSharkFooter or null; any other view makes the cast throw.
        this.footer = footer as LiveLinkSharkFooter?
    }

    override fun setPopup(popup: View?) {
        this.popup = popup as LiveLinkSharkPopup?
    }

    private fun showGame() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 4713, 9).isSupported) {
            return;
        }
        // Setting ready here opens handleSharkData to SEI updates.
        ready = true
        // The X-ray gift icon and its guide are set up only for viewers; the anchor gets just the
        // teeth.
        if (!LiveRepository.sharedInstance.isCurrentUserAnchor()) {
            requireViewById<YppImageView>(R.id.ivXRayGift).visibility = View.VISIBLE
            requireViewById<YppImageView>(R.id.ivXRayGift).loadUrl(giftInfo?.url)
            requireViewById<YppImageView>(R.id.ivXRayGift).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 4710, 0).isSupported) return
                    AppMethodBeat.i(53415)
                    // Without gift info the click is tracked but opens nothing.
                    if (giftInfo == null) {
                        AutoTrackerHelper.onViewClick(v)
                        AppMethodBeat.o(53415)
                        return
                    }
                    fragmentManagerProvider?.invoke()?.let { fm ->
                        val unknownCount = teeth.count { it.state == 0 && !it.isOpen }
                        xRayDialog = LiveSharkGameXRayDialog.newInstance(unknownCount, giftInfo!!)
                        xRayDialog?.show2(fm)
                        //尝试销毁
                        xRayGuidePopup?.dismiss()
                        xRayGuidePopup = null
                    }
                    AutoTrackerHelper.onViewClick(v)
                    AppMethodBeat.o(53415)
                }
            })
            // The guide popup is created only when the preference asks for it.
            LivePreference.getInstance().takeIf { it.shouldShowXRayGuide() }?.let { preference ->
                //显示指引弹窗
                context.let { xRayGuidePopup = LiveSharkXRayGuidePopup(it) }
                // Showing it is posted so the popup anchors to the gift icon after the view has
                // been laid out.
                post {
                    if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 4711, 0).isSupported) return@post
                    AppMethodBeat.i(53416)
                    xRayGuidePopup?.showPopupWindow(findViewById<YppImageView>(R.id.ivXRayGift))
                    AppMethodBeat.o(53416)

                }
            }
        }
        requireViewById<FrameLayout>(R.id.flTeethGroup).visibility = View.VISIBLE
        requireViewById<ImageView>(R.id.ivTeethGroup).setImageResource(getTeethBackground())
        // The tooth views are rebuilt from the teeth list in order, each with weight 1, full
        // height and a 1 dp top margin, so refreshTeethState's index matching holds.
        requireViewById<LinearLayout>(R.id.llTeeth).removeAllViews()
        teeth.forEach { requireViewById<LinearLayout>(R.id.llTeeth).addView(createToothView(it.toothNo), LinearLayout.LayoutParams(0, -1, 1f).apply { topMargin = LuxScreenUtil.dp2px(1f) }) }
        refreshTeethState()
    }

    abstract fun getTeethBackground(): Int
    private fun onSharkDataChanged(oldState: Int, e: SEIData.SharkData) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(oldState, e), this, false, 4713, 10).isSupported) return
        // State 1 refreshes the teeth and turn on every accepted payload. The end UI runs only on
        // the 1→2 transition; a repeated state-2 payload changes nothing here.
        when {
            e.state == 1 -> {
                refreshTeethState()
                sharkTurn = e.currentTurn
                sharkTurn?.let { showSharkTurn(it) }
            }
            oldState == 1 && e.state == 2 -> {
                requireViewById<ImageView>(R.id.ivTitle).setImageResource(R.drawable.live_icon_shark_game_end_title)
                requireViewById<YppImageView>(R.id.ivXRayGift).visibility = View.INVISIBLE
                requireViewById<FrameLayout>(R.id.flTeethGroup).visibility = View.INVISIBLE
                // The X-ray dialog and the guide popup are closed because the gift icon they
                // belong to is now hidden.
                xRayDialog?.dismiss()
                xRayDialog = null
                //尝试销毁
                xRayGuidePopup?.dismiss()
                xRayGuidePopup = null
                sharkTurn = e.currentTurn
                sharkTurn?.let { showSharkTurn(it) }
                requireViewById<LinearLayout>(R.id.llResultGroup).visibility = View.VISIBLE
                requireViewById<LinearLayout>(R.id.llResultGroup).removeAllViews()
                showResult(e.gameResult, true)
                // The red-packet view is created only when the final payload reports one.
                if (e.hasRedPacket) popup?.createRedPacketView()
            }
        }
    }

    private fun refreshTeethState() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 4713, 11).isSupported) return
        // Child i of llTeeth is the view for teeth[i]. Children 0 and 2 are the tooth image and
        // the safe label, as built in createToothView.
        teeth.forEachIndexed { i, tooth ->
            (findViewById<LinearLayout>(R.id.llTeeth)?.getChildAt(i) as FrameLayout?)?.also {
                when {
                    // State 1 is checked first, so a picked tooth is drawn faded at 0.4 alpha
                    // without the label even if it is also marked open.
                    tooth.state == 1 -> {
                        (it.getChildAt(0) as ImageView?)?.setImageResource(R.drawable.live_icon_shark_game_tooth)
                        it.getChildAt(2)?.visibility = View.INVISIBLE
                        it.alpha = .4f
                    }
                    // A tooth that is open but not picked gets the safe image and label. Teeth
                    // with neither are left as they are.
                    tooth.isOpen -> {
                        (it.getChildAt(0) as ImageView?)?.setImageResource(R.drawable.live_icon_shark_game_tooth_safe)
                        it.getChildAt(2)?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun createToothView(i: Int): View {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(i), this, false, 4713, 12)
        if (result.isSupported) return result.result as View
        // The child order is fixed: the tooth image at 0, the number at 1, the safe label at 2.
        // refreshTeethState reads these by index.
        val frameLayout = FrameLayout(context)
        frameLayout.addView(ImageView(frameLayout.context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.drawable.live_icon_shark_game_tooth)
        }, FrameLayout.LayoutParams(-1, -1))

        frameLayout.addView(TextView(frameLayout.context).apply {
            setTextColor(Color.parseColor("#876EEA"))
            includeFontPadding = false
            typeface = Typeface.DEFAULT_BOLD
            textSize = 10f
            gravity = Gravity.CENTER
            text = i.toString()
            DinFontUtils.applyAlternateTypeface(this)
        }, FrameLayout.LayoutParams(-1, -1))

        frameLayout.addView(TextView(frameLayout.context).apply {
            setBackgroundResource(R.drawable.live_bg_shark_game_tooth_safe)
            setTextColor(Color.parseColor("#FFFFFF"))
            includeFontPadding = false
            textSize = 7f
            gravity = Gravity.CENTER
            text = "安全"
            // The label starts hidden; refreshTeethState shows it once the tooth is marked open.
            visibility = View.INVISIBLE
        }, FrameLayout.LayoutParams(LuxScreenUtil.dp2px(20f), LuxScreenUtil.dp2px(10f), Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply { topMargin = LuxScreenUtil.dp2px(2f) })
        return frameLayout
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 4713, 13).isSupported) return
        super.onDetachedFromWindow()
        // Using clear rather than dispose cancels pending requests but leaves the container usable
        // if the view is attached again.
        disposables.clear()
    }

}
