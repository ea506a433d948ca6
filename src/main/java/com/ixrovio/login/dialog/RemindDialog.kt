/*
 * Shows a one- or two-button reminder dialog. The companion factories pack the message and button
 * labels into the fragment arguments. initData unpacks them into the layout and wires both
 * buttons, and a DialogViewClick set through setViewClickListener is told which button was
 * pressed. The listener is read only when a button is pressed, so it may be set at any time before
 * that. Views are found through getView(id), which keeps findViewById results in viewCache until
 * onDestroyView clears it.
 */
package com.ixrovio.login.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class RemindDialog : BaseRemindDialog() {
    private val viewCache = HashMap<Int, View?>()
    private var viewClickListener: DialogViewClick? = null
    /**
     * Returns this so the call can be chained after a factory. Setting a new listener replaces the
     * old one.
     */
    fun setViewClickListener(viewClickListener: DialogViewClick): RemindDialog {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(viewClickListener), this, false, 2038, 0)
        if (result.isSupported) {
            return result.result as RemindDialog
        }
        AppMethodBeat.i(30865)
        this.viewClickListener = viewClickListener
        AppMethodBeat.o(30865)
        return this
    }

    companion object {
        init {
            AppMethodBeat.i(30868)
            AppMethodBeat.o(30868)
        }

        /**
         * @param content 提示内容
         * @param right 按钮内容
         */
        fun createDialog(content: String, right: String): RemindDialog {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(content, right), this, false, 2035, 0)
            if (result.isSupported) {
                return result.result as RemindDialog
            }
            AppMethodBeat.i(30859)
            // Passing null for the left label gives the single-button form, because initData hides
            // the left button and the divider when that label is empty.
            return createDialogWithLeft(content, null, right).run {
                AppMethodBeat.o(30859)
                this
            }
        }

        /**
         * @param content 提示内容
         * @param left 按钮内容
         * @param right 按钮内容
         */
        fun createDialogWithLeft(content: String, left: String?, right: String): RemindDialog {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(content, left, right), this, false, 2035, 1)
            if (result.isSupported) {
                return result.result as RemindDialog
            }
            AppMethodBeat.i(30860)
            // These keys must match the ones initData reads, and these arguments are the only
            // place the three strings are kept.
            val bundle = Bundle()
            bundle.putString("dialog_content", content)
            bundle.putString("dialog_left", left)
            bundle.putString("dialog_right", right)
            val dialog = RemindDialog()
            dialog.arguments = bundle
            AppMethodBeat.o(30860)
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.login_dialog_sim_remind
    }

    override fun initData() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2038, 1).isSupported) {
            return
        }
        AppMethodBeat.i(30866)
        // getString with a default returns "" when the key is missing or holds null. The safe call
        // gives null when there are no arguments at all, and TextUtils.isEmpty below treats both
        // results as empty.
        val dialogContent = arguments?.getString("dialog_content", "")
        val dialogLeftText = arguments?.getString("dialog_left", "")
        val dialogRightText = arguments?.getString("dialog_right", "")
        // These casts are non-null, so a null from getView throws; initData needs the view to
        // exist.
        val tvContent = getView(R.id.tvContent) as TextView
        tvContent.text = dialogContent
        // Example: createDialog("msg", "OK") stores null for the left label, so tvLeft and tvLine
        // become GONE and only the right button shows.
        if (TextUtils.isEmpty(dialogLeftText)) {
            (getView(R.id.tvLeft) as TextView).visibility = View.GONE
            (getView(R.id.tvLine) as TextView).visibility = View.GONE
        } else {
            (getView(R.id.tvLeft) as TextView).visibility = View.VISIBLE
            (getView(R.id.tvLine) as TextView).visibility = View.VISIBLE
            (getView(R.id.tvLeft) as TextView).text = dialogLeftText
        }
        (getView(R.id.tvRight) as TextView).text = dialogRightText
        (getView(R.id.tvLeft) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 2036, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(30861)
                // The dialog is dismissed before the listener is notified. With no listener set,
                // the click only dismisses and records tracking.
                dismiss()
                viewClickListener?.onLeftClick()
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(30861)
            }
        })
        (getView(R.id.tvRight) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 2037, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(30864)
                dismiss()
                viewClickListener?.onRightClick()
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(30864)
            }
        })

        AppMethodBeat.o(30866)
    }

    override fun getDialogWidth(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2038, 2)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(30867)
        // The width is 80% of the base dialog width, truncated: a base of 1000 gives 800.
        return (super.getDialogWidth() * 0.8).toInt().let {
            AppMethodBeat.o(30867)
            it
        }
    }

    override fun onDestroyView() {
        AppMethodBeat.i(30871)
        super.onDestroyView()
        // The cache is cleared after super.onDestroyView so that views from the old hierarchy are
        // not reused.
        clearViewCache()
        AppMethodBeat.o(30871)
    }

    fun clearViewCache() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2038, 4).isSupported) {
            return
        }
        AppMethodBeat.i(30870)
        viewCache?.clear()
        AppMethodBeat.o(30870)
    }

    fun getView(id: Int): View? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 2038, 3)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(30869)
        // A cached null counts as a miss, so an id that was not found before is searched again.
        var view = viewCache[id]
        if (view == null) {
            // When the inherited no-argument getView() yields null, nothing is cached and null is
            // returned.
            val rootView = getView()
            if (rootView == null) {
                AppMethodBeat.o(30869)
                return null
            }
            view = rootView.findViewById(id)
            viewCache[id] = view
        }
        AppMethodBeat.o(30869)
        return view
    }

}
