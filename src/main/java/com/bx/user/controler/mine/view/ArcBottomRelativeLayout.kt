/*
 * A RelativeLayout that paints a filled shape whose bottom edge is a downward curve. The path is
 * rebuilt in onDraw from the measured size. In Android, onDraw runs before the children are drawn,
 * so the shape lies beneath them.
 */
package com.bx.user.controler.mine.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.LuxScreenUtil

class ArcBottomRelativeLayout : RelativeLayout {
    /**
     * A single path is reused and reset on each draw.
     */
    val arcPath = Path()
    /**
     * This is the straight left edge's distance above the bottom, and also where the curve starts
     * and ends.
     */
    val arcHeight = LuxScreenUtil.dp2px(22f)
    /**
     * The control point sits this far below the curve's ends. With equal values, the control lands
     * exactly on the bottom edge.
     */
    val arcControlHeight = LuxScreenUtil.dp2px(22f)
    val arcPaint = Paint()
    constructor(context: Context?) : super(context) {
        AppMethodBeat.i(11598)
        AppMethodBeat.o(11598)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(11600)
        AppMethodBeat.o(11600)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(11603)
        AppMethodBeat.o(11603)
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        AppMethodBeat.i(11605)
        AppMethodBeat.o(11605)
    }

    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(11597)
        super.onDraw(canvas)
        arcPath.reset()
        val w = measuredWidth.toFloat()
        val h = measuredHeight.toFloat()
        // Starting at (0,0). With h=300 and arcHeight 66, this edge goes down to y=234.
        arcPath.lineTo(0f, h - arcHeight)
        // Relative quad ending at (w, 234) with control (w/2, 300), so the midpoint dips to y=267
        // at x=w/2.
        arcPath.rQuadTo(w/2,arcControlHeight.toFloat(),w,0f)
        arcPath.lineTo(w, 0f)
        arcPath.close()
        // Only anti-aliasing is set; the colour and style stay at Paint defaults.
        arcPaint.isAntiAlias = true
        canvas?.drawPath(arcPath, arcPaint)
        AppMethodBeat.o(11597)

    }


}
