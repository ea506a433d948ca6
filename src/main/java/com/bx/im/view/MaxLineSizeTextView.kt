/*
 * A TextView that counts its wrapped lines when maxLines is above 1. If the text reaches at least
 * maxLines lines at width specWidth, it fixes its height to exactly those lines plus the compound
 * padding. onMeasure builds a DynamicLayout to count the lines. specWidth must be set by the
 * caller beforehand, because at 0 the normal measurement is used.
 */
package com.bx.im.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.DynamicLayout
import android.text.Layout
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bx.soraka.trace.core.AppMethodBeat

class MaxLineSizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Width in pixels used to lay out the text for line counting. It is not taken from the measure
     * spec.
     */
    var specWidth = 0

    init {
        AppMethodBeat.i(50428)
        AppMethodBeat.o(50428)
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(50427)
        if (!TextUtils.isEmpty(text)){
            if (specWidth > 0 && maxLines > 1){
                val layout = DynamicLayout(text,paint,specWidth,Layout.Alignment.ALIGN_NORMAL,lineSpacingMultiplier,lineSpacingExtra,includeFontPadding )
                //实际行数 >= 设置的最大行数
                if (layout.lineCount >= maxLines) {
                    //取前 maxLines 行的总高度
                    val lastLineTop = layout.getLineTop(maxLines)
                    // For example, a line top of 120 with paddings of 8 and 8 gives an exact
                    // height of 136.
                    val mHeight = lastLineTop + compoundPaddingTop + compoundPaddingBottom
                    val myHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY)
                    super.onMeasure(widthMeasureSpec, myHeightMeasureSpec)
                    AppMethodBeat.o(50427)
                    return
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        AppMethodBeat.o(50427)
    }
}
