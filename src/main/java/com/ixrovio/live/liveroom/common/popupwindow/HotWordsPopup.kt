/*
 * Builds a vertical list of tappable lines from the room's hot words when it is created. A tap
 * reports the word to the listener and closes the popup, and show opens it just above the anchor.
 */
package com.ixrovio.live.liveroom.common.popupwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LiveHotWord

/**
 * The room's hot words over the landscape bottom bar: one line each, as the room gave them
 * ([LiveRepository.hotWords]); a tap hands the word on and closes the list.
 */
class HotWordsPopup(context: Context) : PopupWindow(context) {

    interface OnListPopupItemClickListener {
        fun onItemClick(liveHotWord: LiveHotWord)
    }

    private var listener: OnListPopupItemClickListener? = null

    init {
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#CC1E1E28"))
        }
        // The words are read once, at construction: later changes to the repository are not shown,
        // and a null list gives an empty popup.
        LiveRepository.sharedInstance.hotWords.orEmpty().forEach { word ->
            content.addView(TextView(context).apply {
                text = word.text
                setTextColor(Color.WHITE)
                setPadding(24, 16, 24, 16)
                // The listener gets the word before the popup closes.
                setOnClickListener {
                    listener?.onItemClick(word)
                    dismiss()
                }
            })
        }
        contentView = content
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setOnItemClickListener(listener: OnListPopupItemClickListener?) {
        this.listener = listener
    }

    /** Shows the list above [anchor]. */
    fun show(anchor: View) {
        val content = contentView
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // With x 0, the list's left edge lines up with the anchor's; the y offset puts the list's
        // bottom at the anchor's top.
        showAsDropDown(anchor, 0, -(anchor.height + content.measuredHeight))
    }
}
