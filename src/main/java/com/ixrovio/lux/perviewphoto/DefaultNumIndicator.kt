/*
 * Image-viewer indicator that adds a centered white TextView near the top of the viewer and sets
 * its text to the one-based page over the total.
 */
package com.ixrovio.lux.perviewphoto

import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import net.mikaelzero.mojito.interfaces.IIndicator

/**
 * The image viewer's indicator: "position/total" at the top of the viewer.
 */
class DefaultNumIndicator : IIndicator {

    private var numView: TextView? = null

    override fun attach(parent: FrameLayout) {
        val view = TextView(parent.context)
        view.setTextColor(Color.WHITE)
        view.textSize = 16f
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        // 24 dp converted to pixels: a density of 3 gives 72 px.
        params.topMargin = (parent.resources.displayMetrics.density * 24).toInt()
        parent.addView(view, params)
        numView = view
    }

    override fun onShow(position: Int, total: Int) {
        // The position is zero-based, so position 0 of 5 shows "1/5".
        numView?.text = "${position + 1}/$total"
    }
}
