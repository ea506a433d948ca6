/*
 * Implements the live-room chat input bar, which hides and shows itself and holds a text field, an
 * emoticon pager with group tabs, a hot-word strip, a noble-barrage switch and a send button. A
 * caller calls bind() first and then showInput(), and reports keyboard height and visibility
 * through setKeyboardHeight() and onKeyboardVisibilityChanged(). Sending a typed message, tapping
 * an emoticon or tapping a hot word each first passes through checkBarrageLimit(). Each then
 * reaches the shared input listener in ChatMsgListenerManager. The inputMode field chooses the
 * barrage switch icon, its colour, the text length cap and whether the remaining barrage count
 * shows. panelActive tells a closed keyboard apart from the emoticon panel taking its place.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.ChatMsgListenerManager
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.EmoticonItemClickListener
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.adapter.EmotionListAdapter
import com.ixrovio.live.liveroom.common.adapter.HotWordsAdapter2
import com.ixrovio.live.liveroom.common.data.bean.HotWordState
import com.ixrovio.live.liveroom.common.data.bean.NobleBarrageState
import com.ixrovio.live.liveroom.common.tools.MaxTextFilter
import com.ixrovio.live.liveroom.corecontainer.slide.widget.NotchHelper
import com.ixrovio.live.liveroom.headercontainer.toppanel.LeftScrollRecyclerView
import com.ixrovio.live.pages.api.bean.res.EmoticonsInfo
import com.ixrovio.live.pages.api.bean.res.SimpleEmoticonsInfo
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.userinfo.bean.Noble
import com.mivomex.common.util.ResourceUtil
import com.velvatra.accountservice.AccountService
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.base.rx.SimpleObserver
import org.greenrobot.eventbus.EventBus

/**
 * Chat input view with emotions, hot words and send logic.
 */
class ChatSendInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Last hint put on the edit field; updateSendButton() puts it back whenever the field becomes
     * empty, because typing clears the hint.
     */
    private var hintText: CharSequence? = null
    private var toUser: String? = null
    /**
     * Set in setupInput(). Only a blank input with no target user may show hot words.
     */
    private var hotWordsEnabled = true
    private var emoticonList: MutableList<SimpleEmoticonsInfo>? = null
    private var hotWordsAdapter: HotWordsAdapter2? = null
    /**
     * 1 is the noble-barrage "on" state with a 20-character cap and the remaining count shown; 2
     * and any other value use a 30-character cap and hide the count.
     */
    private var inputMode = 0
    /**
     * True while the emoticon panel replaces the soft keyboard, so a keyboard-hidden callback does
     * not close the input.
     */
    private var panelActive = false
    private var portraitMode = true

    /**
     * Heights of the emoticon/keyboard container. They start as estimates and are replaced by real
     * keyboard heights reported through setKeyboardHeight().
     */
    private var portraitKeyboardHeight = 0
    private var landscapeKeyboardHeight = 0
    /**
     * True when the toggle shows the emoticon icon, meaning a tap will open the emoticon panel;
     * false when it shows the keyboard icon.
     */
    private var emoticonMode = true

    init {
        LayoutInflater.from(context).inflate(R.layout.live_input_window, this, true)
        visibility = View.GONE
        // Default estimates. For example, a screen height of 2340 gives 2340 / 2.6 = 900 px in
        // portrait. A width of 1080 gives 1080 / 3 * 2 = 720 px in landscape, where the integer
        // division runs before the multiply.
        portraitKeyboardHeight = (ScreenUtil.getScreenHeight() / 2.6).toInt()
        landscapeKeyboardHeight = ScreenUtil.getScreenWidth() / 3 * 2
    }

    /**
     * Sets up a reused input for one session and returns this so calls can chain. The order
     * matters. emoticonList must be set before initViews() because initEmotions() reads it.
     * inputMode must be set before initViews() because refreshLayout() styles the barrage switch
     * from it. setupInput() must run first so hintText is ready when watchInputText() first
     * updates the send button.
     */
    fun bind(
        hint: String?,
        toUser: String?,
        text: String?,
        defaultText: String?,
        inputMode: Int,
        emoticonList: ArrayList<SimpleEmoticonsInfo>?
    ): ChatSendInputView {
        this.emoticonList = emoticonList
        setupInput(hint, toUser, text, defaultText)
        this.inputMode = inputMode
        initViews()
        return this
    }

    /**
     * Re-applies horizontal margins for the current orientation. With a notch in landscape, the
     * switch, the edit field, the send button and the emoticon pager all get 46dp insets.
     * Otherwise they use the normal 12dp/16dp spacing, and the noble switch is shown only when the
     * "nobilitySwitch" config is on and the user is not the anchor. Each time the switch is shown,
     * an event with the user id and noble level (defaulting to "0") is tracked.
     */
    private fun updateNobleSwitchLayout() {
        val tvNobleSwitch = findViewById<TextView>(R.id.tvNobleSwitch)!!
        val escParams = tvNobleSwitch.layoutParams as RelativeLayout.LayoutParams
        val edtMsg = findViewById<AppCompatEditText>(R.id.edt_msg)!!
        val etParams = edtMsg.layoutParams as RelativeLayout.LayoutParams
        val vpEmotionsParams = findViewById<ViewPager2>(R.id.vpEmotions)!!.layoutParams as ConstraintLayout.LayoutParams
        val emotionsIndicatorParams = findViewById<RecyclerView>(R.id.emotionsIndicator)!!.layoutParams as ConstraintLayout.LayoutParams
        val sendParams = findViewById<TextView>(R.id.btn_send)!!.layoutParams as RelativeLayout.LayoutParams

        if (NotchHelper.hasNotch(this) && !portraitMode) {
            escParams.marginStart = LuxScreenUtil.dp2px(46f)
            vpEmotionsParams.marginStart = LuxScreenUtil.dp2px(46f)
            vpEmotionsParams.marginEnd = LuxScreenUtil.dp2px(46f)
            emotionsIndicatorParams.marginStart = LuxScreenUtil.dp2px(46f)
            etParams.marginEnd = LuxScreenUtil.dp2px(46f)
            sendParams.marginEnd = LuxScreenUtil.dp2px(46f)
        } else {
            escParams.marginStart = LuxScreenUtil.dp2px(12f)
            etParams.marginEnd = LuxScreenUtil.dp2px(12f)
            sendParams.marginEnd = LuxScreenUtil.dp2px(12f)
            vpEmotionsParams.marginStart = LuxScreenUtil.dp2px(0f)
            vpEmotionsParams.marginEnd = LuxScreenUtil.dp2px(0f)
            emotionsIndicatorParams.marginStart = LuxScreenUtil.dp2px(16f)
            if (!ConfigService.getInstance().getBoolean("nobilitySwitch", false) || LiveRepository.sharedInstance.isCurrentUserAnchor()) {
                findViewById<TextView>(R.id.tvNobleSwitch)!!.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvNobleSwitch)!!.visibility = View.VISIBLE
                val map = ArrayMap<String, String>()
                map["userId"] = AccountService.getInstance().getUid()
                map["nobleLevel"] = ProviderServiceUtil.accountInfoService.getAccountInfo()?.noble?.level?.toString()
                    ?: "0"
                YppTracker.trackClickWithParams("ElementId-56D47234", "PageId-H89A69BG", map)
            }
        }
        // The modified params are assigned back, which requests a relayout of each view.
        findViewById<TextView>(R.id.tvNobleSwitch)!!.layoutParams = escParams
        findViewById<AppCompatEditText>(R.id.edt_msg)!!.layoutParams = etParams
        findViewById<ViewPager2>(R.id.vpEmotions)!!.layoutParams = vpEmotionsParams
        findViewById<RecyclerView>(R.id.emotionsIndicator)!!.layoutParams = emotionsIndicatorParams
        findViewById<TextView>(R.id.btn_send)!!.layoutParams = sendParams
    }

    /**
     * The keyboard request is delayed 100 ms and the view becomes visible at 200 ms, while the
     * keyboard-open event and the margin update happen at once.
     */
    fun showInput() {
        postDelayed({
            KeyboardUtil.showKeyboard(findViewById(R.id.edt_msg))
        }, 100)
        postDelayed({ visibility = VISIBLE }, 200)
        EventBus.getDefault().post(LiveEvent.KeyboardEvent(true))
        updateNobleSwitchLayout()
    }

    /**
     * Also clears panelActive, so the next session starts in keyboard mode as far as
     * onKeyboardVisibilityChanged() is concerned.
     */
    fun hideInput() {
        visibility = GONE
        EventBus.getDefault().post(LiveEvent.KeyboardEvent(false))
        KeyboardUtil.hideKeyboard(findViewById(R.id.edt_msg))
        panelActive = false
    }

    /**
     * Only stores the flag. Heights and margins pick it up on the next updateContainerHeight(),
     * showInput() or keyboard height report.
     */
    fun setPortraitMode(isPortrait: Boolean) {
        this.portraitMode = isPortrait
    }

    /**
     * Readings of 350 px or less are ignored and the previous or estimated height stays. A valid
     * reading is stored for the current orientation only, then applied to the container.
     */
    fun setKeyboardHeight(height: Int) {
        if (height <= 0 || height <= 350) return
        if (portraitMode) {
            portraitKeyboardHeight = height
        } else {
            landscapeKeyboardHeight = height
        }
        updateContainerHeight()
    }

    /**
     * Runs on every bind(), so listeners and adapters are installed again each time.
     */
    private fun initViews() {
        refreshLayout()
        watchInputText()
        initEmotions()
        bindClickListeners()
    }

    /**
     * Sizes the panel under the input bar to the keyboard height, so switching from keyboard to
     * emoticon panel keeps the same layout height.
     */
    private fun updateContainerHeight() {
        val params = findViewById<ConstraintLayout>(R.id.llContainer)!!.layoutParams
        params.height = if (portraitMode) portraitKeyboardHeight else landscapeKeyboardHeight
        findViewById<ConstraintLayout>(R.id.llContainer)!!.layoutParams = params
    }

    private fun refreshLayout() {
        updateContainerHeight()
        updateBarrageSwitch()
    }

    /**
     * Maps inputMode to the switch's look and the field's length cap. The filter array is
     * replaced, not appended to, so only one MaxTextFilter is active at a time.
     */
    private fun updateBarrageSwitch() {
        when (inputMode) {
            1 -> {
                IconFontUtils.setIcon(findViewById(R.id.tvNobleSwitch), R.string.live_nobly_barrage_on)
                findViewById<TextView>(R.id.tvNobleSwitch)!!.setTextColor(ResourceUtil.getColor(R.color.live_D8A464))
                findViewById<AppCompatEditText>(R.id.edt_msg)!!.filters = arrayOf<InputFilter>(MaxTextFilter(20))
                val noble = ProviderServiceUtil.accountInfoService.getAccountInfo()?.noble
                // Shows nothing when the account has no noble data, since the text becomes null.
                findViewById<TextView>(R.id.tvBarrageCount)!!.text = noble?.remainBarrages?.toString()
                findViewById<TextView>(R.id.tvBarrageCount)!!.visibility = View.VISIBLE
            }
            2 -> {
                IconFontUtils.setIcon(findViewById(R.id.tvNobleSwitch), R.string.live_nobly_barrage_off)
                findViewById<TextView>(R.id.tvNobleSwitch)!!.setTextColor(ResourceUtil.getColor(R.color.lux_c4))
                findViewById<AppCompatEditText>(R.id.edt_msg)!!.filters = arrayOf<InputFilter>(MaxTextFilter(30))
                findViewById<TextView>(R.id.tvBarrageCount)!!.visibility = View.INVISIBLE
            }
            else -> {
                IconFontUtils.setIcon(findViewById(R.id.tvNobleSwitch), R.string.live_nobly_barrage_enable)
                findViewById<TextView>(R.id.tvNobleSwitch)!!.setTextColor(ResourceUtil.getColor(R.color.lux_c4))
                findViewById<AppCompatEditText>(R.id.edt_msg)!!.filters = arrayOf<InputFilter>(MaxTextFilter(30))
                findViewById<TextView>(R.id.tvBarrageCount)!!.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The send button starts hidden. RxTextView.textChanges emits the current text on subscribe
     * and then every change, so the button, hint and notch margin follow the field's content.
     */
    private fun watchInputText() {
        updateSendButton(false)
        RxTextView.textChanges(findViewById<AppCompatEditText>(R.id.edt_msg) ?: AppCompatEditText(context))
            .subscribe(object : SimpleObserver<CharSequence>() {
                override fun onNext(charSequence: CharSequence) {
                    super.onNext(charSequence)
                    updateSendButton(charSequence.isNotEmpty())
                    updateEditMargin(charSequence.isNotEmpty())
                }
            })
    }

    /**
     * Only has an effect in notch landscape. There the field narrows its end inset to 12dp while
     * text is present and the send button shows, and goes back to 46dp when it is empty.
     */
    private fun updateEditMargin(hasText: Boolean) {
        if (NotchHelper.hasNotch(this) && !portraitMode) {
            val params = findViewById<AppCompatEditText>(R.id.edt_msg)!!.layoutParams as RelativeLayout.LayoutParams
            params.marginEnd = if (hasText) LuxScreenUtil.dp2px(12f) else LuxScreenUtil.dp2px(46f)
            findViewById<AppCompatEditText>(R.id.edt_msg)!!.layoutParams = params
        }
    }

    /**
     * Builds one EmoticonFragment and one tab icon for each emoticon group, in list order, so tab
     * position N maps to pager page N. A null emoticonList leaves both lists empty.
     */
    private fun initEmotions() {
        val fragments = ArrayList<Fragment>()
        val icons = ArrayList<String>()
        emoticonList?.forEach { info ->
            fragments.add(EmoticonFragment.newInstance(info?.emoticonList, isLandscape()))
            icons.add(info?.parentIcon.orEmpty())
        }

        (AppLifecycleManager.getInstance().getCurrentActivity() as? FragmentActivity)?.let { activity ->
            val pagerAdapter = EmotionListAdapter(fragments, activity)
            // The pager adapter is set only when the current activity is a FragmentActivity;
            // otherwise the pager keeps whatever adapter it had.
            findViewById<ViewPager2>(R.id.vpEmotions)!!.adapter = pagerAdapter
        }

        val navigatorAdapter = EmotionNavigatorAdapter(icons)
        findViewById<RecyclerView>(R.id.emotionsIndicator)!!.adapter = navigatorAdapter
        // Tab taps move the pager, and the page callback below moves the tab highlight, so both
        // paths keep the two in sync.
        navigatorAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            findViewById<ViewPager2>(R.id.vpEmotions)!!.setCurrentItem(position)
        })
        findViewById<ViewPager2>(R.id.vpEmotions)!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                navigatorAdapter.setSelectedPosition(position)
            }
        })

        // Emoticon taps from the fragments come back here through the shared manager. If the
        // barrage quota check fails, the tap flips inputMode instead of sending.
        ChatMsgListenerManager.setEmoticonItemClickListener(
            object : EmoticonItemClickListener {
                override fun onEmoticonClick(emoticonsInfo: EmoticonsInfo) {
                    if (checkBarrageLimit()) {
                        ChatMsgListenerManager.getInputListener()?.onEmoticonSelected(toUser, emoticonsInfo)
                    } else {
                        toggleInputMode()
                    }
                }
            })
    }

    /**
     * Closes the input when the soft keyboard goes away, unless the emoticon panel took its place.
     */
    fun onKeyboardVisibilityChanged(visible: Boolean) {
        // A hidden keyboard closes the input only when the emoticon panel was not chosen.
        // hideInput() then resets panelActive.
        if (!visible && !panelActive) {
            hideInput()
        }
    }

    /**
     * Keeps the icon and emoticonMode in step; they are changed only here.
     */
    private fun updateEmoticonToggleIcon(useEmoticonMode: Boolean) {
        if (useEmoticonMode) {
            IconFontUtils.setIcon(findViewById(R.id.tvChangeKeyboard), R.string.live_icon_emoticons)
        } else {
            IconFontUtils.setIcon(findViewById(R.id.tvChangeKeyboard), R.string.live_icon_keyboard)
        }
        emoticonMode = useEmoticonMode
    }

    /**
     * Runs on every bind(), and setting a click listener replaces the previous one, so re-binding
     * does not stack handlers. The toggle always starts on the emoticon icon.
     */
    private fun bindClickListeners() {
        updateEmoticonToggleIcon(true)
        findViewById<TextView>(R.id.tvChangeKeyboard)!!.setOnClickListener { v ->
            val showEmoticonPanel = emoticonMode
            if (showEmoticonPanel) {
                updateEmoticonToggleIcon(false)
                KeyboardUtil.hideKeyboard(findViewById(R.id.edt_msg))
            } else {
                updateEmoticonToggleIcon(true)
                KeyboardUtil.showKeyboard(findViewById(R.id.edt_msg))
            }
            panelActive = showEmoticonPanel
            YppTracker.trackClick("ElementId-36AAFBF2", "PageId-H89A69BG")
            AutoTrackerHelper.onViewClick(v)
        }

        findViewById<TextView>(R.id.btn_send)!!.setOnClickListener { v ->
            sendCurrentMessage()
            // Tracking differs by room state. When the room is not reserved, the event carries the
            // anchor's uid.
            if (LiveRepository.sharedInstance.isReserved) {
                YppTracker.trackClick("ElementId-A9A9H2F3", "PageId-4D5DFHCC")
            } else {
                YppTracker.trackClickWithParams("ElementId-4239BCH5", "PageId-H89A69BG", mapOf("anchorId" to LiveRepository.sharedInstance.anchorUid))
            }
            AutoTrackerHelper.onViewClick(v)
        }

        // Does nothing but track when the account has no noble data. A noble whose level reaches
        // barrageBoundary with status 1 may flip between modes 1 and 2. Any other noble closes the
        // input. In both cases the hint is refreshed and the listener is told the mode that
        // results.
        findViewById<TextView>(R.id.tvNobleSwitch)!!.setOnClickListener { v ->
            ProviderServiceUtil.accountInfoService.getAccountInfo()?.noble?.let { noble ->
                if (noble.level >= noble.barrageBoundary && noble.status == 1) {
                    toggleInputMode()
                } else {
                    hideInput()
                }
                updateNobleHint(noble)
                ChatMsgListenerManager.getInputListener()?.onNobleClick(noble, inputMode)
            }
            AutoTrackerHelper.onViewClick(v)
        }

        findViewById<android.view.View>(R.id.touch_side)!!.setOnClickListener { v ->
            hideInput()
            AutoTrackerHelper.onViewClick(v)
        }
    }

    /**
     * In mode 1 the hint becomes the noble's remaining-barrage text; otherwise the default prompt
     * is used. The result is cached in hintText so updateSendButton() can put it back after
     * typing.
     */
    private fun updateNobleHint(noble: Noble) {
        if (inputMode == 1) {
            setHintText(noble.remainBarragesDesc)
        } else {
            findViewById<AppCompatEditText>(R.id.edt_msg)!!.setHint(R.string.live_say_something)
        }
        hintText = findViewById<AppCompatEditText>(R.id.edt_msg)!!.hint
    }

    /**
     * Besides setting the hint, trims existing text to the 20-character barrage cap, because the
     * new filter only limits later edits. For example, 25 plain characters give codePointCount(0,
     * 20) = 20 and offsetByCodePoints(0, 20) = 20, so the first 20 are kept. The cursor then moves
     * to the end.
     */
    private fun setHintText(text: String?) {
        findViewById<AppCompatEditText>(R.id.edt_msg)!!.hint = text
        val content = findViewById<AppCompatEditText>(R.id.edt_msg)!!.text.toString()
        if (content.length > 20) {
            val offsetIndex = content.codePointCount(0, 20)
            val trimmed = content.substring(0, content.offsetByCodePoints(0, offsetIndex))
            findViewById<AppCompatEditText>(R.id.edt_msg)!!.setText(trimmed)
            findViewById<AppCompatEditText>(R.id.edt_msg)!!.setSelection(findViewById<AppCompatEditText>(R.id.edt_msg)!!.text?.length ?: 0)
        }
    }

    /**
     * The strip hides in landscape, when hot words are disabled for this input, when there is no
     * data, or once 3 or more entries have state 1. Otherwise it shows at most 4 entries with
     * state 0.
     */
    fun initHotWords(data: MutableList<HotWordState>?) {
        if (isLandscape() || !hotWordsEnabled) {
            findViewById<LeftScrollRecyclerView>(R.id.rv_hot_word)!!.visibility = GONE
            return
        }
        if (data.isNullOrEmpty() || data.count { it.state == 1 } >= 3) {
            findViewById<LeftScrollRecyclerView>(R.id.rv_hot_word)!!.visibility = GONE
            return
        }

        findViewById<LeftScrollRecyclerView>(R.id.rv_hot_word)!!.visibility = VISIBLE
        findViewById<LeftScrollRecyclerView>(R.id.rv_hot_word)!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        hotWordsAdapter = HotWordsAdapter2()
        findViewById<LeftScrollRecyclerView>(R.id.rv_hot_word)!!.adapter = hotWordsAdapter
        // The filtered list holds the same objects as data. Setting state = 1 on a tapped item
        // therefore changes data too, and the later count sees it.
        hotWordsAdapter?.setNewData(data.filter { it.state == 0 }.take(4))
        hotWordsAdapter?.setOnItemClickListener(
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                val states = hotWordsAdapter?.data
                // Looks up the item by adapter position in the adapter's current list, which is
                // rebuilt after each successful send.
                val current = states?.get(position)
                current ?: return@OnItemClickListener
                val text = current.text ?: ""
                if (TextUtils.isEmpty(text)) return@OnItemClickListener
                if (!checkBarrageLimit()) {
                    toggleInputMode()
                    return@OnItemClickListener
                }
                current.state = 1
                // Hot words are sent without a target user and with the last argument true, unlike
                // typed messages.
                ChatMsgListenerManager.getInputListener()?.onMessageSend(null, text, true)
                hideInput()
                // For example, with 5 words of which 2 were already sent, this tap makes 3 and the
                // strip hides. With only 1 sent, the next 4 unsent words are shown.
                val sentCount = data.count { it.state == 1 }
                if (sentCount >= 3) {
                    findViewById<LeftScrollRecyclerView>(R.id.rv_hot_word)!!.visibility = GONE
                } else {
                    hotWordsAdapter?.setNewData(data.filter { it.state == 0 }.take(4))
                }
            }
        )
    }

    /**
     * Fills the field in this order of precedence: explicit text, then non-empty default text,
     * then a given hint on an emptied field, then the default prompt. In the first two cases the
     * cursor goes to the end. Hot words stay enabled only when no explicit text and no target user
     * were given; a default text alone does not disable them.
     */
    private fun setupInput(hint: String?, toUser: String?, textContent: String?, defaultText: String?) {
        when {
            textContent != null -> {
                findViewById<AppCompatEditText>(R.id.edt_msg)!!.setText(textContent)
                findViewById<AppCompatEditText>(R.id.edt_msg)!!.setSelection(textContent.length)
            }
            !defaultText.isNullOrEmpty() -> {
                findViewById<AppCompatEditText>(R.id.edt_msg)!!.setText(defaultText)
                findViewById<AppCompatEditText>(R.id.edt_msg)!!.setSelection(defaultText.length)
            }
            hint != null -> {
                findViewById<AppCompatEditText>(R.id.edt_msg)!!.setText("")
                findViewById<AppCompatEditText>(R.id.edt_msg)!!.setHint(hint)
            }
            else -> findViewById<AppCompatEditText>(R.id.edt_msg)!!.setHint(R.string.live_say_something)
        }
        hintText = findViewById<AppCompatEditText>(R.id.edt_msg)!!.hint
        this.toUser = toUser
        hotWordsEnabled = textContent == null && toUser == null
    }

    /**
     * Sends the trimmed text; whitespace-only input does nothing. The field is cleared only after
     * a send that succeeds. A failed quota check keeps the text and flips the mode instead.
     */
    private fun sendCurrentMessage() {
        val message = findViewById<AppCompatEditText>(R.id.edt_msg)!!.text.toString().trim()
        if (TextUtils.isEmpty(message)) return
        if (checkBarrageLimit()) {
            ChatMsgListenerManager.getInputListener()?.onMessageSend(toUser, message, false)
            hideInput()
            findViewById<AppCompatEditText>(R.id.edt_msg)!!.setText("")
        } else {
            toggleInputMode()
        }
    }

    /**
     * Fails only when the shared NobleBarrageState has switch state 1, the account has noble data
     * and its remainBarrages is exactly 0. In that case it shows a toast and publishes a
     * NobleBarrageState of 2 to the Provider. A missing state or missing noble data passes.
     */
    private fun checkBarrageLimit(): Boolean {
        val noble = ProviderServiceUtil.accountInfoService.getAccountInfo()?.noble
        val barrageState = Provider.instance.acquire(NobleBarrageState::class.java)
        if (barrageState != null && barrageState.barrageSwitchState == 1 && noble != null && noble.remainBarrages == 0) {
            LuxToast.show("本月贵族弹幕已用完")
            Provider.instance.provide(NobleBarrageState(2))
            return false
        }
        return true
    }

    /**
     * Goes from 1 to 2, and from 2 or any other value to 1, then restyles the switch and the
     * length cap.
     */
    private fun toggleInputMode() {
        inputMode = if (inputMode == 1) {
            2
        } else {
            1
        }
        updateBarrageSwitch()
    }

    /**
     * While text is present the hint is cleared and the send button shows. When the field is empty
     * the cached hint comes back, unless it is empty, and the button is removed from layout with
     * GONE.
     */
    private fun updateSendButton(canSend: Boolean) {
        val btnSend = findViewById<TextView>(R.id.btn_send)!!
        if (canSend) {
            findViewById<AppCompatEditText>(R.id.edt_msg)!!.setHint("")
        } else {
            if (!TextUtils.isEmpty(hintText)) {
                findViewById<AppCompatEditText>(R.id.edt_msg)!!.hint = hintText
            }
        }
        btnSend.visibility = if (canSend) VISIBLE else GONE
    }

    private fun isLandscape(): Boolean = !portraitMode

    /**
     * The action is not checked, so both the down and the up event of Back call hideInput().
     * Returning false without calling super stops this view from passing the Back key to its
     * children.
     */
    override fun dispatchKeyEvent(event: android.view.KeyEvent?): Boolean {
        if (event?.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            hideInput()
            return false
        }
        return super.dispatchKeyEvent(event)
    }
}
