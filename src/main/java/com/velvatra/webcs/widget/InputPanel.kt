/*
 * A vertical container that stacks a stretchable spacer above an InputPanelView and relays events
 * between that inner panel and an outside InputPanelListener. Messages, action requests and height
 * changes from the inner panel are forwarded to listener, while its input-enabled changes switch
 * whether taps on the spacer are handled. show, hide, showMessage and showHint set this view's
 * visibility and then pass the matching command to the inner panel. onSizeChanged records the last
 * nonzero height in fullHeight, and adjustForKeyboard compares a new height against it to tell the
 * inner panel how much room a keyboard takes.
 */
package com.velvatra.webcs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.RequiresApi

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.webcs.common.ResultCallback

class InputPanel : LinearLayout {
    /**
     * Outer receiver of submitted messages, actions and height changes; while it is null, sends
     * report false and the other events are dropped.
     */
    internal var listener: InputPanelListener? = null
    /**
     * Zero until the first nonzero layout, so calling adjustForKeyboard before then passes a
     * negative difference to the inner panel.
     */
    private var fullHeight: Int = 0
    /**
     * Property initializers run before any secondary constructor body, so the listener objects
     * assigned in the constructors can already use this panel.
     */
    private val panelView: InputPanelView = InputPanelView(context)
    /**
     * Takes the leftover height above the inner panel (weight 1), so taps on the empty area over
     * the input can be caught.
     */
    private val spacer: View = View(context)
    private lateinit var spaceClickListener: View.OnClickListener

    /**
     * All four constructors wire the same listeners and layout; a change to one must be repeated
     * in the others.
     */
    constructor(context: Context) : super(context) {
        AppMethodBeat.i(28888);
        spaceClickListener = object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                AppMethodBeat.i(28860);
                showMessage(null)
                AutoTrackerHelper.onViewLongClick(v)
                AppMethodBeat.o(28860);
            }
        }
        panelView.listener = object : InputPanelView.InputPanelListener {
            override fun onSendMessage(message: String?): Boolean {
                AppMethodBeat.i(28848);
                // With no outer listener, the send is reported as not handled.
                val result = if (listener != null) listener!!.onMessageSubmit(message) else false
                AppMethodBeat.o(28848);
                return result
            }

            override fun onActionItemRequested(actionType: Int, resultCallback: ResultCallback<Boolean>?) {
                AppMethodBeat.i(28850);
                listener?.onAction(actionType, resultCallback)
                AppMethodBeat.o(28850);
            }

            override fun onInputEnabledChanged(enable: Boolean) {
                AppMethodBeat.i(28854);
                // Spacer taps are handled only while the inner panel reports input as enabled.
                setSpaceEnabled(enable)
                AppMethodBeat.o(28854);
            }

            override fun onPanelHeightChanged(panelHeight: Int) {
                AppMethodBeat.i(28852);
                // Sends the inner panel's new height with this container's current height, the
                // same pair onSizeChanged reports.
                listener?.onHeightChanged(panelHeight, this@InputPanel.height)
                AppMethodBeat.o(28852);
            }
        }
        orientation = VERTICAL
        // The spacer is added first so it sits above the panel; its weight lets the panel keep its
        // wrapped height at the bottom.
        addView(spacer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f))
        addView(panelView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // The spacer starts inactive until the inner panel reports input as enabled.
        setSpaceEnabled(false)
        AppMethodBeat.o(28888);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(28892);
        spaceClickListener = object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                AppMethodBeat.i(28860);
                showMessage(null)
                AutoTrackerHelper.onViewLongClick(v)
                AppMethodBeat.o(28860);
            }
        }
        panelView.listener = object : InputPanelView.InputPanelListener {
            override fun onSendMessage(message: String?): Boolean {
                AppMethodBeat.i(28848);
                val result = if (listener != null) listener!!.onMessageSubmit(message) else false
                AppMethodBeat.o(28848);
                return result
            }

            override fun onActionItemRequested(actionType: Int, resultCallback: ResultCallback<Boolean>?) {
                AppMethodBeat.i(28850);
                listener?.onAction(actionType, resultCallback)
                AppMethodBeat.o(28850);
            }

            override fun onInputEnabledChanged(enable: Boolean) {
                AppMethodBeat.i(28854);
                setSpaceEnabled(enable)
                AppMethodBeat.o(28854);
            }

            override fun onPanelHeightChanged(panelHeight: Int) {
                AppMethodBeat.i(28852);
                listener?.onHeightChanged(panelHeight, this@InputPanel.height)
                AppMethodBeat.o(28852);
            }
        }
        orientation = VERTICAL
        addView(spacer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f))
        addView(panelView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setSpaceEnabled(false)
        AppMethodBeat.o(28892);
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(28896);
        spaceClickListener = object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                AppMethodBeat.i(28860);
                showMessage(null)
                AutoTrackerHelper.onViewLongClick(v)
                AppMethodBeat.o(28860);
            }
        }
        panelView.listener = object : InputPanelView.InputPanelListener {
            override fun onSendMessage(message: String?): Boolean {
                AppMethodBeat.i(28848);
                val result = if (listener != null) listener!!.onMessageSubmit(message) else false
                AppMethodBeat.o(28848);
                return result
            }

            override fun onActionItemRequested(actionType: Int, resultCallback: ResultCallback<Boolean>?) {
                AppMethodBeat.i(28850);
                listener?.onAction(actionType, resultCallback)
                AppMethodBeat.o(28850);
            }

            override fun onInputEnabledChanged(enable: Boolean) {
                AppMethodBeat.i(28854);
                setSpaceEnabled(enable)
                AppMethodBeat.o(28854);
            }

            override fun onPanelHeightChanged(panelHeight: Int) {
                AppMethodBeat.i(28852);
                listener?.onHeightChanged(panelHeight, this@InputPanel.height)
                AppMethodBeat.o(28852);
            }
        }
        orientation = VERTICAL
        addView(spacer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f))
        addView(panelView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setSpaceEnabled(false)
        AppMethodBeat.o(28896);
    }

    @RequiresApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        AppMethodBeat.i(28901);
        spaceClickListener = object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                AppMethodBeat.i(28860);
                showMessage(null)
                AutoTrackerHelper.onViewLongClick(v)
                AppMethodBeat.o(28860);
            }
        }
        panelView.listener = object : InputPanelView.InputPanelListener {
            override fun onSendMessage(message: String?): Boolean {
                AppMethodBeat.i(28848);
                val result = if (listener != null) listener!!.onMessageSubmit(message) else false
                AppMethodBeat.o(28848);
                return result
            }

            override fun onActionItemRequested(actionType: Int, resultCallback: ResultCallback<Boolean>?) {
                AppMethodBeat.i(28850);
                listener?.onAction(actionType, resultCallback)
                AppMethodBeat.o(28850);
            }

            override fun onInputEnabledChanged(enable: Boolean) {
                AppMethodBeat.i(28854);
                setSpaceEnabled(enable)
                AppMethodBeat.o(28854);
            }

            override fun onPanelHeightChanged(panelHeight: Int) {
                AppMethodBeat.i(28852);
                listener?.onHeightChanged(panelHeight, this@InputPanel.height)
                AppMethodBeat.o(28852);
            }
        }
        orientation = VERTICAL
        addView(spacer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f))
        addView(panelView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setSpaceEnabled(false)
        AppMethodBeat.o(28901);
    }

    fun showMessage(text: String?) {
        AppMethodBeat.i(28881);
        // When hidden, show() runs first, which also calls panelView.show(), before the text is
        // passed on.
        if (visibility != View.VISIBLE)
            show()
        panelView.hidePanelWithText(text)
        AppMethodBeat.o(28881);
    }

    fun hide(){
        AppMethodBeat.i(28882);
        visibility = View.GONE
        // Sets GONE first, then tells the inner panel to hide its input view.
        panelView.hideInputView()
        AppMethodBeat.o(28882);
    }

    fun resetInput() {
        AppMethodBeat.i(28872);
        panelView.clearEmojiCache()
        AppMethodBeat.o(28872);
    }

    fun adjustForKeyboard(height: Int) {
        AppMethodBeat.i(28874);
        // Example: fullHeight 2000px and a new height of 1200px give diff 800, which is passed on;
        // a new height of 2000 or more gives 0 or a negative diff, which is passed on as well.
        val diff = fullHeight - height
        // Small height reductions (under 80dp) are not treated as a keyboard
        if (diff > 0 && diff < LuxScreenUtil.dp2px(80f)) {
            // At density 3, 80dp is 240px, so a drop of 100px returns here and the inner panel is
            // not told.
            AppMethodBeat.o(28874);
            return
        }
        panelView.onKeyboardHeightChanged(diff)
        AppMethodBeat.o(28874);
    }

    fun showHint(text: String?) {
        AppMethodBeat.i(28878);
        if (visibility != View.VISIBLE)
            show()
        // Same visibility step as showMessage, then the inner panel is asked to show the keyboard
        // with the given text.
        panelView.showKeyboardWithText(text)
        AppMethodBeat.o(28878);
    }

    fun show() {
        AppMethodBeat.i(28884);
        visibility = View.VISIBLE
        panelView.show()
        AppMethodBeat.o(28884);
    }

    fun setSpaceEnabled(enable: Boolean) {
        AppMethodBeat.i(28886);
        if (enable) {
            spacer.setOnClickListener(spaceClickListener)
        } else {
            spacer.setOnClickListener(null)
        }
        // Passing null to setOnClickListener does not clear clickable, so it is set here; an
        // unclickable, disabled spacer does not consume taps.
        spacer.isClickable = enable
        spacer.isEnabled = enable
        AppMethodBeat.o(28886);
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        AppMethodBeat.i(28875);
        super.onSizeChanged(w, h, oldw, oldh)
        // Skips the first layout (oldh 0) and any change to zero height, so only resizes of a
        // laid-out view are reported.
        if (h != 0 && oldh != 0 && listener != null)
            listener!!.onHeightChanged(panelView.height, height)
        // A zero height is not stored, so fullHeight keeps the last real size for
        // adjustForKeyboard.
        if (h != 0)
            fullHeight = h
        AppMethodBeat.o(28875);
    }

    /**
     * Implemented by the owner; onHeightChanged receives the inner panel's height first and this
     * container's height second.
     */
    interface InputPanelListener {
        fun onMessageSubmit(message: String?): Boolean
        fun onAction(actionType: Int, resultCallback: ResultCallback<Boolean>?)
        fun onHeightChanged(inputHeight: Int, fullHeight: Int)
    }


}
