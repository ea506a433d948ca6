package com.mivomex.common.util

import android.content.DialogInterface

/**
 * A shared singleton; it holds no state and acts on the dialog passed in.
 */
object FollowLimitDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
