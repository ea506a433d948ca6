/*
 * Click listener that tears down the floating window by resetting the helper's player, views and
 * room state.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.view.View

class FloatWindowViewHelperApplyContentClick2(private val helper: FloatWindowViewHelper) : View.OnClickListener {
    override fun onClick(view: View) {
        helper.resetState()
    }
}
