/*
 * Reports the visible bottom of an activity window through an invisible popup that is zero pixels
 * wide and full height. Each global layout of the popup content reads the visible display frame
 * and, after a 40 ms debounce on the main looper, passes its bottom to the listener. showPopup
 * posts the popup onto the decor view and registers an attach listener that re-shows it on attach
 * and hides it on detach. dismiss and release remove that listener so the popup stays hidden.
 */
package com.velvatra.webcs.keyboard

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

import com.velvatra.util.log.LogUtil

import java.lang.ref.WeakReference

class KeyBoardObserver constructor(val activity: Activity) : PopupWindow(),
    ViewTreeObserver.OnGlobalLayoutListener {

    private var keyboardListener: KeyboardListener? = null

    private var decorViewRef: WeakReference<View>? = null
    private val contentView: View = View(activity)
    private var pendingShow: Runnable? = null
    private val attachListener: View.OnAttachStateChangeListener by lazy {
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                showPopup()
            }

            override fun onViewDetachedFromWindow(v: View) {
                dismissPopup()
            }
        }
    }

    init {
        setContentView(contentView)
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
        setBackgroundDrawable(ColorDrawable(0))
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // These modes let the soft keyboard resize the popup window, so its visible frame changes
        // when the keyboard opens.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = INPUT_METHOD_NEEDED
    }

    fun setListener(listener: KeyboardListener?) {
        keyboardListener = listener
        // Calling this when the popup is already on screen leaves it alone.
        showPopup()
    }

    fun release() {
        handler.removeCallbacksAndMessages(null)
        // Cancels a show that is still waiting to run and stops the automatic re-show.
        pendingShow?.let { decorViewRef?.get()?.removeCallbacks(it) }
        removeAttachListener()
        if (isShowing) {
            try {
                dismiss()
            } catch (e: Exception) {
                LogUtil.d("KeyBoardObserver detach:" + e.message)
            }
        }
    }

    override fun dismiss() {
        // Removing the attach listener first keeps a later re-attach of the decor view from
        // showing the popup again.
        removeAttachListener()
        dismissPopup()
    }

    private fun dismissPopup() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            LogUtil.d("KeyBoardObserver dismiss:" + e.message)
        }
    }

    fun removeAttachListener() {
        decorViewRef?.get()?.removeOnAttachStateChangeListener(attachListener)
    }

    fun showPopup() {
        if (isShowing) {
            return
        }
        val window = activity.window
        val decorView = window.decorView
        decorViewRef = WeakReference(decorView)
        // Removing before adding keeps one registration however often showPopup runs.
        decorView.removeOnAttachStateChangeListener(attachListener)
        decorView.addOnAttachStateChangeListener(attachListener)
        val show = Runnable {
            try {
                showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0)
            } catch (e: java.lang.Exception) {
                LogUtil.d("KeyBoardObserver:" + e.message)
            }
        }
        pendingShow = show
        // Posted rather than shown directly so showAtLocation runs after the decor view's current
        // pass; release can still cancel it through pendingShow.
        decorView.post(show)
    }

    private val messageWhat = 1

    private val handler =
        Handler(Looper.getMainLooper(), Handler.Callback { msg ->
            if (msg.what == messageWhat) {
                keyboardListener?.also {
                    it.onHeightChanged(msg.arg1)
                }
            }
            true
        })

    //将可见区域的底部位置延迟40ms通知给监听器
    override fun onGlobalLayout() {
        val r = Rect()
        contentView.getWindowVisibleDisplayFrame(r)
        val bottom = r.bottom
        // A zero bottom is dropped and never reaches the listener.
        if (bottom == 0) {
            return
        }
        // Each layout cancels the pending report, so only the last one in a 40 ms quiet window is
        // sent: layouts at 0, 10 and 20 ms give one callback near 60 ms with the latest bottom.
        handler.removeMessages(messageWhat)
        val message = handler.obtainMessage(messageWhat)
        message.arg1 = bottom
        handler.sendMessageDelayed(message, 40)
    }


}
