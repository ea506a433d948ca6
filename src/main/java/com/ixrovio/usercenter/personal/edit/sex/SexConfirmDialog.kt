package com.ixrovio.usercenter.personal.edit.sex

import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.base.LuxBaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * 更新性别弹框
 */
class SexConfirmDialog : LuxBaseDialogFragment() {

    private var confirmCallback: (() -> Unit)? = null

    // Views looked up by id, kept until the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.uc_dialog_sex_confirm
    }

    override fun onWindowConfigured(window: Window?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(window), this, false, 944, 0).isSupported) return
        AppMethodBeat.i(51610)
        super.onWindowConfigured(window)
        window?.attributes?.run {
            width = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(100f)
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
            dimAmount = 0.4f
            window?.attributes = this
        }
        AppMethodBeat.o(51610)
    }

    override fun onViewReady(view: View) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 944, 1).isSupported) return
        AppMethodBeat.i(51611)
        (d(R.id.confirmCancel) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 942, 0).isSupported) return
                AppMethodBeat.i(51601)
                dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(51601)
            }
        })
        (d(R.id.confirmUpdate) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 943, 0).isSupported) return
                AppMethodBeat.i(51605)
                confirmCallback?.invoke()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(51605)
            }
        })
        AppMethodBeat.o(51611)
    }

    fun setOnConfirmListener(callback: (() -> Unit)?) {
        confirmCallback = callback
    }

    override fun onDestroyView() {
        AppMethodBeat.i(51618)
        super.onDestroyView()
        aF()
        AppMethodBeat.o(51618)
    }

    fun aF() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 944, 3).isSupported) return
        AppMethodBeat.i(51616)
        viewCache?.clear()
        AppMethodBeat.o(51616)
    }

    fun d(id: Int): View? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 944, 2)
        if (result.isSupported) return result.result as View?
        AppMethodBeat.i(51614)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = this.view
            if (root == null) {
                AppMethodBeat.o(51614)
                return null
            }
            view = root.findViewById<View>(id)
            viewCache!![id] = view
        }
        AppMethodBeat.o(51614)
        return view
    }

}
