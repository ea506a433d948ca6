package com.bx.baseim

import android.content.Context
import android.view.WindowManager
import com.bx.baseim.avchatfloat.AVChatFloatView

/**
 * Keeps the floating window of an audio or video chat that went to the background: the call
 * screen hands its call over to it, and a new call screen takes it away. While it shows, a call is
 * in progress.
 */
class AvChatWindowManager private constructor() {

    private var floatView: AVChatFloatView? = null

    fun isInCall(): Boolean = floatView != null

    /** Shows the call's window (mode 1 audio, 2 video) over the app, counting from timeBase; the
     * window shows the video preview of a video call itself. */
    fun showAvChatWindow(
        context: Context, mode: Int, isConnected: Boolean, timeBase: Long, showPreview: Boolean
    ): AVChatFloatView? {
        removeFloatView()
        val appContext = context.applicationContext
        val view = AVChatFloatView(appContext, mode, isConnected, timeBase)
        (appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(view, view.layoutParams)
        floatView = view
        return view
    }

    fun removeFloatView() {
        val view = floatView ?: return
        floatView = null
        (view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(view)
    }

    companion object {
        private val instance = AvChatWindowManager()

        @JvmStatic
        fun getInstance(): AvChatWindowManager = instance
    }
}
