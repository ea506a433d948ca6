/*
 * Builds a popup of four labelled switches, one per barrage kind, from the states given at
 * construction. Each toggle calls the matching OnSwitchListener method, and show places the list
 * above the anchor with its right edge at anchorRight.
 */
package com.ixrovio.live.liveroom.common.popupwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Switch

/**
 * The landscape bottom bar's barrage switches (all barrage, public, noble and guard barrage),
 * shown above the setting button whose right edge [anchorRight] gives; each change goes to the
 * [OnSwitchListener].
 */
class BarrageSwitchPopup(
    context: Context,
    private val anchorRight: Int,
    barrageOn: Boolean,
    publicBarrageOn: Boolean,
    nobleBarrageOn: Boolean,
    guardBarrageOn: Boolean
) : PopupWindow(context) {

    private var listener: OnSwitchListener? = null

    init {
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#CC1E1E28"))
        }
        // The listener is read at toggle time, so one set after construction still gets every
        // change.
        content.addView(switch(context, "弹幕", barrageOn) { listener?.onBarrageChanged(it) })
        content.addView(switch(context, "公屏弹幕", publicBarrageOn) { listener?.onPublicBarrageChanged(it) })
        content.addView(switch(context, "贵族弹幕", nobleBarrageOn) { listener?.onNobleBarrageChanged(it) })
        content.addView(switch(context, "守护弹幕", guardBarrageOn) { listener?.onGuardBarrageChanged(it) })
        contentView = content
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        // Focusable and touchable outside: a tap outside the popup closes it.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun switch(context: Context, label: String, on: Boolean, changed: (Boolean) -> Unit) =
        Switch(context).apply {
            text = label
            setTextColor(Color.WHITE)
            // The state is set before the listener is attached, so the starting values are not
            // reported as changes.
            isChecked = on
            setOnCheckedChangeListener { _: CompoundButton, checked: Boolean -> changed(checked) }
        }

    fun setOnSwitchListener(listener: OnSwitchListener?) {
        this.listener = listener
    }

    /** Shows the switches above [anchor], their right edge at the setting button's. */
    fun show(anchor: View) {
        val content = contentView
        // Measured before showing, because the offsets below need the popup's size.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // The offset is from the anchor's left edge: with anchorRight 1000, anchor.left 900 and a
        // width of 300, x is -200, so the popup spans 700 to 1000. The y offset lifts it by its
        // own height plus the anchor's, so its bottom meets the anchor's top.
        val x = anchorRight - anchor.left - content.measuredWidth
        showAsDropDown(anchor, x, -(anchor.height + content.measuredHeight))
    }
}
