/*
 * A loading dialog that touches outside do not close, with an optional remind text, built to cope
 * with being shown or dismissed at awkward moments. show ignores a missing FragmentManager, one
 * whose state is already saved, and a dialog that is already added. A dismiss that arrives before
 * the dialog is added is remembered and carried out in onStart.
 */
package com.mivomex.common.dialog

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.mivomex.common.R
import com.mivomex.common.view.BaseDialogFragment

/**
 * The loading dialog that a request shows while it runs (XxqResultSubscriber with a
 * FragmentManager): a spinner and the remind text, if any.
 */
class EnterLoadingDialog : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(remindContent: String?): EnterLoadingDialog {
            val dialog = EnterLoadingDialog()
            dialog.arguments = Bundle().apply { putString("remindContent", remindContent) }
            return dialog
        }
    }

    override fun getLayoutResId(): Int = R.layout.common_dialog_enter_loading

    override fun initViews() {
        val remind = arguments?.getString("remindContent")
        contentView.findViewById<TextView>(R.id.tvLoadingRemind)?.apply {
            text = remind
            // A null or empty remind text hides the text view and leaves only the spinner showing.
            visibility = if (remind.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        }
    }

    override fun isCancelableOnTouchOutside(): Boolean = false

    private var dismissPending = false

    override fun onStart() {
        super.onStart()
        if (dismissPending) {
            dismissPending = false
            dismiss()
        }
    }

    /** Shows the dialog once; a missing or saved FragmentManager shows nothing. */
    fun show(fragmentManager: FragmentManager?) {
        if (fragmentManager == null || fragmentManager.isStateSaved || isAdded) {
            return
        }
        dismissPending = false
        show(fragmentManager, "EnterLoadingDialog")
    }

    override fun dismiss() {
        if (isAdded) {
            super.dismiss()
        } else {
            // The dialog is not added yet, for example while its show transaction is still
            // pending. onStart dismisses it once it starts, and a later show clears the flag.
            dismissPending = true
        }
    }
}
