/*
 * Makes a dialog's window full screen and reports keyboard open and close events to a callback.
 * attachKeyboard passes a listener to KeyboardUtil.attach. It keeps the OnGlobalLayoutListener
 * that call returns, plus a weak reference to the activity. detachKeyboard removes that listener
 * from the activity's content view observer and drops the reference, so it should follow
 * attachKeyboard. Every method returns early when PatchDispatcher reports the call as supported.
 */
package com.ixrovio.briralio.util

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.keyboard.IPanelStatusListener
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.avenger.base.PatchDispatcher
import java.lang.ref.WeakReference

/**
 * Dialog通用方法,包括：
 * 1.键盘的显示隐藏监听
 * 2.全屏
 */
class XxqDialogHelper {

    /**
     * A weak reference, so the helper does not keep the Activity alive. If the Activity has been
     * collected, detachKeyboard cannot reach its content view.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Holds the value returned by KeyboardUtil.attach. A second attach overwrites it, so only the
     * latest one can be removed.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * 全屏
     * @param dialog Dialog
     */
    fun fullScreenWindow(dialog: Dialog?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog), this, false, 6517, 0).isSupported) {
            return
        }
        AppMethodBeat.i(36971)
        // Does nothing when the dialog or its window is null.
        dialog?.window?.also {
            it.decorView.setPadding(0, 0, 0, 0)
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            // The modified attributes must be set back on the window for the MATCH_PARENT size to
            // apply.
            it.attributes = lp
            // From API 23 up, the layout extends under a transparent status bar. Below that
            // version, only the padding and size change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                var flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                flag = flag or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                it.decorView.systemUiVisibility = flag
                // This flag is required for statusBarColor to take effect.
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                it.statusBarColor = Color.TRANSPARENT
            }
        }
        AppMethodBeat.o(36971)
    }


    /**
     * 键盘的显示隐藏监听
     * @param dialogFragment DialogFragment
     * @param keyboardBlock Function1<Boolean, Unit>
     */
    fun attachKeyboard(dialogFragment: DialogFragment?, keyboardBlock: (isEnable: Boolean) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialogFragment, keyboardBlock), this, false, 6517, 1).isSupported) {
            return
        }
        AppMethodBeat.i(36972)
        // If the fragment has no activity, nothing is registered and both fields keep their
        // previous values.
        val activity: Activity? = dialogFragment?.activity
        activity?.also {
            activityRef = WeakReference(activity)
            globalLayoutListener = KeyboardUtil.attach(activity, object : IPanelStatusListener {
                // Height reporting is unused; only the open or closed state is forwarded to
                // keyboardBlock.
                override fun getHeight(): Int = 0
                override fun onKeyboardHeightChanged(height: Int) {
                }

                override fun onKeyboardStatusChanged(isOpen: Boolean) {
                    // The anonymous listener makes its own dispatch check with id 6515 before
                    // invoking keyboardBlock.
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(isOpen), this, false, 6515, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(36963)
                    keyboardBlock.invoke(isOpen)
                    AppMethodBeat.o(36963)
                }
            }, null)
        }
        AppMethodBeat.o(36972)
    }

    /**
     * 解除键盘监听
     */
    fun detachKeyboard() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6517, 2).isSupported) {
            return
        }
        AppMethodBeat.i(36975)
        val contentView = activityRef?.get()?.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
        // If the activity is gone, the listener is not removed. globalLayoutListener itself is
        // never cleared.
        contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        activityRef = null
        AppMethodBeat.o(36975)
    }

}
