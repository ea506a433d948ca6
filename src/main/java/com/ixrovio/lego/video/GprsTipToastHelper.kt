/*
 * Shows a centered toast warning that video is playing over mobile data, with a per-instance
 * counter that can cap how often it appears. Callers reach one shared helper through the
 * companion's lazily built instance, so that counter is shared by every caller of the instance.
 * show decides whether to display, showToast inflates the custom layout and fills icon and text,
 * and the context getter supplies the application context on every call. Each method first asks
 * PatchDispatcher and, when it reports the call as supported, skips its own body.
 */
package com.ixrovio.lego.video

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.R
import com.ixrovio.lego.iconfont.IconFontUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.bx.bxui.toast.ToastCompat

class GprsTipToastHelper {
    /**
     * Counts toasts shown under a limit; it only grows and is never reset here, so once it reaches
     * the limit, later calls with that limit stay silent.
     */
    private var count = 0 // 弹窗次数

    fun show(maxTipCount:Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(maxTipCount), this, false, 7104, 0).isSupported) {
            return
        }
        AppMethodBeat.i(43425)
        // A limit below 1 means unlimited and leaves count alone, e.g. 0 shows every time; with 2,
        // the first two calls show and the third does nothing.
        if (maxTipCount< 1) {
            showToast()
        }else{
            if(count<maxTipCount) {
                count +=1
                showToast()
            }
        }
        AppMethodBeat.o(43425)
    }

    private fun showToast() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7104, 1).isSupported) {
            return
        }
        AppMethodBeat.i(43427)
        // Text is left empty because the toast's view is replaced with the inflated layout below.
        val currentToast = ToastCompat.makeText(context, "", Toast.LENGTH_SHORT)



        // A missing inflater service closes the trace bracket before throwing, so i/o calls stay
        // paired.
        val systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ?: run {
            AppMethodBeat.o(43427)
            throw TypeCastException("null cannot be cast to non-null type android.view.LayoutInflater")
        }
        val view = (systemService as LayoutInflater).inflate(R.layout.lego_gprs_state_toast_common_layout, null)


        // requireViewById throws if tv_msg is absent from the layout, while the icon lookup on the
        // next line uses findViewById.
        val tvMsg = view.requireViewById<TextView>(R.id.tv_msg)
        IconFontUtils.setIcon(view.findViewById<TextView>(R.id.icon_font), R.string.icon_gprs_warning)
        val banktype = "正在使用流量播放"
        tvMsg.text = banktype
        currentToast.setGravity(Gravity.CENTER, 0, 0)
        currentToast.setView(view)
        currentToast.show()
        AppMethodBeat.o(43427)
    }

    /**
     * Not cached: each read fetches the context from EnvironmentService again.
     */
    private val context: Context
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7104, 2)
            if (patchResult.isSupported) {
                return patchResult.result as Context
            }
            AppMethodBeat.i(43429)
            val ret = EnvironmentService.getInstance().context
            AppMethodBeat.o(43429)
            return ret
        }

    companion object {
        init {
            AppMethodBeat.i(43430)

            AppMethodBeat.o(43430)
        }

        /**
         * SYNCHRONIZED makes createHelper run at most once, even under concurrent first access,
         * and whatever it returns, including a dispatcher result, is cached for good.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, object : () -> GprsTipToastHelper {
            override fun invoke(): GprsTipToastHelper {
                AppMethodBeat.i(43420)
                val ret = createHelper()
                AppMethodBeat.o(43420)
                return ret
            }

            fun createHelper(): GprsTipToastHelper {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7102, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as GprsTipToastHelper
                }
                AppMethodBeat.i(43421)
                val ret = GprsTipToastHelper()
                AppMethodBeat.o(43421)
                return ret
            }
        })

        /**
         * A supported dispatcher result is returned without touching or initializing the lazy
         * value.
         */
        val instance: GprsTipToastHelper
            get() {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7103, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as GprsTipToastHelper
                }
                AppMethodBeat.i(43423)
                val ret = instanceLazy.value
                AppMethodBeat.o(43423)
                return ret
            }
    }
}
