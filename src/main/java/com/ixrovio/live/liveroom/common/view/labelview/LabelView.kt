package com.ixrovio.live.liveroom.common.view.labelview

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * A user label in a row of labels: the subclass creates its view, which is added here at once,
 * and fills it from a resource (a Drawable, a label bean, ...) sized in dp.
 */
abstract class LabelView(context: Context) : FrameLayout(context) {

    init {
        addView(createView(context))
    }

    abstract fun createView(context: Context): View

    abstract fun setViewResource(width: Int, height: Int, rightMargin: Float, resource: Any?)

    fun bindData(width: Int, height: Int, rightMargin: Float, resource: Any?) {
        setViewResource(width, height, rightMargin, resource)
    }
}
