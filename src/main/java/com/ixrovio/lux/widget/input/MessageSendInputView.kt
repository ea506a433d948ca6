/*
 * Shows a title, an editable text field and a send label that turns into a countdown once tapped
 * and cannot be clicked until the countdown ends. init reads the texts, hint, label formats and
 * countdown length from XML attributes. Title, send and timing text fall back to string resources.
 * The click resets remainingCount and starts doCountdownTick, which reschedules itself every
 * second through postDelayed. refreshSendButton compares remainingCount with timingMax to choose
 * between the countdown label and the idle label.
 */
package com.ixrovio.lux.widget.input

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class MessageSendInputView constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Countdown length in ticks of one second. The default of 10 is replaced by the XML attribute
     * when one is given.
     */
    private var timingMax = 10
    /**
     * Equal to timingMax while idle; from 1 up to timingMax minus 1 while counting down.
     */
    private var remainingCount = timingMax
    private lateinit var sendTxt: String
    private lateinit var timeTxt: String

    init {
        AppMethodBeat.i(10025)
        LayoutInflater.from(getContext()).inflate(R.layout.llux_message_send_input_view, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MessageSendInputView)
        setTitleTxt(typedArray.getString(R.styleable.MessageSendInputView_llux_message_send_input_title_txt))
        setEditHint(typedArray.getString(R.styleable.MessageSendInputView_llux_message_send_input_edit_hint))
        setEditTxt(typedArray.getString(R.styleable.MessageSendInputView_llux_message_send_input_edit_txt))
        setSendTxt(typedArray.getString(R.styleable.MessageSendInputView_llux_message_send_input_send_txt))
        setTimingTxt(typedArray.getString(R.styleable.MessageSendInputView_llux_message_send_input_timing_txt))
        // The current timingMax is passed as the default, so a missing attribute keeps 10.
        setTimingMax(typedArray.getInt(R.styleable.MessageSendInputView_llux_message_send_input_timing_max, timingMax))
        typedArray.recycle()
        // Has to run after setSendTxt, because refreshSendButton reads the lateinit sendTxt in its
        // idle branch.
        setupSendClick()
        AppMethodBeat.o(10025)
    }

    private fun setupSendClick() {
        AppMethodBeat.i(10016)
        remainingCount = timingMax
        refreshSendButton()
        findViewById<TextView>(R.id.messageSendInputSend)!!.setOnClickListener { view ->
            AppMethodBeat.i(9969)
            remainingCount = timingMax
            // The first tick runs at once. With timingMax 10 the label shows 9 down to 1 once per
            // second, and one second after 1 the count resets to 10 and the button is re-enabled
            // with no tick left pending.
            doCountdownTick()
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(9969)
        }
        AppMethodBeat.o(10016)
    }

    fun setTitleTxt(titleTxt: CharSequence?) {
        AppMethodBeat.i(10017)
        val titleView = findViewById<TextView>(R.id.messageSendInputTitle)!!
        titleView.text = titleTxt ?: resources.getString(R.string.llux_message_send_input_title)
        AppMethodBeat.o(10017)
    }

    fun setEditHint(hint: CharSequence?) {
        AppMethodBeat.i(10019)
        val editText = findViewById<AppCompatEditText>(R.id.messageSendInputEdit)!!
        // A null hint becomes an empty string instead of a resource fallback, unlike the title,
        // send and timing text.
        editText.hint = hint ?: ""
        AppMethodBeat.o(10019)
    }

    fun setEditTxt(txt: CharSequence?) {
        AppMethodBeat.i(10020)
        val editText = findViewById<AppCompatEditText>(R.id.messageSendInputEdit)!!
        editText.setText(txt ?: "")
        AppMethodBeat.o(10020)
    }

    fun setSendTxt(txt: String?) {
        AppMethodBeat.i(10021)
        // Only stored here; the label shows it at the next refreshSendButton call that lands in
        // the idle branch.
        sendTxt = txt ?: resources.getString(R.string.llux_message_send_input_send)
        AppMethodBeat.o(10021)
    }

    fun setTimingTxt(txt: String?) {
        AppMethodBeat.i(10022)
        // Used as a String.format pattern, with remainingCount as its only argument.
        timeTxt = txt ?: resources.getString(R.string.llux_message_send_input_timing)
        AppMethodBeat.o(10022)
    }

    /**
     * Changes neither remainingCount nor the label. A value of 0 or less keeps the previous
     * maximum.
     */
    fun setTimingMax(max: Int) {
        if (max <= 0) {
            return
        }
        timingMax = max
    }

    // Counts down once per second to one, then resets, stopping if the hosting activity is going away
    private fun doCountdownTick() {
        AppMethodBeat.i(10014)
        val context = context
        // With a non-Activity context the tick always goes on. For a finishing or destroyed
        // Activity it posts nothing, and remainingCount stays at its last value.
        val isNotDestroyed = if (context is Activity) !(context.isFinishing or context.isDestroyed) else true
        if (isNotDestroyed) {
            // With timingMax 3, the tap sets 3 and the first tick shows 2. One second later the
            // label shows 1, and one second after that the count resets to 3 and the label goes
            // back to sendTxt.
            if (remainingCount > 1) {
                remainingCount--
                refreshSendButton()
                postDelayed({
                    AppMethodBeat.i(9924)
                    doCountdownTick()
                    AppMethodBeat.o(9924)
                }, 1000)
            } else {
                remainingCount = timingMax
                refreshSendButton()
            }
        }
        AppMethodBeat.o(10014)
    }

    fun refreshSendButton() {
        AppMethodBeat.i(10024)
        // The strict bounds send remainingCount equal to timingMax, and any value outside 1 to
        // timingMax minus 1, to the clickable idle label.
        if (remainingCount < timingMax && remainingCount > 0) {
            findViewById<TextView>(R.id.messageSendInputSend)!!.text = String.format(timeTxt, remainingCount)
            findViewById<TextView>(R.id.messageSendInputSend)!!.setTextColor(ContextCompat.getColor(context, R.color.llux_ff999999))
            findViewById<TextView>(R.id.messageSendInputSend)?.isClickable = false
        } else {
            findViewById<TextView>(R.id.messageSendInputSend)!!.text = sendTxt
            findViewById<TextView>(R.id.messageSendInputSend)!!.setTextColor(ContextCompat.getColor(context, R.color.llux_ff5283ff))
            findViewById<TextView>(R.id.messageSendInputSend)?.isClickable = true
        }
        AppMethodBeat.o(10024)
    }

    companion object
}
