/*
 * Shows a one-line "no more" footer whose text comes from an XML attribute. When the attribute or
 * a later argument is null, the text falls back to a built-in string resource. Both setters return
 * the view itself, so calls can be chained.
 */
package com.ixrovio.lux.widget.empty

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.ixrovio.lux.R

/**
 * 没有更多了，
 *
 */
class NoMoreBottomView(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.llux_no_more_bottom_view, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoMoreBottomView)
        setBottomTxt(typedArray.getString(R.styleable.NoMoreBottomView_llux_no_more_bottom_txt))
        typedArray.recycle()
    }

    /**
     * Only null falls back to the default string; an empty sequence is shown as empty.
     */
    fun setBottomTxt(txt: CharSequence?) : NoMoreBottomView {
        findViewById<TextView>(R.id.noMoreBottomTxt)!!.text = txt ?: resources.getString(R.string.llux_no_more_bottom_content)
        return this
    }

    /**
     * Takes a color resource id and resolves it through ContextCompat, not a ready color int.
     */
    fun setBottomTxtColor(@ColorRes colorRes: Int) : NoMoreBottomView {
        findViewById<TextView>(R.id.noMoreBottomTxt)!!.setTextColor(ContextCompat.getColor(context, colorRes))
        return this
    }

    /**
     * Throws a NullPointerException if the layout lacks this id.
     */
    fun getContentTxt(): TextView {
        return findViewById(R.id.noMoreBottomTxt)!!
    }
}
