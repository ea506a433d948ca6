/*
 * Asks the user to accept or reject in a full-height dialog that shows a box number. newInstance
 * puts the number in the arguments Bundle under "box_number". Callers then register callbacks with
 * setRejectBlock and setAcceptBlock before either button is tapped. Each button runs its callback
 * at most once, clears it and dismisses the dialog.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box.dialog

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlinx.android.synthetic.main.live_dialog_time_box_detention.*

class TimeBoxDetentionDialog : ManagedDialogFragment() {
    // The callbacks live only in these fields, not in the arguments, so an instance rebuilt from
    // its Bundle starts with both set to null and a tap then only dismisses.
    private var rejectBlock: (() -> Unit)? = null
    private var acceptBlock: (() -> Unit)? = null

    companion object {
        fun newInstance(boxNumber: Int): TimeBoxDetentionDialog {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(boxNumber), this, false, 5678, 0)
            if (result.isSupported) {
                return result.result as TimeBoxDetentionDialog
            }
            AppMethodBeat.i(57224)
            val dialog = TimeBoxDetentionDialog()
            val args = Bundle()
            args.putInt("box_number", boxNumber)
            dialog.arguments = args
            AppMethodBeat.o(57224)
            return dialog
        }
    }

    // Calling a setter again replaces the earlier block, so only the last registered block runs.
    fun setRejectBlock(rejectBlock: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(rejectBlock), this, false, 5681, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57227)
        this.rejectBlock = rejectBlock
        AppMethodBeat.o(57227)
    }

    fun setAcceptBlock(acceptBlock: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(acceptBlock), this, false, 5681, 1).isSupported) {
            return
        }
        AppMethodBeat.i(57228)
        this.acceptBlock = acceptBlock
        AppMethodBeat.o(57228)
    }

    override fun getLayoutId(): Int = R.layout.live_dialog_time_box_detention

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5681, 2).isSupported) {
            return
        }
        AppMethodBeat.i(57229)
        ivDetention.load(
            R.drawable.live_dialog_time_box_detention_bg
        )
        btnReject.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 5679, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(57225)
                // Clearing the block after invoking it keeps a repeated tap from running it a
                // second time.
                rejectBlock?.invoke()
                rejectBlock = null
                dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(57225)
            }
        })
        btnAccept.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 5680, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(57226)
                acceptBlock?.invoke()
                acceptBlock = null
                dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(57226)
            }
        })
        // The fallback of 1 applies only when arguments is null; if arguments exist but have no
        // key, getInt gives 0. For example, newInstance(3) shows "3".
        val number = arguments?.getInt("box_number") ?: 1
        tvBoxNumber.text = number.toString()
        AppMethodBeat.o(57229)
    }

    override fun getDialogHeight(): Int = ConstraintLayout.LayoutParams.MATCH_PARENT

    // Outside taps do not dismiss the dialog, so a choice has to go through one of the two
    // buttons.
    override fun isCancelableOnTouchOutside(): Boolean = false
}
