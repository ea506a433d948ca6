/*
 * Builds a compound view that inflates a fixed layout into itself, then styles a label and an
 * arrow icon from XML attributes. The constructor reads four attributes: text size, text color,
 * icon size and icon color. Each one falls back to a shared dimension or color resource. The
 * values are then applied to the two text views found in the inflated layout, in that order.
 */
package com.elralix.zedui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.R

/**
 * ZEDUI更多控件
 */
class ZeduiMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(21329)
        // Inflating with this view as the root attaches the layout's children directly, which is
        // what lets the findViewById calls below find tvMore and tvArror.
        View.inflate(context, R.layout.zedui_view_more, this)
        // When attrs is null, as when the view is created from code, every read below returns its
        // resource default.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ZeduiMoreView)
        //文字大小
        val textSize = a.getDimension(
            R.styleable.ZeduiMoreView_textSize,
            context.resources.getDimension(R.dimen.lux_f12)
        )
        //文字颜色
        val textColor = a.getColor(
            R.styleable.ZeduiMoreView_textColor,
            context.resources.getColor(R.color.lux_c54)
        )
        //图标文字大小
        val iconfontTextSize = a.getDimension(
            R.styleable.ZeduiMoreView_iconfontTextSize,
            context.resources.getDimension(R.dimen.lux_f12)
        )
        //图标文字颜色
        val iconfontTextColor = a.getColor(
            R.styleable.ZeduiMoreView_iconfontTextColor,
            context.resources.getColor(R.color.lux_c54)
        )
        // Recycled straight after the last read, because a typed array must not be used once it is
        // recycled.
        a.recycle()
        // getDimension returns pixels, so the unit must be COMPLEX_UNIT_PX; passing an sp unit
        // here would scale the value a second time.
        findViewById<TextView>(R.id.tvMore).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        findViewById<TextView>(R.id.tvMore).setTextColor(textColor)
        findViewById<IconfontTextView>(R.id.tvArror).setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            iconfontTextSize
        )
        findViewById<IconfontTextView>(R.id.tvArror).setTextColor(iconfontTextColor)
        AppMethodBeat.o(21329)
    }
}
