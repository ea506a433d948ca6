package com.bx.deal.foundation.view

import android.widget.PopupWindow
import kotlinx.coroutines.Job

/**
 * A tip shown in a popup window, hidden after [dismissDelay] ms by its pending [job]; written from
 * its dismiss listener and its delayed hide, with the members they read.
 */
abstract class AbstractPopupTip {
    var window: PopupWindow? = null
    var job: Job? = null
    var popupDismissListener: PopupWindow.OnDismissListener? = null
    var dismissDelay: Long = 0L

    open fun hide() {
        window?.dismiss()
    }
}
