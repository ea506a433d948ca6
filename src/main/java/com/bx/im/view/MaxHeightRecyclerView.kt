/*
 * A RecyclerView that caps its measured height at maxHeight, which is read in pixels from the
 * framework maxHeight attribute. The three-argument constructor reads that attribute, and the
 * other two constructors pass through to it. onMeasure rewrites the height spec before handing it
 * to RecyclerView, and a negative maxHeight leaves measuring unchanged.
 */
package com.bx.im.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import kotlin.math.min

class MaxHeightRecyclerView : RecyclerView {
    /**
     * Pixel cap on height. Any negative value turns the cap off, while 0 is a real cap that limits
     * the height to zero.
     */
    var maxHeight: Int = -1

    constructor(context: Context) : this(context, null) {
        AppMethodBeat.i(50416)
        AppMethodBeat.o(50416)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        AppMethodBeat.i(50417)
        AppMethodBeat.o(50417)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        AppMethodBeat.i(50418)
        maxHeight = -1
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxHeight))
            // If the attribute is missing, this yields -1, so the cap stays off.
            maxHeight = a.getDimensionPixelSize(0, -1)
            a.recycle()
        }
        AppMethodBeat.o(50418)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(50415)
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        // This local shadows the field: it is the size the parent offers, while this.maxHeight is
        // the cap.
        val maxHeight = MeasureSpec.getSize(heightMeasureSpec)
        var heightSpec = heightMeasureSpec
        if (this.maxHeight >= 0) {
            heightSpec = when (mode) {
                // For example, a parent offering AT_MOST 800 with a cap of 500 gives AT_MOST 500.
                // EXACTLY keeps its mode below, so the view is forced to min(offer, cap).
                MeasureSpec.AT_MOST -> MeasureSpec.makeMeasureSpec(
                    min(
                        maxHeight,
                        this.maxHeight
                    ), MeasureSpec.AT_MOST
                )
                // UNSPECIFIED carries no usable size, so the cap alone becomes an AT_MOST bound.
                MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(
                    this.maxHeight,
                    MeasureSpec.AT_MOST
                )
                MeasureSpec.EXACTLY -> MeasureSpec.makeMeasureSpec(
                    min(
                        maxHeight,
                        this.maxHeight
                    ), MeasureSpec.EXACTLY
                )
                else -> MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST)
            }
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
        AppMethodBeat.o(50415)
    }
}
