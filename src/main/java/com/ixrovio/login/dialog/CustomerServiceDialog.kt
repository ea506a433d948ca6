/*
 * Shows a dialog with the customer-service QQ number from LoginTools, which the user can copy to
 * the clipboard or close. initData fills the text and wires both buttons, finding them through
 * getView(id), which keeps findViewById results in viewCache until onDestroyView clears it.
 * Methods with a PatchDispatcher call return early when it reports the call as supported, and each
 * exit path closes the AppMethodBeat bracket opened with the same number.
 */
package com.ixrovio.login.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import com.ixrovio.login.tools.LoginTools
import com.mivomex.common.toastview.SnackBarUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.environment.EnvironmentService
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

/**
 * @说明: 客服Dialog
 */
class CustomerServiceDialog : BaseRemindDialog(){
    /**
     * Entries only belong to the current view hierarchy, so the cache is emptied when the view is
     * destroyed.
     */
    private val viewCache = HashMap<Int, View?>()

    override fun getLayoutId() = R.layout.login_dialog_customer

    override fun getDialogWidth(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2033, 0)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(30851)
        // The width is 72% of the screen width, truncated: a 1080-pixel screen gives 777.6, which
        // becomes 777.
        return (ScreenUtil.getScreenWidth() * 0.72).toInt().let {
            AppMethodBeat.o(30851)
            it
        }
    }

    override fun initData() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2033, 1).isSupported) {
            return
        }
        AppMethodBeat.i(30852)
        // The number is read once here and captured by the copy listener, so the text copied is
        // the same number that is shown.
        val copyText = LoginTools.getCustomerServiceQQ()
        // These casts are non-null, so a null from getView throws; initData needs the view to
        // exist.
        val tvCustomerContent = getView(R.id.tvCustomerContent) as TextView
        tvCustomerContent.text = getString(R.string.login_customer_number_text, copyText)
        val tvCopy = getView(R.id.tvCopy) as TextView
        tvCopy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 2031, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(30849)
                // The steps run as copy, confirm, dismiss, then tracking, on every path the
                // dispatcher does not take over.
                copyToClipboard(copyText)
                SnackBarUtil.showNormal("复制成功")
                dismiss()
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(30849)
            }
        })
        val tvCancel = getView(R.id.tvCancel) as TextView
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 2032, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(30850)
                dismiss()
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(30850)
            }
        })
        AppMethodBeat.o(30852)
    }

    private fun copyToClipboard(copyText: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(copyText), this, false, 2033, 2).isSupported) {
            return
        }
        AppMethodBeat.i(30853)
        val context = EnvironmentService.getInstance().context
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is labelled "QQ" and holds only the plain number text.
        val clipData = ClipData.newPlainText("QQ", copyText)
        clipboardManager.setPrimaryClip(clipData)
        AppMethodBeat.o(30853)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(30858)
        super.onDestroyView()
        // The cache is cleared after super.onDestroyView so that views from the old hierarchy are
        // not handed out if the view is created again.
        clearViewCache()
        AppMethodBeat.o(30858)
    }

    fun clearViewCache() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2033, 4).isSupported) {
            return
        }
        AppMethodBeat.i(30857)
        viewCache?.clear()
        AppMethodBeat.o(30857)
    }

    fun getView(id: Int): View? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 2033, 3)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(30855)
        // A cached null counts as a miss, so an id that was not found before is searched again.
        var view = viewCache[id]
        if (view == null) {
            // This is the inherited no-argument getView(). When it yields null, nothing is cached
            // and null is returned, so a later call can still fill the cache.
            val rootView = getView()
            if (rootView == null) {
                AppMethodBeat.o(30855)
                return null
            }
            view = rootView.findViewById(id)
            viewCache[id] = view
        }
        AppMethodBeat.o(30855)
        return view
    }
}
