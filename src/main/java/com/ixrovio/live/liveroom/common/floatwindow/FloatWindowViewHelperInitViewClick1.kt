/*
 * Click listener that opens the live room stored in the helper through its route URL.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.view.View

class FloatWindowViewHelperInitViewClick1(private val helper: FloatWindowViewHelper) : View.OnClickListener {
    override fun onClick(view: View) {
        helper.openLiveRoom()
    }
}
