/*
 * Holds the latest scheme and draws it in a single overlay TextView. Every view change is posted
 * to the main looper, so callers may use any thread. updateScheme may run before createWindow; the
 * overlay shows the stored scheme once it is added.
 */
package com.velvatra.debug.schemewatch

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

/** The small window over the app that shows the scheme of the page in front. */
object SchemeWatchWindowUtil {

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The latest scheme, kept even while there is no window.
     */
    private var current: SchemeWatchMo? = null

    /**
     * Stays null until createWindow's posted block has run.
     */
    @JvmStatic
    var window: TextView? = null
        private set

    @JvmStatic
    fun createWindow(context: Context?) {
        // The application context keeps the overlay from holding an activity; a null context does
        // nothing.
        val appContext = context?.applicationContext ?: return
        mainHandler.post {
            // This check runs inside the posted block, so two quick createWindow calls still add
            // only one overlay.
            if (window != null) {
                return@post
            }
            val view = TextView(appContext)
            view.setBackgroundColor(0xCC000000.toInt())
            view.setTextColor(Color.WHITE)
            view.textSize = 11f
            view.setPadding(12, 6, 12, 6)
            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT
            )
            params.gravity = Gravity.TOP or Gravity.START
            val wm = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.addView(view, params)
            window = view
            // Shows a scheme that was set before the window existed.
            show(current)
        }
    }

    @JvmStatic
    fun updateScheme(mo: SchemeWatchMo) {
        current = mo
        // The posted block reads current when it runs, so after rapid updates the latest scheme
        // wins.
        mainHandler.post { show(current) }
    }

    @JvmStatic
    fun showWindow() {
        mainHandler.post { window?.visibility = View.VISIBLE }
    }

    @JvmStatic
    fun hideWindow() {
        mainHandler.post { window?.visibility = View.GONE }
    }

    private fun show(mo: SchemeWatchMo?) {
        val view = window ?: return
        // With an empty desc only the scheme shows; with desc "home" the scheme and "home" appear
        // on two lines.
        view.text = if (mo == null) "" else if (mo.desc.isEmpty()) mo.scheme else mo.scheme + "\n" + mo.desc
    }
}
