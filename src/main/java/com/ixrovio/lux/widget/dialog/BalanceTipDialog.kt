/*
 * Shows a centred dialog, 300 dp wide, with a tip text and two diamond amounts passed in as a
 * BalanceTipInfo. newInstance stores the info in the arguments Bundle under "tip_info".
 * onViewReady gives the container a rounded background, reads the info back and fills three
 * TextViews. The confirm button dismisses the dialog and reports the click to AutoTrackerHelper.
 */
package com.ixrovio.lux.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lux.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.base.LuxBaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import android.graphics.drawable.GradientDrawable

class BalanceTipDialog : LuxBaseDialogFragment() {
    companion object {
        fun newInstance(tipInfo: BalanceTipInfo): BalanceTipDialog {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(tipInfo), this, false, 6739, 0)
            if (result.isSupported) {
                return result.result as BalanceTipDialog
            }
            AppMethodBeat.i(9104);
            return BalanceTipDialog().apply {
                arguments = Bundle()
                arguments?.putParcelable("tip_info", tipInfo)
            }.also {
                AppMethodBeat.o(9104);
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.llux_balance_tip_dialog
    val fullScreen: Boolean = true

    override fun onWindowConfigured(window: Window?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(window), this, false, 6741, 1).isSupported) {
            return
        }
        AppMethodBeat.i(9144);
        // A null window returns early but still closes the trace bracket opened above.
        window ?: return AppMethodBeat.o(9144)

        window.attributes.width = LuxScreenUtil.dp2px(300f)
        window.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.setGravity(Gravity.CENTER)
        window.setDimAmount(0.4f)
        AppMethodBeat.o(9144);
    }

    override fun onViewReady(view: View) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 6741, 0).isSupported) {
            return
        }
        AppMethodBeat.i(9142);
        // When the fragment has no activity, the rounded background is skipped and the content is
        // still filled in.
        activity?.run {
            requireView().findViewById<ConstraintLayout>(R.id.container)!!
                .background = GradientDrawable().apply {
                    // The activity supplies the context for the colour; the new drawable replaces
                    // the container's background and has 16 dp rounded corners.
                    setColor(ContextCompat.getColor(this@run, R.color.lux_c12))
                    setCornerRadius(LuxScreenUtil.dp2pxFloat(16f))
                }
        }
        val balanceTipInfo = arguments?.getParcelable<BalanceTipInfo?>("tip_info")
        // Without saved info the texts keep the layout's defaults and the button gets no click
        // listener.
        balanceTipInfo ?: return AppMethodBeat.o(9142)

        requireView().findViewById<TextView>(R.id.tvTipContent)!!
            .text = balanceTipInfo.balanceTipContent ?: ""
        requireView().findViewById<TextView>(R.id.tvGeneralDiamond)!!
            .also {
                it.text = (balanceTipInfo.diamondValue ?: 0L).toString()
                DinFontUtils
                    .applyAlternateTypeface(it)
            }
        requireView().findViewById<TextView>(R.id.tvNobilityDiamond)!!
            .also {
                it.text = (balanceTipInfo.backDiamond ?: 0L).toString()
                DinFontUtils
                    .applyAlternateTypeface(it)
            }
        requireView().findViewById<LuxButton>(R.id.btnIGet)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 6740, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(9126);
                    // Dismisses before reporting the click to the tracker.
                    dismiss()
                    AutoTrackerHelper.onViewClick(v)
                    AppMethodBeat.o(9126);
                }
            })
        AppMethodBeat.o(9142);
    }
}
