/*
 * Implements a chat input bar with a text field, an emoji toggle, an animated send button, a row
 * of action icons and a container below whose height animates to the soft keyboard's height or a
 * tool panel's height. Every panel change goes through setPanelState, which updates panelStatus
 * and currentAction, lets switchPanel show or hide the emoji view and animate the container, shows
 * or hides the keyboard, and then refreshes the checked icons. panelHeight starts at a default and
 * is replaced by the height reported to onKeyboardHeightChanged. Send, action, height and
 * input-enabled events go out through InputPanelListener.
 */
package com.velvatra.webcs.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResString
import com.velvatra.util.log.LogUtil
import com.velvatra.webcs.R
import com.velvatra.webcs.common.ResultCallback
import com.velvatra.webcs.emoji.Emoji
import com.velvatra.webcs.emoji.EmojiIcon
import com.velvatra.webcs.emoji.EmojiManager
import com.velvatra.webcs.emoji.EmojiProvider

import java.io.Serializable

class InputPanelView : LinearLayout {

    private val tag = "InputPanelView"

    /**
     * Full width of the send button; the label is hidden while the animated width is at or below
     * minSendWidth.
     */
    private val maxSendWidth = LuxScreenUtil.dp2px(76f)
    private val minSendWidth = LuxScreenUtil.dp2px(54f)

    /**
     * Size passed to EmojiManager.getEmojiText for each emoji appended to the field.
     */
    internal val EMOJI_SIZE = LuxScreenUtil.dp2px(20f)

    // 默认的面板高度, 如果是系统键盘则会自动被修改为键盘高度, 否则默认为面板高度
    private val defaultPanelHeight = LuxScreenUtil.dp2px(234f)
    /**
     * While this still equals defaultPanelHeight, no keyboard height has been seen, and
     * showKeyboardOrPanel relies on that to choose between opening the keyboard and reserving
     * space first.
     */
    private var panelHeight = defaultPanelHeight

    /*
      面板状态:
      0 - 初始状态
      1 - 输入法面板
      2 - 其他工具面板
   */
    private var panelStatus = 0

    /*
         面板动作:
         0 - 无动作
         1 - 表情
         2 - 键盘

         两个变量一般不建议直接改, 可以调用setPanelState(status:Int, action:Int, panelHeight:Int)方法进行修改
    */
    private var currentAction = 0

    internal lateinit var etInputContent: EditText
    private lateinit var tvEmoji: CheckableIconText
    private lateinit var flSendMessage: FrameLayout
    private lateinit var tvSendMessage: TextView
    private lateinit var llInputItem: LinearLayout
    private lateinit var flContainer: FrameLayout
    private var inputMethodManager: InputMethodManager? = null

    internal var listener: InputPanelListener? = null
    private var emojiPanel: EmojiPanel? = null

    /**
     * Target width of the latest send animation, so a second request toward the same width does
     * not start another animator.
     */
    private var pendingWidth = 0
    /**
     * Together with panelStatus and currentAction, lets setPanelState skip a call that changes
     * nothing.
     */
    private var lastPanelHeight = 0

    /**
     * Kept so that a new height animation can cancel one still running.
     */
    private var heightAnimator: ValueAnimator? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @RequiresApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Runs before the properties declared below it are initialized, so listeners set up here may
     * read mSendAnimRunnable only inside callbacks, never during setup.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_input_panel, this, true)

        initViews()
        initListeners()

        // Fetched after the listeners are registered; showSoftKeyboard and hideSoftKeyboard cope
        // with a null manager.
        inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Builds the emoji panel once and caches it in emojiPanel, so every later call returns the
     * same instance and switchPanel can test whether it already has a parent.
     */
    private fun getEmojiView(): View {
        var view = emojiPanel
        if (view == null) {
            view = EmojiPanel(context)
            view.setCategories(EmojiProvider.getCategories())
            view.emojiClickListener = object : EmojiClickListener {
                override fun onEmojiClick(emoji: Emoji) {
                    // Only EmojiIcon entries are appended; other Emoji types are ignored.
                    if (emoji is EmojiIcon) {
                        etInputContent.append(
                            EmojiManager.getEmojiText(
                                etInputContent.context,
                                emoji.component2(),
                                EMOJI_SIZE
                            )
                        )
                    }
                }

                override fun onDeleteClick() {
                    // Deletes by dispatching a DEL key-down event, so the EditText handles it like
                    // a soft-keyboard backspace; nothing is sent when the field is empty.
                    if (!TextUtils.isEmpty(etInputContent.text)) {
                        etInputContent.dispatchKeyEvent(
                            KeyEvent(
                                0L,
                                0L,
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL,
                                0,
                                0,
                                0,
                                0,
                                KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                            )
                        )
                    }
                }
            }
            this.emojiPanel = view
        }

        return view
    }

    /**
     * actionType is compared with currentAction to decide the checked state; defaultStr and
     * selectStr are the unchecked and checked texts.
     */
    class ActionItem(
        var actionType: Int,
        var defaultStr: String,
        var selectStr: String
    ) : Serializable

    fun initViews() {
        // Each lookup uses !!, so a layout without one of these ids throws here.
        etInputContent = this.findViewById(R.id.etInputContent)!!
        tvSendMessage = this.findViewById(R.id.tvSendMessage)!!
        flSendMessage = this.findViewById(R.id.flSendMessage)!!
        // Fill plus a 1.1px stroke makes the send label look bolder.
        tvSendMessage.paint.style = Paint.Style.FILL_AND_STROKE
        tvSendMessage.paint.strokeWidth = 1.1f
        tvEmoji = this.findViewById(R.id.ivEmoji)!!
        tvEmoji.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
        tvEmoji.gravity = Gravity.CENTER
        tvEmoji.setTexts(getResString(R.string.icon_emoji), getResString(R.string.icon_emoji_selected))
        val color = getResColor(R.color.icon_color)
        // The same color is used for all three states, so checking changes only the text.
        tvEmoji.setColors(color, color, color)
        llInputItem = this.findViewById(R.id.llInputItem)!!
        flContainer = this.findViewById(R.id.flContainer)!!

        // Clickable views consume touches, so taps on the bar or the panel do not fall through to
        // views behind it.
        this.findViewById<LinearLayout>(R.id.llInputBar)!!.isClickable = true
        isClickable = true

        populateInputItems()
    }

    fun initListeners() {
        etInputContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Debounces the send button: each edit cancels the pending runnable and posts it
            // again, so a burst of typing starts one animation 100 ms after the last change.
            override fun afterTextChanged(s: Editable) {
                removeCallbacks(mSendAnimRunnable)
                postDelayed(mSendAnimRunnable, 100L)
            }
        })
        etInputContent.setOnClickListener {
            showKeyboardOrPanel()
        }
        // Gaining focus and clicking both lead to showKeyboardOrPanel, so the first tap and later
        // taps on a focused field behave alike.
        etInputContent.onFocusChangeListener =
            OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    showKeyboardOrPanel()
                }
            }
        flSendMessage.setOnClickListener {
            sendMessage()
        }
        tvEmoji.setOnClickListener {
            toggleEmojiPanel()
        }
    }

    /**
     * Shows the button when the field has any text and hides it when empty.
     */
    internal val mSendAnimRunnable = Runnable { animateSendButton(etInputContent.length() != 0) }

    /**
     * 发送按钮显示隐藏动画
     */
    fun animateSendButton(show: Boolean) {
        if (flSendMessage.layoutParams == null) {
            return
        }
        val to = if (show) maxSendWidth else 0
        val from = flSendMessage.layoutParams.width
        // Example: typing a second character asks for maxSendWidth again while pendingWidth is
        // already maxSendWidth, so nothing new starts.
        if (to == from || pendingWidth == to) {
            return
        }
        pendingWidth = to
        val animator = ValueAnimator.ofInt(from, to)
        animator.duration = 200
        animator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Int
            val width: Int
            // Clamps the animated value into 0..maxSendWidth before it is applied.
            width = if (animatedValue < 0) {
                0
            } else if (animatedValue > maxSendWidth) {
                maxSendWidth
            } else {
                animatedValue
            }
            if (width > minSendWidth) {
                tvSendMessage.visibility = VISIBLE
            } else {
                tvSendMessage.visibility = GONE
            }
            // Alpha follows the width ratio: 38dp of 76dp gives 0.5, and anything above 0.8 snaps
            // to fully opaque.
            val alpha = width * 1.0f / maxSendWidth
            var s = alpha
            if (s > 0.8f) {
                s = 1.0f
            }
            flSendMessage.layoutParams.width = width
            flSendMessage.alpha = s
            flSendMessage.requestLayout()
        }
        animator.start()
    }

    /**
     * Blank input is cleared without calling the listener; otherwise the field is cleared only
     * when the listener returns true, and with no listener the text stays.
     */
    fun sendMessage() {
        val s = etInputContent.text.toString()
        if (s.isBlank()) {
            etInputContent.setText("")
            return
        }
        val inputListener = listener
        if (inputListener != null) {
            if (inputListener.onSendMessage(s)) {
                etInputContent.setText("")
            }
        }
    }

    fun showKeyboardWithText(text: String?) {
        if (this.visibility != VISIBLE) {
            show()
        }

        // Null or empty text keeps whatever is already in the field.
        if (!(text == null || text.isEmpty())) {
            etInputContent.setText(text)
        }

        // Status 1 makes setPanelState use action 2, so the action given here has no effect of its
        // own.
        setPanelState(1, 2, panelHeight)
    }

    fun show() {
        visibility = VISIBLE
        // Reports the last laid-out height; the size after the visibility change arrives later
        // through onSizeChanged.
        listener?.onPanelHeightChanged(height);
    }

    /**
     * invalidate数据
     */
    fun updateCheckedItems() {
        val childCount = llInputItem.childCount
        for (i in 0 until childCount) {
            val child = llInputItem.getChildAt(i)
            child as CheckableIconText
            // Each child must carry an ActionItem tag, as populateInputItems sets, or this cast
            // throws.
            val item = child.tag as ActionItem
            val checked = currentAction == item.actionType
            child.setChecked(checked)
        }
        // The emoji toggle is checked only while the tool panel shows the emoji action.
        if (panelStatus == 2 && currentAction == 1) {
            tvEmoji.setChecked(true)
        } else {
            tvEmoji.setChecked(false)
        }
    }

    /**
     * 添加默认的3个item
     */
    fun populateInputItems() {
        // Clearing first keeps repeated calls from duplicating icons.
        llInputItem.removeAllViews()
        val addressItem = ActionItem(
            3,
            getResString(R.string.icon_address)!!,
            getResString(R.string.icon_address)!!
        )
        val orderItem = ActionItem(6, getResString(R.string.icon_order)!!, getResString(R.string.icon_order)!!)
        val uploadItem = ActionItem(
            7,
            getResString(R.string.icon_upload)!!,
            getResString(R.string.icon_upload)!!
        )
        val items = mutableListOf(addressItem, orderItem, uploadItem)

        val size = LuxScreenUtil.dp2px(24f)
        val availableWidth = LuxScreenUtil.getScreenWidth()
        // Gap between icons: screen width minus 40dp, minus six 24dp slots, divided by five; on a
        // 360dp-wide screen that is (360−40−144)/5 ≈ 35dp in pixels.
        val margin = (availableWidth - dpToPx(40) - dpToPx(24) * 6) / 5
        val lp = LinearLayout.LayoutParams(size, size)
        lp.marginStart = margin

        items.forEachIndexed { index, action ->
            // 第一个item不需要左边距
            val itemLp = if (index == 0) LinearLayout.LayoutParams(size, size) else lp
            val iconText = CheckableIconText(context)
            iconText.gravity = Gravity.CENTER
            iconText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
            iconText.tag = action
            iconText.setTexts(action.defaultStr, action.selectStr)
            iconText.setOnClickListener {
                onInputItemClick(action)
            }
            llInputItem.addView(iconText, itemLp)
        }
    }

    /**
     * 收起面板, 有文本时填入输入框
     * 会调用setPanelState 改变状态
     */
    fun hidePanelWithText(text: String?) {
        if (this.visibility != View.VISIBLE) {
            show()
        }
        if (!(text == null || text.isEmpty())) {
            etInputContent.setText(text)
        }
        // Status 0 with height 0 also hides the keyboard and clears the checked states.
        setPanelState(0, 0, 0)
    }

    fun hideInputView() {
        hidePanelWithText(null)
        etInputContent.clearFocus()
        visibility = GONE
        // Reports 0 directly once the view is gone.
        listener?.onPanelHeightChanged(0)
    }

    fun hideSoftKeyboard() {
        inputMethodManager?.hideSoftInputFromWindow(
            etInputContent.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    fun showSoftKeyboard() {
        // Focus is requested first because showSoftInput acts on the focused view; a failure is
        // only logged, not retried.
        etInputContent.requestFocus()
        val imm = inputMethodManager
        if (imm != null) {
            if (!imm.showSoftInput(etInputContent, InputMethodManager.SHOW_IMPLICIT)) {
                LogUtil.e(tag, "showKeyboard showSoftInput Failure")
            }
        } else {
            LogUtil.e(tag, "showKeyboard showSoftInput Failure")
        }
    }

    fun switchPanel(panel: Int, panelHeight: Int) {
        // Panel 1 is the emoji view, added to the container only once; any other value hides it,
        // and the container then animates to panelHeight.
        if (panel == 1) {
            if (getEmojiView().parent == null) {
                flContainer.addView(getEmojiView())
            }
            getEmojiView().visibility = VISIBLE
        } else {
            getEmojiView().visibility = GONE
        }
        animatePanelHeight(panelHeight)
    }

    fun clearEmojiCache() {
        EmojiManager.clearCache()
    }

    /**
     * 点击输入框时调用
     * 面板高度未被键盘高度修改过时直接弹出系统键盘
     */
    fun showKeyboardOrPanel() {
        val ph = panelHeight
        if (ph == defaultPanelHeight) {
            showSoftKeyboard()
        } else {
            // The keyboard height is known, so the container is sized to it as the keyboard opens;
            // status 1 ignores the action argument.
            setPanelState(1, 0, ph)
        }
    }

    /**
     * 点击表情按钮时调用, 在表情面板和键盘之间切换
     * 会调用setPanelState 改变状态
     */
    fun toggleEmojiPanel() {
        // An open emoji panel switches to the keyboard; otherwise the emoji panel opens at
        // panelHeight, which is the keyboard height if one is known, else 234dp.
        if (panelStatus == 2 && currentAction == 1) {
            setPanelState(
                1,
                2,
                panelHeight
            )
        } else {
            setPanelState(
                2,
                1,
                panelHeight
            )
        }
    }

    fun onInputItemClick(item: ActionItem) {
        // Tapping the active action again collapses the panel; otherwise the panel collapses and
        // the listener is asked, and the callback's results are ignored.
        if (currentAction == item.actionType) {
            setPanelState(0, 0, 0)
            return
        }
        hidePanelWithText(null)
        listener?.onActionItemRequested(
            item.actionType,
            object : ResultCallback<Boolean> {
                override fun onSuccess(result: Boolean) {}

                override fun onFailure(throwable: Throwable) {}
            })
    }

    /**
     * 监听到键盘高度变化时调用
     */
    fun onKeyboardHeightChanged(keyboardHeight: Int) {
        // Keyboard changes are ignored while the view is not visible.
        if (this.visibility != VISIBLE) {
            return
        }
        if (keyboardHeight > 0) {
            panelHeight = keyboardHeight
            setPanelState(
                1,
                2,
                keyboardHeight
            )
        } else {
            // Only the keyboard state collapses when the keyboard closes; closing it because the
            // emoji panel opened (status 2) keeps that panel.
            if (panelStatus == 1) {
                setPanelState(0, 0, 0)
            }
        }
    }

    /**
     * 内容主要是面板状态有三种, 根据状态来处理对应的状态和事件
     */
    fun setPanelState(status: Int, action: Int, panelHeight: Int) {
        // Example: repeated keyboard callbacks with the same height return here. lastPanelHeight
        // is stored before the status check, so a status other than 0, 1 or 2 only records the
        // height and refreshes the icons.
        if (panelStatus == status && currentAction == action && this.lastPanelHeight == panelHeight) {
            return
        }
        this.lastPanelHeight = panelHeight
        when (status) {
            0 -> {
                // Collapsing reports input disabled; the other two states report it enabled.
                listener?.onInputEnabledChanged(false)
                panelStatus = 0
                currentAction = 0
                switchPanel(
                    0,
                    panelHeight
                )
                hideSoftKeyboard()
            }
            1 -> {
                listener?.onInputEnabledChanged(true)
                panelStatus = 1
                // The keyboard state always records action 2, whatever action was passed in.
                currentAction = 2
                switchPanel(
                    2,
                    panelHeight
                )
                showSoftKeyboard()
            }
            2 -> {
                listener?.onInputEnabledChanged(true)
                panelStatus = 2
                currentAction = action
                switchPanel(
                    action,
                    panelHeight
                )
                hideSoftKeyboard()
            }
        }
        updateCheckedItems()
    }

    fun animatePanelHeight(height: Int) {
        // Starts from the container's current height, so a cancelled animation continues from the
        // height it had reached; 120 ms per change.
        val currentHeight = flContainer.layoutParams.height
        if (currentHeight == height) {
            return
        }

        if (heightAnimator?.isRunning == true) {
            heightAnimator!!.cancel()
        }

        heightAnimator = ValueAnimator.ofInt(currentHeight, height)
        heightAnimator!!.duration = 120
        heightAnimator!!.addUpdateListener { animation: ValueAnimator ->
            val newHeight = animation.animatedValue as Int
            flContainer.layoutParams.height = newHeight
            // Assigning the params again makes the container request a new layout with the new
            // height.
            flContainer.layoutParams = flContainer.layoutParams
        }
        heightAnimator!!.start()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Fires for every size change, including each frame of a height animation.
        listener?.onPanelHeightChanged(h)
    }

    // 点击事件业务层回调
    interface InputPanelListener {
        /**
         * The action code is the ActionItem's actionType; the callback passed from
         * onInputItemClick ignores its results.
         */
        fun onActionItemRequested(action: Int, callback: ResultCallback<Boolean>?)

        /**
         * Returning true makes sendMessage clear the input field.
         */
        fun onSendMessage(content: String?): Boolean

        /**
         * 当输入面板高度变化时回调，包括切换输入框和面板的过程中
         */
        fun onPanelHeightChanged(height: Int)

        fun onInputEnabledChanged(enable: Boolean)
    }

    companion object
}
