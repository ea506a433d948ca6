/*
 * Base dialog fragment that fixes the window width at 295 dp and forwards dismissal to an optional
 * listener. Exceptions thrown while showing or dismissing are logged and not rethrown.
 */
package com.bx.bxui.common

import android.content.DialogInterface
import android.view.Window
import androidx.fragment.app.FragmentManager
import com.velvatra.lux.base.LuxBaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.log.LogUtil

/**
 * 自定义一个dialog的基类
 */
abstract class CommonBaseDialog : LuxBaseDialogFragment() {

    var onDismissListener: DialogInterface.OnDismissListener? = null

    override fun onDismiss(dialog: DialogInterface) {
        try {
            // Both calls share one try block, so if super.onDismiss throws, the listener is
            // skipped.
            super.onDismiss(dialog)
            onDismissListener?.onDismiss(dialog)
        }catch (e: Exception){
            LogUtil.log( "CommonBaseDialog onDismiss Exception: ${e.message}")
        }
    }

    override fun onWindowConfigured(window: Window?) {
        super.onWindowConfigured(window)
        if (window != null) {
            val params = window.attributes
            // Only the width changes; the other attributes are written back as they were read.
            params.width = LuxScreenUtil.dp2px(295)
            window.attributes = params
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Failures such as IllegalStateException after the state is saved are logged and
            // swallowed, so callers get no sign that the dialog did not appear.
            super.show(manager, tag)
        }catch (e: Exception){
            LogUtil.log("CommonBaseDialog show Exception: ${e.message}")
        }
    }
}
