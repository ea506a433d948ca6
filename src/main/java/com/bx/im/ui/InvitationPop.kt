/*
 * Shows a focusable, outside-touch-dismissable popup with a message and a close button, dropped
 * below an anchor view. Showing it registers an attach-state listener on the anchor, held through
 * a weak reference, so the popup dismisses itself when the anchor leaves its window. Dismissing
 * unregisters that listener and forgets the anchor, so the listener sits on at most one anchor at
 * a time.
 */
package com.bx.im.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.bx.im.R
import com.velvatra.util.log.LogUtil
import java.lang.ref.WeakReference

class InvitationPop(private val context: Context, var content: String?) :
    PopupWindow() {

    /**
     * Lazily created once, so the same listener instance is both added and removed;
     * removeOnAttachStateChangeListener only matches that exact object.
     */
    private val attachListenerLazy = lazy {
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                dismiss()
            }
        }
    }

    private val attachListener by attachListenerLazy

    private var anchorRef: WeakReference<View>? = null

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_invitation, null)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        isClippingEnabled = false
        setBackgroundDrawable(ColorDrawable())

        val tvContent = contentView.findViewById<TextView>(R.id.tvMsg)
        // content is read once here, so assigning content later does not change the shown text.
        tvContent?.text = content
        contentView.findViewById<View>(R.id.close)?.setOnClickListener { view ->
            dismiss()
        }

    }

    fun measureContentHeight(): Int {
        // Measuring with no size limits gives the content's natural size even before the popup is
        // shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        return contentView.measuredHeight
    }

    fun measureContentWidth(): Int {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        return contentView.measuredWidth
    }

    private fun removeAttachListener() {
        anchorRef?.get()?.let {
            it.removeOnAttachStateChangeListener(attachListener)
        }
    }

    override fun dismiss() {
        removeAttachListener()
        anchorRef = null
        // Any exception from the framework dismissal is logged and swallowed.
        try {
            super.dismiss()
        } catch (e: Exception) {
            LogUtil.d("InvitationPop dismiss error : ${e.message}")
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        if (anchor == null) {
            return
        }
        // A detached anchor has no window to show against, so nothing is shown.
        if (!ViewCompat.isAttachedToWindow(anchor)) {
            return
        }
        // Clears a listener left on a previous anchor before tracking the new one.
        removeAttachListener()
        anchorRef = WeakReference(anchor).also {
            it.get()?.addOnAttachStateChangeListener(attachListener)
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

}
