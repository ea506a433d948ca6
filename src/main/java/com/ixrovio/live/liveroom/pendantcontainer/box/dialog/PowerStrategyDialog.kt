/*
 * Shows a web page in a centred, full-height dialog that closes from its confirm button.
 * newInstance stores the URL in the arguments Bundle under "webUrl". initView reads it back and
 * loads it into the web view, then wires the button and styles the container.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlinx.android.synthetic.main.live_dialog_power_strategy.*

class PowerStrategyDialog : ManagedDialogFragment() {

    companion object {
        /**
         * Keeping the URL in the arguments rather than in a field lets it survive the fragment
         * being recreated by the system.
         */
        fun newInstance(url: String): PowerStrategyDialog {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(url), this, false, 5675, 0)
            if (result.isSupported) {
                return result.result as PowerStrategyDialog
            }
            AppMethodBeat.i(57217)
            val dialog = PowerStrategyDialog()
            val args = Bundle()
            args.putString("webUrl", url)
            dialog.arguments = args
            AppMethodBeat.o(57217)
            return dialog
        }
    }

    override fun getLayoutId(): Int = R.layout.live_dialog_power_strategy

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5677, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57219)
        btnRoger.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 5676, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(57218)
                dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(57218)
            }
        })
        // When the arguments or the "webUrl" entry are missing, the null passes through orEmpty
        // before it reaches loadUrl.
        powerWeb.loadUrl(arguments?.getString("webUrl").orEmpty())
        containerView.easyBackground(16F, R.color.lux_c12)
        AppMethodBeat.o(57219)
    }

    override fun getDialogHeight(): Int = ConstraintLayout.LayoutParams.MATCH_PARENT

    override fun getGravity(): Int = Gravity.CENTER

    // Touches outside the dialog do not close it, which leaves the button as the in-dialog way
    // out.
    override fun isCancelableOnTouchOutside(): Boolean = false
}
