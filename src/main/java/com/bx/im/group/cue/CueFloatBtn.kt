/*
 * A clickable row that shows an icon-font glyph followed by a cue label. setType picks the glyph
 * from a cue code, setCueText fills the label, and show and hide toggle visibility; clicks are
 * passed to whatever listener is set from outside. Both child views are built in property
 * initializers, which run before init, so init can add them. The row therefore starts out showing
 * the firstType glyph.
 */
package com.bx.im.group.cue

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.bxui.common.IconfontTextView
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.utils.resString

@SuppressLint("UseCompatLoadingForDrawables")
class CueFloatBtn:LinearLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Read only when a click happens, so it may be set or replaced after construction; while it is
     * null, clicks are dropped.
     */
    var listener:CueFloatListener? = null
    private val iconView = IconfontTextView(context).apply {
        text = resString(R.string.r2)
        setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0F)
        setTextColor(resColor(R.color.M))
    }
    private val textView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0F)
        setTextColor(resColor(R.color.M))
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(iconView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        addView(textView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            // Puts 4dp, converted to pixels, between the glyph and the label.
            marginStart = LuxScreenUtil.dpToPx(4F)
        })
        background = resources.getDrawable(R.drawable.y)
        setOnClickListener {
            listener?.onClick(this)
        }
    }

    fun show() {
        AppMethodBeat.i(47837)
        visibility = View.VISIBLE
        AppMethodBeat.o(47837)
    }

    fun hide() {
        AppMethodBeat.i(47838)
        visibility = View.GONE
        AppMethodBeat.o(47838)
    }

    /**
     * Accepts only firstType (0) or secondType (1). Any other code throws
     * IllegalArgumentException, but only after calling AppMethodBeat.o, so the i/o pair stays
     * balanced on the throwing path.
     */
    fun setType(type: Int) {
        AppMethodBeat.i(47835)
        when (type) {
            firstType -> {
                iconView.text = resString(R.string.r2)
            }
            secondType -> {
                iconView.text = resString(R.string.p2)
            }
            else -> {
                val illegalArgumentException = IllegalArgumentException("CueFloatBtn unsupported type")
                AppMethodBeat.o(47835)
                throw illegalArgumentException
            }
        }
        AppMethodBeat.o(47835)
    }

    fun setCueText(text: String?) {
        AppMethodBeat.i(47836)
        // Both null and empty clear the label.
        if (text.isNullOrEmpty()) {
            textView.text = ""
        } else if (DescentCenterSpan.isCentered()) {
            textView.text = text
        } else {
            val chars = text.toCharArray()
            val result = SpannableStringBuilder()
            chars.forEach {
                if (it == '@') {
                    result.append(DescentCenterSpan.createSpan(it.toString()))
                } else {
                    result.append(it)
                }
            }
            textView.text = result
        }
        AppMethodBeat.o(47836)
    }

    companion object {
        /**
         * These are the values that setType matches in its when branches.
         */
        const val firstType = 0
        var secondType = 1
        var labelFirst = "@所有人"
        var labelSecond = "有人@我"
        var labelThird = "你有新消息"
    }


}
