/*
 * Builds a horizontal notice bar from an inflated layout: a text view, an optional leading font
 * icon, an optional close icon, and an end slot that holds either an arrow icon or a view the
 * caller supplies. The constructor inflates the layout first. parseAttributes then reads the XML
 * attributes and drives the same public setters that code can call later. Icons are created on
 * first use and take the shared textColor field, which setTextColor3 updates together with the
 * text. The showArrow field records whether the arrow fills the end slot; setEndView and
 * clearEndView reset it so the arrow can be added again.
 */
package com.velvatra.lux.widget.cell

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.R
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.luxLineSpacing
import com.velvatra.lux.widget.LuxIconFont
import kotlin.jvm.JvmOverloads

/**
 * 通告视图
 */
class LuxNoticeCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Shared by the text and the icons; createIconFont reads it, so icons made later pick up the
     * latest color.
     */
    @ColorInt
    private var textColor: Int = 0
    private var marquee: Boolean = false
    private var startIcon: LuxIconFont? = null
    private var iconImage: YppImageView? = null
    private var arrowIcon: LuxIconFont? = null
    private var closeIcon: LuxIconFont? = null
    private var showArrow: Boolean = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Inflation must come before parseAttributes, because its findViewById lookups need the
        // inflated children.
        View.inflate(context, R.layout.lux_notice_cell, this)
        parseAttributes(context, attrs)
    }

    private fun parseAttributes(context: Context, attrs: AttributeSet?) {

        val defaultTextColor = resources.getColor(R.color.lux_notice_text)

        context.obtainStyledAttributes(attrs, R.styleable.c1).apply {

            textColor = getColor(R.styleable.k1, defaultTextColor)

            marquee = getBoolean(R.styleable.j1, false)

            val text = getString(R.styleable.f1)
            val showClose = getBoolean(R.styleable.i1, false)
            val showArrow = getBoolean(R.styleable.h1, false)
            val startIconFontRes = getResourceId(R.styleable.g1, 0)
            val startIconFontPath = getString(R.styleable.e1)
            val iconRes = getResourceId(R.styleable.d1, 0)

            val textGravity = getInt(R.styleable.l1, Gravity.START)
            // A negative value leaves the gravity that the layout gave the text view unchanged.
            if (textGravity >= 0) {
                findViewById<TextView>(R.id.v)!!.gravity = textGravity
            }
            // The values were already copied into locals, so the array can be recycled before the
            // setters run.
            recycle()

            if (marquee) {
                enableMarquee()
            }

            if (showArrow) {
                setShowArrow(true)
            }

            if (showClose) {
                setShowClose(true)
            }

            // A font resource takes priority over a font path; in both cases startIconFontRes is
            // the string used as the icon's text.
            if (iconRes != 0) {
                setStartIconFont(startIconFontRes, iconRes)
            } else {
                startIconFontPath?.let { setStartIconFontPath(startIconFontRes, startIconFontPath) }
            }

            findViewById<TextView>(R.id.v)!!.apply {
                this.text = text
                luxLineSpacing()
                setTextColor(textColor)
            }

            closeIcon?.let { it.setTextColor(textColor) }

            startIcon?.let {
                it.setTextColor(textColor)
            }

            arrowIcon?.let { it.setTextColor(textColor) }
        }
    }

    /**
     * 设置显示内容
     */
    fun setText(text: String): LuxNoticeCell {
        findViewById<TextView>(R.id.v)!!.setText(text)
        return this
    }

    /**
     * 设置文字颜色
     */
    fun setTextColor3(@ColorInt color: Int): LuxNoticeCell {
        // Stored so that icons created after this call get the same color.
        textColor = color
        findViewById<TextView>(R.id.v)!!.setTextColor(textColor)
        closeIcon?.setTextColor(textColor)
        startIcon?.setTextColor(textColor)
        arrowIcon?.setTextColor(textColor)
        return this
    }

    private fun createIconFont() = LuxIconFont(context).apply {
        // The dimension resource is read already in pixels, so COMPLEX_UNIT_PX avoids scaling it a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.lux_notice_icon_size))
        setTextColor(textColor)
        gravity = Gravity.CENTER_VERTICAL
    }


    /**
     * 显示关闭按钮
     */
    fun setShowClose(showClose: Boolean): LuxNoticeCell {
        // The close icon is built and added once; later calls only toggle its visibility, so
        // hiding keeps it for reuse.
        if (closeIcon == null) {
            closeIcon = createIconFont().apply {
                setPadding(0, 0, LuxScreenUtil.dp2px(8f), 0)
                setText(R.string.e)
            }
            findViewById<FrameLayout>(R.id.q)!!.addView(closeIcon)
        }
        closeIcon?.visibility = if (showClose) View.VISIBLE else View.GONE
        return this
    }

    /** Shows the close mark, which runs [listener] when tapped. */
    fun setOnCloseClickListener(listener: View.OnClickListener?): LuxNoticeCell {
        setShowClose(true)
        // The listener goes on the icon itself, whereas setCloseClickListener puts it on the
        // surrounding container.
        closeIcon?.setOnClickListener(listener)
        return this
    }

    /**
     * 设置右侧arrow是否显示
     */
    fun setShowArrow(showArrow: Boolean): LuxNoticeCell {
        val endRoot = findViewById<FrameLayout>(R.id.s)!!
        if (arrowIcon == null) {
            arrowIcon = createIconFont().apply { setText(R.string.d) }
        }
        // showArrow starts false, so a first setShowArrow(false) returns here without touching the
        // end slot.
        if (this.showArrow == showArrow) {
            return this
        }
        if (showArrow) {
            this.showArrow = true
            // Showing the arrow first removes any view set through setEndView.
            endRoot.removeAllViews()
            endRoot.addView(arrowIcon)

            endRoot.visibility = View.VISIBLE
        } else {
            this.showArrow = false
            endRoot.removeView(arrowIcon)

            // The slot stays visible while another child is still in it.
            if (endRoot.childCount <= 0) endRoot.visibility = View.GONE
        }
        return this
    }

    /**
     * 设置左侧文字前面的icon
     */
    fun setStartIconFont(@StringRes text: Int, @FontRes iconRes: Int): LuxNoticeCell {
        if (startIcon == null) {
            installStartIcon()
        }
        // An iconRes of 0 keeps the icon's current font; the text is set either way.
        if (iconRes != 0) {
            startIcon?.setFont(iconRes)
        }

        startIcon?.setText(text)
        return this
    }

    private fun installStartIcon() {
        startIcon = createIconFont()
        startIcon?.setPadding(0, 0, LuxScreenUtil.dp2px(8.0f), 0)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        lp.gravity = Gravity.CENTER_VERTICAL

        startIcon?.layoutParams = lp
        // The icon is inserted at index 1, so that layout must already hold at least one child, or
        // addView throws IndexOutOfBoundsException.
        findViewById<LinearLayout>(R.id.r)!!.addView(startIcon, 1)

        // Any image icon is removed and cleared, so only the font icon sits before the text.
        iconImage?.let {
            findViewById<LinearLayout>(R.id.r)!!.removeView(it)
        }

        iconImage = null
    }


    /**
     * 设置左侧文字前面的icon
     */
    fun setStartIconFontPath(@StringRes text: Int, iconRes: String?): LuxNoticeCell {
        if (startIcon == null) {
            installStartIcon()
        }
        // A null or empty path keeps the current font.
        if (!iconRes.isNullOrEmpty()) {
            startIcon?.setFont(iconRes)
        }
        startIcon?.setText(text)
        return this
    }

    fun enableMarquee(): LuxNoticeCell {
        findViewById<TextView>(R.id.v)!!.apply {
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.MARQUEE
            // -1 repeats the marquee without end, and selecting the view starts the scrolling
            // without needing focus.
            marqueeRepeatLimit = -1
            isSelected = true
        }
        return this
    }

    fun setCloseClickListener(onClickListener: OnClickListener): LuxNoticeCell {
        setShowClose(true)
        findViewById<FrameLayout>(R.id.q)!!.setOnClickListener(onClickListener)
        return this
    }

    fun clearEndView(): LuxNoticeCell {
        // Resetting the flag lets a later setShowArrow(true) get past its early return and add the
        // arrow back.
        showArrow = false
        findViewById<FrameLayout>(R.id.s)!!.removeAllViews()
        findViewById<FrameLayout>(R.id.s)!!.visibility = View.GONE
        return this
    }

    fun setEndView(endView: View, width: Int, height: Int): LuxNoticeCell {
        showArrow = false
        findViewById<FrameLayout>(R.id.s)!!.removeAllViews()
        // width and height go straight into FrameLayout.LayoutParams, so they are pixels or
        // MATCH_PARENT or WRAP_CONTENT.
        endView.layoutParams = FrameLayout.LayoutParams(width, height).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        findViewById<FrameLayout>(R.id.s)!!.addView(endView)
        findViewById<FrameLayout>(R.id.s)!!.visibility = View.VISIBLE
        return this
    }
}
