/*
 * Shows a centered toast with a warning icon and a mobile-data message, optionally capped at a
 * number of displays until the next reset. Callers reach one shared object through instance, which
 * is built lazily on first access. show() checks its argument and the shared shownCount to decide
 * whether to call showToast(), which inflates a fresh view and reads the context getter each time.
 * Each method first asks PatchDispatcher, and when the reply reports isSupported, its result or an
 * early return replaces the rest of the body.
 */
package com.ixrovio.live.player.common

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.player.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.bx.bxui.toast.ToastCompat

class GprsTipToastHelper {

    /**
     * Number of toasts shown since the last reset(); it only grows while show() is given a
     * positive cap above it.
     */
    private var shownCount = 0

    companion object {

        /**
         * 持有单例对象
         */
        private val lazyInstance: Lazy<GprsTipToastHelper> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                // When the dispatcher reports support, its result becomes the singleton instead of
                // a new object, and SYNCHRONIZED mode lets only one thread run this block.
                val patchExecutor = PatchDispatcher.dispatch(
                    arrayOf(), null, false, 6811, 0
                )
                if (patchExecutor.isSupported) {
                    return@lazy patchExecutor.result as GprsTipToastHelper
                }

                return@lazy GprsTipToastHelper()
            }

        /**
         * 单例对象
         */
        @JvmStatic
        val instance: GprsTipToastHelper
            get() = run {
                val patchDispatch = PatchDispatcher.dispatch(
                    arrayOf(), this, false, 6812, 0
                )
                if (patchDispatch.isSupported) {
                    return@run patchDispatch.result as GprsTipToastHelper
                }

                return@run lazyInstance.value
            }
    }


    /**
     * 重置张数记录
     */
    fun reset() {
        shownCount = 0
    }

    /**
     *
     * @param count 张数
     */
    fun show(count: Int = 0) {
        val patchExecutor = PatchDispatcher.dispatch(
            arrayOf(count), this, false, 6813, 0
        )
        if (patchExecutor.isSupported) return

        // a count below 1 shows the toast on every call
        if (count < 1) {
            showToast()
        } else {
            // Example: calling show(2) three times without a reset displays two toasts, and the
            // third call does nothing until reset() sets shownCount back to 0.
            if (shownCount < count) {
                shownCount++
                showToast()
            }
        }
    }

    private fun showToast() {
        val patchExecutor = PatchDispatcher.dispatch(
            arrayOf(), this, false, 6813, 1
        )
        if (patchExecutor.isSupported) return

        val toast = ToastCompat.makeText(context, "", Toast.LENGTH_SHORT)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A new view is inflated on every call, so each toast has its own layout.
        val view = inflater.inflate(R.layout.xxq_player_gprs_toast_common_layout, null)
        val tvMsg = view.findViewById<TextView>(R.id.tv_msg)
        IconFontUtils.applyIconFont(view.findViewById<TextView>(R.id.icon_font), R.string.live_icon_gprs_warning)
        tvMsg?.setText(R.string.live_boardcast_with_gprs_mode)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.setView(view)
        toast.show()
    }

    private val context: Context get() = run {
        val patchExecutor = PatchDispatcher.dispatch(
            arrayOf(), this, false, 6813, 2
        )
        if (patchExecutor.isSupported) {
            return@run patchExecutor.result as Context
        }

        return@run EnvironmentService.getInstance().getContext()
    }

}
