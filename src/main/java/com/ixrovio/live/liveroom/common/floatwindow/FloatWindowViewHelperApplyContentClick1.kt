/*
 * Toggles play and pause on click by flipping the helper's playing flag and applying it.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.view.View

class FloatWindowViewHelperApplyContentClick1(private val helper: FloatWindowViewHelper) : View.OnClickListener {
    override fun onClick(view: View) {
        helper.playing = !helper.playing
        helper.setPlaying(helper.playing)
    }
}
