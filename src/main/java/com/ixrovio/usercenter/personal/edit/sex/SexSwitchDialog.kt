package com.ixrovio.usercenter.personal.edit.sex

import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.usercenter.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * 更换性别
 */
class SexSwitchDialog : LuxActionSheet() {

    private var boySelected: Boolean = true

    private var onSaveListener: ((Boolean) -> Unit)? = null

    // Views looked up by id, kept until the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.uc_dialog_sex_switch
    }

    override fun onWindowConfigured(window: Window?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(window), this, false, 948, 0).isSupported) return
        AppMethodBeat.i(51629)
        window?.attributes?.run {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
            dimAmount = 0.4f
            window?.attributes = this
        }
        AppMethodBeat.o(51629)
    }

    override fun onViewReady(view: View) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 948, 1).isSupported) return
        AppMethodBeat.i(51631)
        (d(R.id.switchBoyLayout) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 945, 0).isSupported) return
                AppMethodBeat.i(51620)
                boySelected = true
                updateSexIcons(boySelected)
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(51620)
            }
        })
        (d(R.id.switchGirlLayout) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 946, 0).isSupported) return
                AppMethodBeat.i(51623)
                boySelected = false
                updateSexIcons(boySelected)
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(51623)
            }
        })
        (d(R.id.switchSave) as LuxButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 947, 0).isSupported) return
                AppMethodBeat.i(51625)
                onSaveListener?.invoke(boySelected)
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(51625)
            }
        })
        updateSexIcons(boySelected)
        (d(R.id.switchTitle) as FrameLayout).postInvalidate()
        AppMethodBeat.o(51631)
    }

    fun setOnSaveListener(listener: ((Boolean) -> Unit)?) {
        onSaveListener = listener
    }

    private fun updateSexIcons(boy: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(boy), this, false, 948, 2).isSupported) return
        AppMethodBeat.i(51632)
        if (boy) {
            (d(R.id.switchBoy) as YppImageView).loadResource(R.drawable.uc_sex_switch_boy)
            (d(R.id.switchGirl) as YppImageView).loadResource(R.drawable.uc_sex_switch_girl_un)
        } else {
            (d(R.id.switchBoy) as YppImageView).loadResource(R.drawable.uc_sex_switch_boy_un)
            (d(R.id.switchGirl) as YppImageView).loadResource(R.drawable.uc_sex_switch_girl)
        }
        AppMethodBeat.o(51632)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(51641)
        super.onDestroyView()
        aF()
        AppMethodBeat.o(51641)
    }

    fun aF() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 948, 4).isSupported) return
        AppMethodBeat.i(51640)
        viewCache?.clear()
        AppMethodBeat.o(51640)
    }

    fun d(id: Int): View? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 948, 3)
        if (result.isSupported) return result.result as View?
        AppMethodBeat.i(51638)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = this.view
            if (root == null) {
                AppMethodBeat.o(51638)
                return null
            }
            view = root.findViewById<View>(id)
            viewCache!![id] = view
        }
        AppMethodBeat.o(51638)
        return view
    }
}
