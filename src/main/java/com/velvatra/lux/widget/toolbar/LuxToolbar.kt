package com.velvatra.lux.widget.toolbar

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.velvatra.lux.utils.LuxStatusBarHelper

/**
 * The lux title bar: items on the left and on the right, a title (or a custom view) in the
 * centre and a line at the bottom. With immersion type 1 it reaches under the status bar and
 * keeps its content below it.
 */
open class LuxToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val density = context.resources.displayMetrics.density
    private val barHeight = (44 * density).toInt()
    private val leftLayout = LinearLayout(context)
    private val rightLayout = LinearLayout(context)
    private val centerLayout = FrameLayout(context)
    private val divider = View(context)
    private val leftItems = ArrayList<ToolbarItem>()
    private val rightItems = ArrayList<ToolbarItem>()
    @ColorInt
    private var itemColor = Color.parseColor("#1D1D1D")
    private var itemTypeface: Typeface? = null
    private var immersionType = 0

    /** The title in the centre. */
    val titleView: TextView = TextView(context)

    /** The view that stands in the centre in place of the title, if one was set. */
    var customTitleView: View? = null
        private set

    init {
        // white unless the layout gives the bar its own background
        if (background == null) {
            setBackgroundColor(Color.WHITE)
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        titleView.setTextColor(itemColor)
        titleView.typeface = Typeface.DEFAULT_BOLD
        titleView.gravity = Gravity.CENTER
        titleView.setSingleLine()
        titleView.ellipsize = TextUtils.TruncateAt.END
        centerLayout.addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        val margin = (88 * density).toInt()
        addView(centerLayout, LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM).apply {
            leftMargin = margin
            rightMargin = margin
        })
        leftLayout.gravity = Gravity.CENTER_VERTICAL
        addView(leftLayout, LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.BOTTOM or Gravity.START))
        rightLayout.gravity = Gravity.CENTER_VERTICAL
        addView(rightLayout, LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.BOTTOM or Gravity.END))
        divider.setBackgroundColor(Color.parseColor("#F0F0F0"))
        divider.visibility = View.GONE
        addView(divider, LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (0.5f * density).toInt()), Gravity.BOTTOM))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getToolbarHeight(), MeasureSpec.EXACTLY))
    }

    /** The height the toolbar takes: the bar, and the status bar under it in immersion type 1. */
    fun getToolbarHeight(): Int = barHeight + paddingTop

    fun addLeftItem(item: ToolbarItem): LuxToolbar {
        leftItems.add(item)
        leftLayout.addView(itemView(item), itemParams())
        return this
    }

    fun addRightItem(item: ToolbarItem): LuxToolbar {
        rightItems.add(item)
        rightLayout.addView(itemView(item), itemParams())
        return this
    }

    fun getLeftItem(index: Int): ToolbarItem? = leftItems.getOrNull(index)

    fun getRightItem(index: Int): ToolbarItem? = rightItems.getOrNull(index)

    /** An item by its place among all items, the left ones first. */
    fun getItem(index: Int): ToolbarItem? = (leftItems + rightItems).getOrNull(index)

    fun setTitle(title: CharSequence?): LuxToolbar {
        titleView.text = title
        return this
    }

    fun setTitle(@StringRes title: Int): LuxToolbar = setTitle(context.getString(title))

    fun setTitleColor(@ColorInt color: Int): LuxToolbar {
        titleView.setTextColor(color)
        return this
    }

    /** The colour of the title and of every item that has none of its own. */
    fun setItemsColor(@ColorInt color: Int): LuxToolbar {
        itemColor = color
        titleView.setTextColor(color)
        (leftItems + rightItems).forEach { it.setColor(color) }
        return this
    }

    /** The typeface of every item, those added later too. */
    fun setFont(typeface: Typeface?): LuxToolbar {
        itemTypeface = typeface
        (leftItems + rightItems).forEach { it.setFont(typeface) }
        return this
    }

    /** A shadow under the bar. */
    fun setShowShadow(show: Boolean): LuxToolbar {
        elevation = if (show) 2 * density else 0f
        return this
    }

    /** With true, the bar takes its default look again: white, with a dark title and items. */
    fun setDefaultStyle(defaultStyle: Boolean): LuxToolbar {
        if (defaultStyle) {
            setBackgroundColor(Color.WHITE)
            setItemsColor(Color.parseColor("#1D1D1D"))
        }
        return this
    }

    fun setDividerVisible(visible: Boolean): LuxToolbar {
        divider.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    /** Puts a layout in the centre in place of the title and hands back its view. */
    fun setCustomView(@LayoutRes layoutId: Int): View =
        LayoutInflater.from(context).inflate(layoutId, centerLayout, false).also { setCustomView(it) }

    fun setCustomView(view: View): LuxToolbar {
        customTitleView?.let { centerLayout.removeView(it) }
        titleView.visibility = View.GONE
        customTitleView = view
        centerLayout.addView(view, LayoutParams(view.layoutParams?.width ?: LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        return this
    }

    /** 0: the bar alone; 1: the bar reaches under the status bar, its content below it. */
    fun setImmersionType(type: Int): LuxToolbar {
        immersionType = type
        val top = if (type == 1) LuxStatusBarHelper.getStatusBarHeight(context) else 0
        setPadding(paddingLeft, top, paddingRight, paddingBottom)
        requestLayout()
        return this
    }

    fun getImmersionType(): Int = immersionType

    private fun itemView(item: ToolbarItem): View {
        itemTypeface?.let { item.setFont(it) }
        return item.createView(context, itemColor)
    }

    private fun itemParams() = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
}
