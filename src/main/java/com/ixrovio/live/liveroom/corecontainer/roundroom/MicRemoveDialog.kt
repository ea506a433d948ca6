/*
 * Shows a bottom sheet that asks the user to confirm removing a mic and displays a time string.
 * The owner sets the confirm callback and pushes time updates into the sheet. Pressing remove runs
 * the callback, if one was set, and then closes the sheet, while the close button only dismisses
 * it.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import android.view.Gravity
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import kotlinx.android.synthetic.main.live_dialog_remove_mic.*

class MicRemoveDialog : BaseDialogFragment() {

    private var confirmCallback: (() -> Unit)? = null

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_remove_mic
    }

    override fun initViews() {
        // Fixes the sheet height at 272 dp, converted to pixels for the current screen.
        dialog?.window?.attributes?.height = LuxScreenUtil.dp2px(272f)
        IconFontUtils.applyIconFont(btnClose)
        DinFontUtils.applyAlternateTypeface(tvTime)
        btnClose.setOnClickListener {
            dismiss()
        }
        btnRemoveMic.setOnClickListener {
            confirmCallback?.invoke()
            dismiss()
        }
    }

    fun setConfirmCallback(callback: () -> Unit) {
        confirmCallback = callback
    }

    fun updateTime(time: String) {
        // Updates made while the dialog is not showing are dropped, not kept for later.
        if (dialog?.isShowing == true) {
            tvTime?.text = time
        }
    }
}
