/*
 * Chat input bar whose send button slides in when the text field has content and slides out when
 * it is empty, next to a switch that flips between emoji and text icons. A text watcher feeds
 * updateSendState, which skips repeats by comparing against the send view's tag and then calls
 * expand or shrink. Each of these runs one of two ValueAnimators. Their update listeners call
 * applyProgress, which moves the edit field's and the switch's end margins and fades and scales
 * the send view. Listeners are removed on detach and added back on attach.
 */
package com.elralix.zedui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elralix.zedui.R
import com.elralix.zedui.widget.utils.DensityUtil

class ChatInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val inputEdit: EditText
    private val modeSwitch: ImageView
    private val sendText: TextView

    private val animDuration = 200L
    private val buttonWidth = DensityUtil.systemDpToPx(64f)
    /**
     * Room opened at full progress: the button width plus a 12dp gap. At progress 0.5 both margins
     * become 38dp in pixels.
     */
    private val expandedMargin = buttonWidth + DensityUtil.systemDpToPx(12f)

    private val expandAnim: ValueAnimator
    private val shrinkAnim: ValueAnimator

    /**
     * The listeners are kept in fields so that onAttachedToWindow can add them back after
     * onDetachedFromWindow has removed them all.
     */
    private lateinit var expandListener: Animator.AnimatorListener
    private lateinit var expandUpdateListener: ValueAnimator.AnimatorUpdateListener
    private lateinit var shrinkListener: Animator.AnimatorListener
    private lateinit var shrinkUpdateListener: ValueAnimator.AnimatorUpdateListener

    /**
     * Returns "" when the editable is null.
     */
    val currentContent: String
        get() = if (inputEdit.text == null) "" else inputEdit.text.toString()

    /**
     * Reads the Boolean kept in the switch's tag, which starts true and is negated on each click.
     */
    val currentMode: Boolean
        get() = modeSwitch.tag as Boolean

    init {
        inflate(context, R.layout.view_chat_input, this)
        inputEdit = findViewById(R.id.etInput)
        modeSwitch = findViewById(R.id.ivModeChange)
        sendText = findViewById(R.id.tvSend)

        inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Null or empty text passes false. updateSendState also checks the field's own
                // text.
                if (s != null && s.isNotEmpty()) {
                    updateSendState(true)
                } else {
                    updateSendState(false)
                }
            }
        })

        // The mode flag lives in the tag. Each click negates it, swaps the icon and passes the new
        // value to modeChangeListener.
        modeSwitch.tag = true
        modeSwitch.setOnClickListener {
            val emojiUI = !(modeSwitch.tag as Boolean)
            updateModeIcon(emojiUI)
            modeSwitch.tag = emojiUI
            modeChangeListener?.onModeChanged(emojiUI)
        }

        // The send state starts false, so the first non-empty text leads to an expand.
        sendText.tag = false

        expandAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animDuration
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    sendText.isClickable = false
                    sendText.visibility = View.VISIBLE
                    sendText.alpha = 0f
                    // Scaling pivots at buttonWidth pixels from the view's left edge, so the view
                    // grows and shrinks about that x position.
                    sendText.pivotX = buttonWidth
                    sendText.scaleX = 0f
                }

                override fun onAnimationEnd(animation: Animator) {
                    sendText.isClickable = true
                    sendText.alpha = 1f
                    sendText.scaleX = 1f
                    // Android also calls onAnimationEnd after cancel(). A cancelled expand
                    // therefore snaps to the fully expanded state before the shrink starts from 1.
                    applyProgress(1f)
                }
            }.also { expandListener = it })
            addUpdateListener(ValueAnimator.AnimatorUpdateListener { anim ->
                applyProgress(anim.animatedFraction)
            }.also { expandUpdateListener = it })
        }

        shrinkAnim = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = animDuration
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    sendText.isClickable = false
                    sendText.alpha = 1f
                    sendText.pivotX = buttonWidth
                    sendText.scaleX = 1f
                }

                // This also runs when the shrink is cancelled. It leaves the view GONE at progress
                // 0, and the expand start listener then makes it visible again.
                override fun onAnimationEnd(animation: Animator) {
                    sendText.isClickable = false
                    sendText.visibility = View.GONE
                    sendText.alpha = 0f
                    sendText.pivotX = buttonWidth
                    sendText.scaleX = 0f
                    applyProgress(0f)
                }
            }.also { shrinkListener = it })
            // animatedFraction runs from 0 to 1 whatever the value range, so it is inverted here.
            // At fraction 0.25 the progress is 0.75.
            addUpdateListener(ValueAnimator.AnimatorUpdateListener { anim ->
                applyProgress(1f - anim.animatedFraction)
            }.also { shrinkUpdateListener = it })
        }
    }

    private fun expand() {
        // The opposite animation is cancelled first so the two never drive applyProgress together.
        // The isRunning check keeps repeated calls from restarting a run that is already going.
        if (shrinkAnim.isRunning) {
            shrinkAnim.cancel()
        }
        if (!expandAnim.isRunning) {
            expandAnim.start()
        }
    }

    private fun shrink() {
        if (expandAnim.isRunning) {
            expandAnim.cancel()
        }
        if (!shrinkAnim.isRunning) {
            shrinkAnim.start()
        }
    }

    private fun updateModeIcon(emojiUI: Boolean) {
        modeSwitch.setImageResource(if (emojiUI) R.drawable.ic_chat_mode_emoji else R.drawable.ic_chat_mode_text)
    }

    private fun updateSendState(isClickable: Boolean) {
        // Active only when the caller allows it and the field really has text.
        val active = isClickable && inputEdit.text.isNotEmpty()
        // Returns if the state is unchanged, so typing more characters does not restart an
        // animation.
        if (sendText.tag == active) return
        sendText.tag = active

        if (active) {
            expand()
        } else {
            shrink()
        }
    }

    private fun applyProgress(progress: Float) {
        // The layout params are set again each frame so the new margin is applied. At progress 0.2
        // both margins become 0.2 × expandedMargin, truncated to an int.
        val editParams = inputEdit.layoutParams as LayoutParams
        editParams.marginEnd = (expandedMargin * progress).toInt()
        inputEdit.layoutParams = editParams

        val switchParams = modeSwitch.layoutParams as LayoutParams
        switchParams.marginEnd = (expandedMargin * progress).toInt()
        modeSwitch.layoutParams = switchParams

        sendText.alpha = 1f * progress
        sendText.scaleX = progress
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Animator.getListeners returns null after removeAllListeners. A view reattached after
        // detach gets its stored listeners back here, while on the first attach the listeners from
        // init are still present.
        if (expandAnim.listeners == null) {
            expandAnim.addListener(expandListener)
            expandAnim.addUpdateListener(expandUpdateListener)
        }
        if (shrinkAnim.listeners == null) {
            shrinkAnim.addListener(shrinkListener)
            shrinkAnim.addUpdateListener(shrinkUpdateListener)
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling before the listeners are removed lets the end callback run, so the views
        // settle in a final state.
        if (expandAnim.isRunning) {
            expandAnim.cancel()
        }
        expandAnim.removeAllUpdateListeners()
        expandAnim.removeAllListeners()
        if (shrinkAnim.isRunning) {
            shrinkAnim.cancel()
        }
        shrinkAnim.removeAllUpdateListeners()
        shrinkAnim.removeAllListeners()
        super.onDetachedFromWindow()
    }

    /**
     * Installs the click handler on the send view.
     */
    fun setSendClickListener(listener: OnClickListener?) {
        sendText.setOnClickListener(listener)
    }

    interface OnModeChangeListener {
        fun onModeChanged(emojiUI: Boolean)
    }

    /**
     * Called with the new mode after each click on the switch.
     */
    var modeChangeListener: OnModeChangeListener? = null
}
