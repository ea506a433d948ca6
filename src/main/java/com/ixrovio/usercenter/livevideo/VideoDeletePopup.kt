/*
 * Shows a small popup below an anchor view with one delete action and forwards its events to an
 * OnDeleteVideoListener. initPopupWindow stores the listener, inflates the layout, sets dismissal
 * on outside touches and shows the popup at once. Tapping delete calls onDelete and then dismisses
 * the popup. Every dismissal calls onDismiss, so onDelete is always followed by onDismiss.
 */
package com.ixrovio.usercenter.livevideo

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.ixrovio.usercenter.R

class VideoDeletePopup {
    private lateinit var listener: OnDeleteVideoListener

    private lateinit var popupWindow: PopupWindow


    fun initPopupWindow(activity: Activity, anchorView: View, listener: OnDeleteVideoListener) {
        this.listener = listener
        val bgView = View.inflate(activity, R.layout.delete_video_popup_window, null)
        bgView.findViewById<TextView>(R.id.delete_video)!!.setOnClickListener(DeleteClickListener(this))
        popupWindow = PopupWindow(bgView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.contentView = bgView
        popupWindow.isTouchable = true
        // Sets an empty ColorDrawable as the background, so the window's background is
        // transparent.
        popupWindow.setBackgroundDrawable(ColorDrawable())
        // Touches outside the content's bounds dismiss the popup and are consumed. Touches inside
        // pass through to the delete view.
        popupWindow.setTouchInterceptor { v, event ->
            if (event.x < 0 || event.x > v.width
                || event.y < 0 || event.y > v.height) {
                popupWindow.dismiss()
                true
            } else {
                false
            }
        }
        popupWindow.setOnDismissListener(DismissListener(this))
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true

        popupWindow.showAsDropDown(anchorView)
    }

    class DeleteClickListener(private val owner: VideoDeletePopup) : View.OnClickListener {
        override fun onClick(v: View?) {
            // onDelete runs before dismiss, so the listener sees onDelete first and then
            // onDismiss.
            owner.listener.onDelete()
            owner.popupWindow.dismiss()
        }
    }

    class DismissListener(private val owner: VideoDeletePopup) : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            owner.listener.onDismiss()
        }
    }
}
