/*
 * The bottom control strip of a live room, inflated from one layout that holds a vertical-screen
 * panel and a landscape panel, with only one of them shown at a time. setBottomPanelListener turns
 * clicks into throttled Rx streams and forwards them to a BottomPanelListener. Actions that need
 * an account call the account service's login instead while logged out. The four barrage flags are
 * local state shared by the settings popup, refreshDanmuText and resetSwitches. updateLayout must
 * run before the strip can be seen, because init leaves it INVISIBLE and hidden, and all
 * subscriptions live in one CompositeDisposable that is disposed on detach.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding2.view.RxView
import com.meituan.android.walle.WalleChannelReader
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.isVertical
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.HotWordState
import com.ixrovio.live.liveroom.common.data.bean.LiveHotWord
import com.ixrovio.live.liveroom.common.data.bean.NobleBarrageState
import com.ixrovio.live.liveroom.common.entity.HotWords
import com.ixrovio.live.liveroom.common.popupwindow.BarrageSwitchPopup
import com.ixrovio.live.liveroom.common.popupwindow.HotWordsPopup
import com.ixrovio.live.liveroom.common.popupwindow.OnSwitchListener
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.userinfo.bean.Noble
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.ScreenUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.live_layout_bottom_panel.view.*
import java.net.URL
import java.util.concurrent.TimeUnit

class BottomPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Nullable, and every forward uses a safe call, so passing null keeps the click streams
     * running but drops their events.
     */
    private var bottomPanelListener: BottomPanelListener? = null //底部按钮点击事件

    /**
     * Both popups are rebuilt on each click; the fields are kept only so that a showing popup can
     * be dismissed before the next one is built and when the panel hides.
     */
    private var barrageSwitchPopup: BarrageSwitchPopup? = null
    private var hotWordsPopup: HotWordsPopup? = null

    /**
     * Starts true so that init's hidePanel(false) passes its guard and really hides the panel;
     * showPanel and hidePanel act only when this flag changes, so repeated calls do nothing.
     */
    private var isShown: Boolean = true
    /**
     * Local copy of the barrage switches, passed into each new BarrageSwitchPopup and read by
     * refreshDanmuText; resetSwitches clears all four on every updateLayout.
     */
    private var isBarrageOn = false
    private var isPublicBarrageOn = false
    private var isNobleBarrageOn = false
    private var isGuardBarrageOn = false

    private val disposables = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_bottom_panel, this, true)
        //返回渠道号。
        val channelName: String? = WalleChannelReader.getChannel(context)
        // A null channel counts as no match, and only these two exact names, compared
        // case-sensitively, give the landscape panel side padding.
        val isOppo = if (channelName == null) false else channelName == "oppo" || channelName == "bx-oppo"
        // Left and right padding are 50dp for a matching channel and 0 otherwise; top and bottom
        // are always 0.
        landPanel.setPadding(
            //oppo渠道横屏面板左右留出边距
            if (isOppo) ScreenUtil.dpToPx(50f) else 0, 0, if (isOppo) ScreenUtil.dpToPx(50f) else 0, 0
        )
        // Stays invisible until updateLayout sets VISIBLE.
        visibility = View.INVISIBLE
        // Nothing has been measured yet, so measuredHeight is 0 and translationY ends at 0; alpha
        // 0 is what hides the panel here.
        hidePanel(false)
    }

    /**
     * Every call adds another set of subscriptions next to the earlier ones, and they all end only
     * on detach. throttleFirst passes the first tap and drops the rest for one second: taps at 0s,
     * 0.4s and 1.2s give two events.
     */
    fun setBottomPanelListener(listener: BottomPanelListener?) {
        this.bottomPanelListener = listener
        //竖向按钮
        RxView.clicks(tvVerticalChat)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy {
                // A logged-out tap opens login and is not forwarded, so the listener only ever
                // sees chat clicks from a logged-in user.
                if (AccountService.getInstance().isLogin())
                    bottomPanelListener?.onChatClick()
                else
                    AccountService.getInstance().login()
            }
            .addTo(disposables)

        // One callback serves every vertical button and switches on its ButtonType; types not
        // listed fall into the empty else and are ignored.
        verticalBtnPanel.setPanelItemClick(object : BntPanelView.PanelItemClick {
            override fun onButtonClick(type: BntPanelView.ButtonType) {
                when (type) {
                    //连线
                    BntPanelView.ButtonType.LINK -> if (AccountService.getInstance().isLogin())
                        bottomPanelListener?.onLinkClick() else AccountService.getInstance().login()
                    //送礼物
                    BntPanelView.ButtonType.GIFT -> {
                        // Opening the gift panel clears the recharge dot in both layouts before
                        // forwarding.
                        setRechargeDotVisible(false)
                        bottomPanelListener?.onGiftClick()
                    }
                    //更多
                    BntPanelView.ButtonType.MORE -> bottomPanelListener?.onMoreClick()
                    //游戏
                    BntPanelView.ButtonType.GAME -> bottomPanelListener?.onGameClick()
                    //点赞
                    BntPanelView.ButtonType.LIKE -> if (AccountService.getInstance().isLogin())
                        bottomPanelListener?.onLikeClick() else AccountService.getInstance().login()
                    BntPanelView.ButtonType.FINS -> if (AccountService.getInstance().isLogin())
                        bottomPanelListener?.onFinsClick() else AccountService.getInstance().login()
                    //宠物
                    BntPanelView.ButtonType.BOKE -> if (AccountService.getInstance().isLogin())
                        // Unlike the other buttons, this one posts a BokePetEvent on the
                        // LiveHelper bus instead of calling the listener.
                        LiveHelper.postEvent(LiveEvent.BokePetEvent(1, 0)) else AccountService.getInstance().login()
                    else -> {
                    }
                }
            }
        }, disposables)

        //横向按钮
        IconFontUtils.applyIconFont(btnLandRefresh)
        IconFontUtils.applyIconFont(btnLandSetting)
        RxView.clicks(btnLandRefresh)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy {
                bottomPanelListener?.onRefreshClick()
            }
            .addTo(disposables)
        RxView.clicks(btnLandSetting)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy {
                //设置开关按钮
                barrageSwitchPopup?.let {
                    // Any showing popup is dismissed before the field is replaced, so at most one
                    // settings popup is on screen.
                    if (it.isShowing()) it.dismiss()
                }
                // The popup gets the anchor's right edge and the current four flags, so it opens
                // with the switch states this panel holds.
                barrageSwitchPopup = BarrageSwitchPopup(context, btnLandSetting.right, isBarrageOn, isPublicBarrageOn, isNobleBarrageOn, isGuardBarrageOn)
                barrageSwitchPopup?.setOnSwitchListener(object : OnSwitchListener {
                    // Each switch callback stores the new flag, refreshes the icon and forwards
                    // the inverse as a shield value: switching a barrage on (true) sends shield
                    // false.
                    override fun onBarrageChanged(isOpen: Boolean) {
                        isBarrageOn = isOpen
                        refreshDanmuText()
                        bottomPanelListener?.onBarrageShield(!isOpen)
                    }

                    override fun onNobleBarrageChanged(isOpen: Boolean) {
                        isNobleBarrageOn = isOpen
                        refreshDanmuText()
                        bottomPanelListener?.onNobleBarrageShield(!isOpen)
                    }

                    override fun onPublicBarrageChanged(isOpen: Boolean) {
                        isPublicBarrageOn = isOpen
                        refreshDanmuText()
                        bottomPanelListener?.onPublicBarrageShield(!isOpen)
                    }

                    override fun onGuardBarrageChanged(isOpen: Boolean) {
                        isGuardBarrageOn = isOpen
                        refreshDanmuText()
                        bottomPanelListener?.onGuardBarrageShield(!isOpen)
                    }
                })
                barrageSwitchPopup?.show(btnLandSetting)
            }
            .addTo(disposables)
        RxView.clicks(tvLandHotWords)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy {
                if (AccountService.getInstance().isLogin()) {
                    hotWordsPopup?.let {
                        if (it.isShowing()) it.dismiss()
                    }

                    val hotWords = LiveRepository.sharedInstance.hotWords
                    // A null or empty cache triggers a fetch, while a non-empty cache opens the
                    // popup at once; a cached empty list therefore sends a new request on every
                    // tap.
                    if (hotWords.isNullOrEmpty())
                        loadHotWords()//获取热词
                    else
                        showHotWordsPopup()
                } else
                    AccountService.getInstance().login()
            }
            .addTo(disposables)
        // 打开聊天
        RxView.clicks(tvLandChat)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy {
                if (AccountService.getInstance().isLogin())
                    bottomPanelListener?.onChatClick()
                else
                    AccountService.getInstance().login()
            }
            .addTo(disposables)

        RxView.clicks(btnLandGift)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy {
                setRechargeDotVisible(false)
                bottomPanelListener?.onGiftClick()
            }
            .addTo(disposables)
    }

    /**
     * Builds a fresh popup each time. A picked word is forwarded only if its text is non-null and
     * canSendNobleBarrage allows it.
     */
    private fun showHotWordsPopup() {
        hotWordsPopup = HotWordsPopup(context)
        hotWordsPopup?.setOnItemClickListener(object : HotWordsPopup.OnListPopupItemClickListener {
            override fun onItemClick(liveHotWord: LiveHotWord) {
                val text = liveHotWord.text
                if (text != null && canSendNobleBarrage()) bottomPanelListener?.onHotWordClick(text)
            }
        })
        hotWordsPopup?.show(tvLandHotWords)
    }

    /**
     * Refuses only when the NobleBarrageState switch is on, the account has a noble, and
     * remainBarrages is exactly 0. A null account or noble, or 1 barrage left, returns true.
     */
    private fun canSendNobleBarrage(): Boolean {
        val accountInfo: AccountInfo? = ProviderServiceUtil.accountInfoService.getAccountInfo()
        val noble: Noble? = accountInfo?.noble
        if (Provider.instance.acquire(NobleBarrageState::class.java)?.isBarrageSwitchOn() == true && noble != null && noble.remainBarrages == 0) {
            LuxToast.show("本月贵族弹幕已用完")
            // Before refusing, a NobleBarrageState(2) is published through Provider next to the
            // toast.
            Provider.instance.provide(NobleBarrageState(2))
            return false
        }
        return true
    }

    fun showPanel() {
        if (!isShown) {
            isShown = true
            val vertical = context.isVertical

            // Cancels a running hide animation so its end values cannot overwrite the start values
            // set below.
            animate().cancel()
            if (vertical) {
                //竖屏直接加载动画
                alpha = 0f
                translationY = 0f
                // post delays the animation to a later main-thread message, after the start values
                // above are in place.
                post {
                    animate().alpha(1f).start()
                }
            } else {
                //横屏从底部滑入
                alpha = 1f
                // Landscape starts one full panel height below: a panel 120px tall starts at
                // translationY 120 and slides up to 0.
                translationY = measuredHeight.toFloat()
                post {
                    animate().translationY(0f).start()
                }
            }
        }
    }

    /**
     * Portrait fades alpha to 0 and landscape slides down by the measured height. Non-animated
     * hiding sets both at once, and every real hide also dismisses both popups.
     */
    fun hidePanel(animated: Boolean = true) {
        if (isShown) {
            isShown = false

            if (animated) {

                animate().cancel()
                if (context.isVertical) {
                    translationY = 0f
                    animate().alpha(0f).start()
                } else {
                    alpha = 1f
                    animate().translationY(measuredHeight.toFloat()).start()
                }
            } else {
                animate().cancel()
                alpha = 0f
                translationY = measuredHeight.toFloat()
            }

            barrageSwitchPopup?.let {
                if (it.isShowing()) it.dismiss()
            }

            hotWordsPopup?.let {
                if (it.isShowing()) it.dismiss()
            }
        }
    }

    /**
     * Makes the view VISIBLE, picks the panel for the orientation, sets the vertical buttons' mode
     * and fans state, clears the barrage flags and then shows the panel.
     */
    fun updateLayout(vertical: Boolean, tight: Boolean, showGameEntrance: Boolean) {
        visibility = View.VISIBLE
        if (vertical) {
            verticalPanel.visibility = View.VISIBLE
            landPanel.visibility = View.GONE
        } else {
            verticalPanel.visibility = View.GONE
            landPanel.visibility = View.VISIBLE
        }

        verticalBtnPanel.setMode(tight, showGameEntrance)
        // A missing fans club info counts as not a fan.
        verticalBtnPanel.updateFansState(LiveRepository.sharedInstance.fansClubInfo?.isFans
                ?: false)
        if (tight) {
            // INVISIBLE instead of GONE keeps the gift button's space in the landscape row while
            // hidden.
            flLandGift.visibility = View.INVISIBLE
        } else {
            flLandGift.visibility = View.VISIBLE
        }

        resetSwitches()
        showPanel()
    }

    private fun resetSwitches() {
        isBarrageOn = false
        isPublicBarrageOn = false
        isNobleBarrageOn = false
        isGuardBarrageOn = false
    }

    /**
     * The config flag "nobilitySwitch" decides how many flags must all be on for the danmu_off
     * icon: four when it is true, else only public and noble. With the flag false, public and
     * noble on and the main barrage off, the icon is danmu_off.
     */
    fun refreshDanmuText() {
        if (ConfigService.getInstance().getBoolean("nobilitySwitch", false)) {
            if (isPublicBarrageOn && isNobleBarrageOn && isBarrageOn && isGuardBarrageOn) {
                btnLandSetting.setText(R.string.live_icon_danmu_off)
            } else {
                btnLandSetting.setText(R.string.live_icon_danmu_on)
            }
        } else {
            if (isPublicBarrageOn && isNobleBarrageOn) {
                btnLandSetting.setText(R.string.live_icon_danmu_off)
            } else {
                btnLandSetting.setText(R.string.live_icon_danmu_on)
            }
        }
    }

    fun setRechargeDotVisible(visible: Boolean) {
        // Updates the landscape dot and the vertical panel's dot together, so the two layouts stay
        // in step.
        vLandRechargeDot.visibleOrGone(visible)
        verticalBtnPanel.showRechargeDot(visible)
    }

    fun setBtnPanelEnabled(isFade: Boolean) {
        verticalBtnPanel.setPanelEnabled(isFade)
    }

    fun setRefreshVisible(visible: Boolean) {
        btnLandRefresh.visibleOrGone(visible)
    }

    fun setSettingVisible(visible: Boolean) {
        btnLandSetting.visibleOrGone(visible)
    }

    /**
     * Unlike updateLayout, this only swaps panels and sets the bottom shadow background in
     * landscape; it neither shows the panel nor touches its own visibility.
     */
    fun setVerticalMode(isVertical: Boolean) {
        if (isVertical) {
            verticalPanel.visibility = View.VISIBLE
            landPanel.visibility = View.GONE
            background = null
        } else {
            verticalPanel.visibility = View.GONE
            landPanel.visibility = View.VISIBLE
            background = ContextCompat.getDrawable(context, R.drawable.live_bg_bottom_shadow)
        }
    }

    fun setFansVisible(visible: Boolean) {
        verticalBtnPanel?.updateFansState(visible)
    }

    /** The link button, hidden while a voice link runs. */
    fun setBtnLinkVisibility(visible: Boolean) {
        // Looks the button up by id inside the vertical panel; if no such view exists, nothing
        // changes.
        verticalBtnPanel.findViewById<View>(R.id.btnPanelLink)?.visibleOrGone(visible)
    }

    /** An RTP request goes through the link button too (the listener's onRtpClick is its onLinkClick). */
    fun setBtnRtpVisibility(visible: Boolean) = setBtnLinkVisibility(visible)

    /** The voice link entry is the link button, shown as the room's game list allows it. */
    fun setVoiceLinkVisible(visible: Boolean) = setBtnLinkVisibility(visible)

    /** The game button's icon: the game list's SVGA, drawn before its text once it has loaded. */
    fun setGameIcon(svgaUrl: String?) {
        // A null or empty URL returns before any loading and leaves the current icon.
        val url = svgaUrl?.takeIf { it.isNotEmpty() } ?: return
        SVGAParser(context).decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The decoded animation becomes the button's left compound drawable at its
                // intrinsic size.
                verticalBtnPanel.findViewById<TextView>(R.id.btnPanelGame)
                        ?.setCompoundDrawablesWithIntrinsicBounds(SVGADrawable(videoItem), null, null, null)
            }

            // On a failed decode the icon stays as it was.
            override fun onError() {
            }
        })
    }

    fun setBtnPanelState(type: Int) {
        verticalBtnPanel?.setState(type)
    }

    fun setBtnPanelFlag(isRedDot: Boolean) {
        verticalBtnPanel?.setFlag(isRedDot)
    }

    fun setBtnPanelText(text: String?) {
        verticalBtnPanel.setButtonText(text)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends every click stream and any pending hot-word request. A disposed CompositeDisposable
        // stays disposed, so anything added later, including streams from a new
        // setBottomPanelListener call, is disposed on the spot.
        disposables.dispose()
    }

    /**
     * Caches the fetched words in LiveRepository, so later taps skip the network. It then
     * publishes them through Provider and opens the popup only once the request succeeds.
     */
    private fun loadHotWords() {
        if (!AccountService.getInstance().isLogin()) return
        LiveApi.getLiveHotWords(LiveRepository.sharedInstance.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<List<LiveHotWord>>() {
                override fun onSuccesses(hotWords: List<LiveHotWord>?) {
                    // A null result leaves the cache untouched and shows no popup.
                    if (hotWords == null) return
                    LiveRepository.sharedInstance.hotWords = hotWords
                    val hotWordStates = mutableListOf<HotWordState>()
                    for (hotWord in hotWords) {
                        // Each word is paired with state 0, in the same order as the response.
                        hotWordStates.add(HotWordState(hotWord.text, 0))
                    }
                    Provider.instance.provide(HotWords(true, hotWordStates))
                    showHotWordsPopup()
                }
            })
            .addTo(disposables)
    }

}
