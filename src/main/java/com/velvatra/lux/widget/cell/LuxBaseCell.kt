package com.velvatra.lux.widget.cell

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.velvatra.lux.R
import com.velvatra.lux.widget.LuxIconFont

/**
 * A settings row: a title with an optional sub title under it, and at its end an arrow (an icon
 * font glyph) or a switch, over an optional bottom line. Sizes are in px.
 */
open class LuxBaseCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /** Told of each change of the switch, the user's or a setSwitchChecked. */
    interface OnCheckedChangeListener {
        fun onCheckedChanged(cell: LuxBaseCell?, toChecked: Boolean)
    }

    private val titleView: TextView
    private val subTitleView: TextView
    private val arrowView: LuxIconFont
    private val switchView: SwitchCompat
    private val bottomLine: View

    init {
        View.inflate(context, R.layout.lux_base_cell, this)
        titleView = findViewById<TextView>(R.id.lux_cell_title)!!
        subTitleView = findViewById<TextView>(R.id.lux_cell_sub_title)!!
        arrowView = findViewById<LuxIconFont>(R.id.lux_cell_arrow)!!
        switchView = findViewById<SwitchCompat>(R.id.lux_cell_switch)!!
        bottomLine = findViewById<View>(R.id.lux_cell_bottom_line)!!
        val a = context.obtainStyledAttributes(attrs, R.styleable.LuxBaseCell)
        titleView.text = a.getString(R.styleable.LuxBaseCell_lbc_title)
        a.recycle()
    }

    /** The sub title's view, for a caller that styles it itself. */
    val subTitle: TextView
        get() = subTitleView

    fun setTitle(title: String?): LuxBaseCell {
        titleView.text = title
        return this
    }

    fun setTitleSize(px: Int): LuxBaseCell {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
        return this
    }

    /** A dimmed title marks a row that can't be changed. */
    fun setTitleAlpha(alpha: Float): LuxBaseCell {
        titleView.alpha = alpha
        return this
    }

    fun setTitleColor(color: Int): LuxBaseCell {
        titleView.setTextColor(color)
        return this
    }

    /** An empty sub title hides its line. */
    fun setSubTitle(subTitle: String?): LuxBaseCell {
        subTitleView.text = subTitle
        subTitleView.visibility = if (subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun setSubTitleSize(px: Int): LuxBaseCell {
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
        return this
    }

    fun setSubTitleColor(color: Int): LuxBaseCell {
        subTitleView.setTextColor(color)
        return this
    }

    fun showArrow(show: Boolean): LuxBaseCell {
        arrowView.visibility = if (show) View.VISIBLE else View.GONE
        return this
    }

    /** A row without a switch shows its end mark (the arrow or a check) only while checked. */
    fun setChecked(checked: Boolean): LuxBaseCell = showArrow(checked)

    fun setArrowText(text: String?): LuxBaseCell {
        arrowView.text = text
        return this
    }

    fun setArrowSize(px: Int): LuxBaseCell {
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
        return this
    }

    fun setArrowColor(color: Int): LuxBaseCell {
        arrowView.setTextColor(color)
        return this
    }

    fun showSwitch(show: Boolean): LuxBaseCell {
        switchView.visibility = if (show) View.VISIBLE else View.GONE
        return this
    }

    fun setSwitchChecked(checked: Boolean): LuxBaseCell {
        switchView.isChecked = checked
        return this
    }

    fun setSwitchEnable(enable: Boolean): LuxBaseCell {
        switchView.isEnabled = enable
        return this
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?): LuxBaseCell {
        switchView.setOnCheckedChangeListener(
            if (listener == null) null else CompoundButton.OnCheckedChangeListener { _, checked -> listener.onCheckedChanged(this, checked) }
        )
        return this
    }

    fun showBottomLine(show: Boolean): LuxBaseCell {
        bottomLine.visibility = if (show) View.VISIBLE else View.GONE
        return this
    }

    fun setBottomLineMarginLeft(px: Int): LuxBaseCell {
        (bottomLine.layoutParams as MarginLayoutParams).leftMargin = px
        bottomLine.requestLayout()
        return this
    }

    fun setBottomLineMarginRight(px: Int): LuxBaseCell {
        (bottomLine.layoutParams as MarginLayoutParams).rightMargin = px
        bottomLine.requestLayout()
        return this
    }
}
