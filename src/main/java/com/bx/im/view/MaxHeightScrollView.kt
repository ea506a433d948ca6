/*
 * A ScrollView whose height is bounded by a maxHeight read from the app's own MaxHeightScrollView
 * styleable during construction. Whenever that value is positive, onMeasure substitutes an AT_MOST
 * spec of that height.
 */
package com.bx.im.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat

class MaxHeightScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {
    var maxHeight: Int = 0

    init {
        AppMethodBeat.i(50423)
        readAttributes(context, attrs)
        AppMethodBeat.o(50423)
    }

    fun readAttributes(context: Context, attrs: AttributeSet?) {
        AppMethodBeat.i(50421)
        if (null == attrs) {
            AppMethodBeat.o(50421)
            return
        }
        val typedArray =  context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
        // getLayoutDimension also accepts match_parent and wrap_content, which come back negative
        // and so disable the cap. A missing attribute keeps 0, which also disables it.
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightScrollView_maxHeight, maxHeight)
        typedArray.recycle()
        AppMethodBeat.o(50421)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(50422)
        // The parent's spec is discarded entirely, so the cap of maxHeight is used even when the
        // parent offered less space.
        val heightMeasure = if (maxHeight > 0)
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        else heightMeasureSpec

        super.onMeasure(widthMeasureSpec, heightMeasure)
        AppMethodBeat.o(50422)
    }
}
