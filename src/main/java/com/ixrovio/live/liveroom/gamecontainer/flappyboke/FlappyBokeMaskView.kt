/*
 * Shows two black bars, one pinned to the top edge and one to the bottom edge of this layout, each
 * as wide as the screen and as tall as the pixel height the caller sets. The view starts hidden,
 * and neither height setter changes its visibility, so the caller must show it.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.ixrovio.live.R
import com.velvatra.util.base.ScreenUtil

import kotlinx.android.synthetic.main.live_layout_flappyboke_mask.view.*

class FlappyBokeMaskView : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.live_layout_flappyboke_mask, this, true)
        // The view starts hidden; neither setter below makes it visible.
        visibility = View.GONE
    }

    fun setTopMaskHeight(pixel: Int) {
        // The cast throws a ClassCastException if the mask's parent does not give it
        // ConstraintLayout.LayoutParams.
        val topParams = topBlackMask.layoutParams as ConstraintLayout.LayoutParams
        topParams.run {
            width = ScreenUtil.getScreenWidth()
            height = pixel
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            topToTop = ConstraintSet.PARENT_ID
            // Clearing the bottom constraint anchors the bar only to the top, so its height alone
            // sets its extent: a pixel value of 120 gives a 120px band along the top edge.
            bottomToBottom = ConstraintSet.UNSET
        }
        // Assigning the params back requests a new layout; changing the fields alone would not.
        topBlackMask.layoutParams = topParams
    }

    fun setBottomMaskHeight(pixel: Int) {
        val bottomParams = bottomBlackMask.layoutParams as ConstraintLayout.LayoutParams
        bottomParams.run {
            width = ScreenUtil.getScreenWidth()
            height = pixel
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            // This mirrors the top mask: only the bottom edge is anchored, so the bar grows upward
            // from the parent's bottom.
            topToTop = ConstraintSet.UNSET
            bottomToBottom = ConstraintSet.PARENT_ID
        }
        bottomBlackMask.layoutParams = bottomParams
    }


}
