package com.ixrovio.live.liveroom.common.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A room dialog waiting in [DialogManager]'s queue: the dialog, its tag and the manager to show
 * it in. A higher priority is shown first; equal priorities keep their order.
 */
class DialogRequest(val dialog: DialogFragment, val tag: String?, val manager: FragmentManager) {
    var priority: Int = 0
        private set

    fun priority(priority: Int): DialogRequest {
        this.priority = priority
        return this
    }

    internal fun show() {
        if (!manager.isStateSaved && !manager.isDestroyed) {
            dialog.show(manager, tag)
        }
    }
}
