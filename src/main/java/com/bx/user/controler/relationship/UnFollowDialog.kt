/*
 * A confirm dialog whose title and button texts come from its arguments Bundle. newInstance fills
 * that Bundle. The caller then sets confirmAction, which runs on confirm before the dialog closes,
 * while cancel only closes it.
 */
package com.bx.user.controler.relationship

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.velvatra.lux.base.LuxBaseDialogFragment
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class UnFollowDialog : LuxBaseDialogFragment() {

    companion object {

        init {
            AppMethodBeat.i(11891)
            AppMethodBeat.o(11891)
        }

        fun newInstance(title: String, positive: String, negative: String): UnFollowDialog {
            AppMethodBeat.i(11876)
            // Texts go into arguments rather than fields so they survive the fragment being
            // recreated.
            var args = Bundle()
            args.putString("title", title)
            args.putString("positive", positive)
            args.putString("negative", negative)
            var dialog = UnFollowDialog()
            dialog.arguments = args
            AppMethodBeat.o(11876)
            return dialog
        }
    }

    /**
     * Not stored in arguments, so it is null after recreation, and confirm then only dismisses.
     */
    var confirmAction: (() -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_unfollow

    override fun onViewReady(view: View) {
        AppMethodBeat.i(11888)
        view.findViewById<LuxButton>(R.id.btn_cancel)!!.setOnClickListener {
            AppMethodBeat.i(11878)
            dismiss()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(11878)
        }

        view.findViewById<LuxButton>(R.id.btn_confirm)!!.setOnClickListener {
            AppMethodBeat.i(11882)
            // Runs before dismiss, so the callback fires while the dialog is still showing.
            confirmAction?.invoke()
            dismiss()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(11882)
        }

        val title = arguments?.getString("title")
        // Null or empty texts keep the layout's default text, e.g. newInstance("", "OK", "")
        // changes only the confirm button.
        if (!title.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tv_title)!!.text = title
        }
        val positive = arguments?.getString("positive")
        if (!positive.isNullOrEmpty()) {
            view.findViewById<LuxButton>(R.id.btn_confirm)!!.text = positive
        }
        val negative = arguments?.getString("negative")
        if (!negative.isNullOrEmpty()) {
            view.findViewById<LuxButton>(R.id.btn_cancel)!!.text = negative
        }
        AppMethodBeat.o(11888)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(11897)
        super.onDestroyView()
        AppMethodBeat.o(11897)
    }
}
