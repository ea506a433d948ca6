/*
 * Holds two externally supplied views in the flLeft and flRight slots. Each setter first empties
 * its slot and detaches the view from its current parent. It adds the view only when
 * CommonUtils.removeFromParent returns true; otherwise the slot stays empty.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R

class PlayWithLinkMicView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.live_view_playwith_linkmic, this)
    }

    fun setMyFrameView(myView: View) {
        requireViewById<FrameLayout>(R.id.flLeft).removeAllViews()
        if (CommonUtils.removeFromParent(myView)) {
            // Passing -1 for both sizes means MATCH_PARENT, so the view fills the whole slot.
            requireViewById<FrameLayout>(R.id.flLeft).addView(myView, FrameLayout.LayoutParams(-1, -1))
        }
    }

    fun setOtherAnchorView(anchorView: View) {
        requireViewById<FrameLayout>(R.id.flRight).removeAllViews()
        if (CommonUtils.removeFromParent(anchorView)) {
            requireViewById<FrameLayout>(R.id.flRight).addView(anchorView, FrameLayout.LayoutParams(-1, -1))
        }
    }
}
