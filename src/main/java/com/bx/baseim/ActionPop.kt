package com.bx.baseim

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A small popup of actions, one row each; a tap on a row runs its callback and closes the popup.
 */
class ActionPop(private val context: Context) : PopupWindow(
    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
) {
    private val list = LinearLayout(context)

    init {
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.parseColor("#FF333340"))
        contentView = list
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun addActions(actions: List<ActionBean>) {
        for (action in actions) {
            val row = TextView(context)
            row.text = action.actionTag
            row.setTextColor(Color.WHITE)
            val pad = (12 * context.resources.displayMetrics.density).toInt()
            row.setPadding(pad * 2, pad, pad * 2, pad)
            row.setOnClickListener {
                action.callBack?.invoke(this, action.actionTag ?: "")
                dismiss()
            }
            list.addView(row)
        }
    }

    /** Shows the popup under [anchor], [offsetY] pixels below it, centred on it. */
    fun show2(anchor: View, offsetY: Int) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val xOff = (anchor.width - contentView.measuredWidth) / 2
        showAsDropDown(anchor, xOff, offsetY, Gravity.LEFT)
    }
}
