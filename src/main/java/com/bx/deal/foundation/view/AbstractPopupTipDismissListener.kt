/*
 * Cancels the tip's job, then forwards the dismissal; tip must be assigned before any dismiss.
 */
package com.bx.deal.foundation.view

import android.widget.PopupWindow

class AbstractPopupTipDismissListener : PopupWindow.OnDismissListener {
    lateinit var tip: AbstractPopupTip

    override fun onDismiss() {
        tip.job?.cancel()
        tip.popupDismissListener?.onDismiss()
    }
}
