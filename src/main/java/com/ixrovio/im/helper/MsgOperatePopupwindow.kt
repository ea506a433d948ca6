/*
 * Builds a small popup for a recent-contact row, with a top-message item and a delete item. The
 * constructor creates the PopupWindow at a fixed height and sets the top-message label from
 * recent.isTop. It also wires both items, and each click runs the caller's callback and then
 * dismisses the popup. show must be called afterwards to display the popup beside an anchor view.
 */
package com.ixrovio.im.helper

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.msg.RecentContactsWrapper
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

/**
 * 文件描述：会话操作弹窗
 *
 */
class MsgOperatePopupwindow(
    contentView: View,
    recent: RecentContactsWrapper,
    private var popupHeight: Float = 94f,
    onSetMsgTop: (Boolean) -> Unit,
    deleteRecent: () -> Unit
) {

    /**
     * Height comes from popupHeight in dp, so the default 94 becomes 94 dp converted to pixels,
     * and the width wraps the content view.
     */
    private var popupWindow: PopupWindow = PopupWindow(
        contentView,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ScreenUtil.dp2px(popupHeight)
    )

    init {
        AppMethodBeat.i(45625)
        popupWindow.apply {
            // Focus, outside touch and a background drawable together let a tap outside the popup
            // close it.
            isFocusable = true
            isOutsideTouchable = true
            setBackgroundDrawable(BitmapDrawable())
        }
        val tvTopMsg: TextView? = contentView.findViewById(R.id.tvTopMsg)
        // tvDeleteRecent must exist in contentView or the !! throws. tvTopMsg is optional, and its
        // label and listener are skipped when it is absent.
        val tvDeleteRecent: TextView = contentView.findViewById<TextView>(R.id.tvDeleteRecent)!!
        if (!recent.isTop) {
            tvTopMsg?.text = "置顶"
        } else {
            tvTopMsg?.text = "取消置顶"
        }

        tvTopMsg?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 1478, 0).isSupported) return
                AppMethodBeat.i(45602)
                // Passes isTop as it was before any change, so the callback gets true for a
                // contact that is already on top and decides the new state itself.
                onSetMsgTop(recent.isTop)
                popupWindow.dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(45602)
            }
        })
        tvDeleteRecent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 1479, 0).isSupported) return
                AppMethodBeat.i(45610)
                deleteRecent()
                popupWindow.dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(45610)
            }
        })
        AppMethodBeat.o(45625)
    }

    fun show(showView: View) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(showView), this, false, 1480, 0).isSupported) return
        AppMethodBeat.i(45622)
        // Places the popup half the screen width to the right of the anchor's left edge and 40 dp
        // above its bottom edge, with gravity 0.
        popupWindow.showAsDropDown(
            showView,
            ScreenUtil.getScreenWidth() / 2,
            -ScreenUtil.dp2px(40f),
            0
        )
        AppMethodBeat.o(45622)
    }
}
