/*
 * Shows a prompt dialog built from R.layout.dialog_confirm, taking its title, content and button
 * texts from private fields. onStart sizes the window to 80% of the screen width and stops a touch
 * outside from closing it. initData binds the fields to the views and hides the title, content or
 * cancel view when its string is null or empty. Each button runs its optional callback and then
 * dismisses. Both lifecycle methods first ask PatchDispatcher and return early when it reports
 * support.
 */
package com.velvatra.android.h5container.dialog

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.h5container.R
import com.velvatra.util.base.ScreenUtil

/**
 * 通用提示弹窗
 */
class ConfirmDialog() : BaseDialogFragment() {


    /**
     * All six fields start null, and initData reads them when it runs.
     */
    private var title: String? = null
    private var content: String? = null
    private var cancelText: String? = null
    private var ensureText: String? = null
    private var ensureCallback: SingleButtonCallback? = null
    private var cancelCallback: SingleButtonCallback? = null

    override fun onStart() {
        // When the patch dispatcher reports support, this returns before the AppMethodBeat i/o
        // pair and before super.onStart().
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7381, 0).isSupported) return
        AppMethodBeat.i(17200)
        super.onStart()
        val attributes = dialog?.window?.attributes
        // For example, a screen width of 1080 gives 864.0, which toInt truncates to 864.
        attributes?.width = (ScreenUtil.getScreenWidth(context) * 0.8).toInt()
        dialog?.window?.attributes = attributes
        dialog?.setCanceledOnTouchOutside(false)
        AppMethodBeat.o(17200)
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_confirm
    }


    override fun initData() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7381, 1).isSupported) return
        // AppMethodBeat.i and .o bracket the body with the same id, 17201, and the early return
        // above skips both.
        AppMethodBeat.i(17201)
        // The !! makes a view id that is missing from the layout throw a NullPointerException
        // instead of being skipped.
        var mTvTitle = rootView.findViewById<TextView>(R.id.tvTitle)!!
        var mTvContent = rootView.findViewById<TextView>(R.id.tvContent)!!
        var mTvCancel = rootView.findViewById<TextView>(R.id.tvCancel)!!
        var mTvEnsure = rootView.findViewById<TextView>(R.id.tvEnsure)!!
        val mBarrier = rootView.findViewById<View>(R.id.barrier)!!
        if (TextUtils.isEmpty(title)) {
            mTvTitle.visibility = View.GONE
        } else {
            mTvTitle.text = title
        }
        if (TextUtils.isEmpty(content)) {
            mTvContent.visibility = View.GONE
        } else {
            mTvContent.text = content
        }
        // With no cancel text, both the cancel button and the barrier view are hidden, so only the
        // ensure button remains.
        if (TextUtils.isEmpty(cancelText)) {
            mTvCancel.visibility = View.GONE
            mBarrier.visibility = View.GONE
        } else {
            mTvCancel.text = cancelText
            mTvCancel.setOnClickListener {
                cancelCallback?.onConfirm()
                dismiss()
            }
        }
        // The ensure button is never hidden here, even when ensureText is null or empty.
        mTvEnsure.text = ensureText
        mTvEnsure.setOnClickListener {
            // The callback runs before dismiss, so a null callback still closes the dialog.
            ensureCallback?.onConfirm()
            dismiss()
        }
        AppMethodBeat.o(17201)
    }

    class MenuBuilder {

    }

    /**
     * Both buttons share this one callback type, so which button fired depends only on the field
     * that holds the callback.
     */
    interface SingleButtonCallback {
        fun onConfirm()
    }


}
