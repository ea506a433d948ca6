package com.bx.im.group.cue

import android.view.View

/**
 * Callback that a CueFloatBtn calls with itself when it is clicked.
 */
interface CueFloatListener {

    fun onClick(view: View)

}
