/*
 * A bottom-anchored dialog asks the user to pick one of two options and reports the choice as a
 * Boolean through a callback. Callers create it with newInstance, attach the handler with the
 * chainable setCallback and then show it. setupListeners wires the three buttons of the inflated
 * layout. The app button reports false and the pc button reports true, each before dismissing,
 * while cancel dismisses without calling the handler. Like the other methods, each click handler
 * first defers to PatchDispatcher and skips its body when the dispatch reports the call as
 * supported.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import android.view.Gravity
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlinx.android.synthetic.main.live_dialog_shuffling_prepare_bottom.*

class ShufflingMicroPrepareDialog : ManagedDialogFragment() {
    companion object {
        fun newInstance(): ShufflingMicroPrepareDialog {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3665, 0)
            if (result.isSupported) {
                return result.result as ShufflingMicroPrepareDialog
            }
            AppMethodBeat.i(38302);
            val dialog = ShufflingMicroPrepareDialog()
            AppMethodBeat.o(38302);
            return dialog
        }
    }

    // Stays null until setCallback runs. A choice clicked while it is null still dismisses the
    // dialog but reports nothing.
    private var callback: ((Boolean) -> Unit)? = null

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getLayoutRes(): Int = R.layout.live_dialog_shuffling_prepare_bottom

    // The buttons are reached through the synthetic accessors, which look them up in the dialog's
    // inflated view, so this must run after that view exists.
    override fun setupListeners() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3669, 0).isSupported) {
            return
        }
        AppMethodBeat.i(38306);
        tv_shuffling_prepare_dialog_app.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 3666, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(38303);
                // The choice is handed over before dismiss() is requested, so the handler runs
                // first.
                callback?.invoke(false)
                dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(38303);
            }
        })
        tv_shuffling_prepare_dialog_pc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 3667, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(38304);
                callback?.invoke(true)
                dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(38304);
            }
        })
        // Cancel reports no choice at all, which is different from either option.
        btn_shuffling_prepare_dialog_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 3668, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(38305);
                dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(38305);
            }
        })
        AppMethodBeat.o(38306);
    }

    // Stores the handler and returns this so it can be chained, e.g. newInstance().setCallback {
    // usePc -> ... }. Calling it again replaces the earlier handler.
    fun setCallback(callback: (usePc: Boolean) -> Unit): ShufflingMicroPrepareDialog {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(callback), this, false, 3669, 1)
        if (result.isSupported) {
            return result.result as ShufflingMicroPrepareDialog
        }
        AppMethodBeat.i(38307);
        this.callback = callback
        AppMethodBeat.o(38307);
        return this
    }
}
