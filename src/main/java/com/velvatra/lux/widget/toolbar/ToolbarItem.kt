package com.velvatra.lux.widget.toolbar

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.velvatra.lib.reddot.view.BadgeView
import com.velvatra.lux.widget.LuxIconFont
import com.velvatra.lux.widget.RedDotBadgeItem

/**
 * One button of a [LuxToolbar]: a text ([TYPE_TEXT]), an icon of the lux icon font whose glyph is
 * the string given ([TYPE_ICON]), or a view of the caller's ([TYPE_VIEW]). Its view is made when
 * the toolbar adds it.
 */
class ToolbarItem private constructor(val type: Int, @StringRes private val textRes: Int, private var text: CharSequence?, private var customView: View?) {

    constructor(type: Int, @StringRes textRes: Int) : this(type, textRes, null, null)

    constructor(type: Int, text: CharSequence?) : this(type, 0, text ?: "", null)

    constructor(type: Int, view: View) : this(type, 0, null, view)

    private var clickListener: View.OnClickListener? = null
    @ColorInt
    private var color: Int? = null
    private var typeface: Typeface? = null
    private var visibility = View.VISIBLE
    private var contentDescription: CharSequence? = null
    private var badge: RedDotBadgeItem? = null
    private var badgeView: BadgeView? = null

    /** The item's view, once a toolbar has added it. */
    var view: View? = customView
        private set

    fun setOnClickListener(listener: View.OnClickListener?): ToolbarItem {
        clickListener = listener
        view?.setOnClickListener(listener)
        return this
    }

    /** The colour of a text or icon item. */
    fun setColor(@ColorInt color: Int): ToolbarItem {
        this.color = color
        (view as? TextView)?.setTextColor(color)
        return this
    }

    fun setFont(typeface: Typeface?): ToolbarItem {
        this.typeface = typeface
        if (typeface != null) {
            (view as? TextView)?.typeface = typeface
        }
        return this
    }

    /** The text of a text or icon item (an icon's glyph). */
    fun setText(text: CharSequence?): ToolbarItem {
        this.text = text
        (view as? TextView)?.text = text
        return this
    }

    fun setFontRes(fontRes: Int): ToolbarItem = setFont(LuxIconFont.getResTypeface(fontRes))

    /** A font by its asset path. */
    fun setFontName(fontName: String): ToolbarItem = setFont(LuxIconFont.getAssetTypeface(fontName))

    /** A red-dot badge at the item's top end, showing the badge's text; empty text hides it. */
    fun setBadge(badge: RedDotBadgeItem): ToolbarItem {
        this.badge = badge
        view?.let { showBadge(it) }
        return this
    }

    private fun showBadge(itemView: View) {
        val badge = badge ?: return
        val badgeView = badgeView ?: BadgeView(itemView.context).also { badgeView ->
            this.badgeView = badgeView
            // the badge sits over the item in its parent's overlay, placed whenever the item is laid out
            itemView.addOnLayoutChangeListener { v, _, top, right, _, _, _, _, _ ->
                val parent = v.parent as? ViewGroup ?: return@addOnLayoutChangeListener
                parent.overlay.remove(badgeView)
                badgeView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                badgeView.layout(right - badgeView.measuredWidth, top, right, top + badgeView.measuredHeight)
                parent.overlay.add(badgeView)
            }
            itemView.requestLayout()
        }
        badgeView.setBadgeId(badge.badgeId)
        badgeView.setBadgeText(badge.badgeText)
        if (!badge.badgeText.isNullOrEmpty()) {
            badgeView.show()
        }
    }

    fun setVisibility(visibility: Int): ToolbarItem {
        this.visibility = visibility
        view?.visibility = visibility
        return this
    }

    fun hide(): ToolbarItem = setVisibility(View.GONE)

    /** What a screen reader says for the item. */
    fun setContentDescription(description: CharSequence?): ToolbarItem {
        contentDescription = description
        view?.contentDescription = description
        return this
    }

    fun show(): ToolbarItem = setVisibility(View.VISIBLE)

    /** The text a text or icon item shows. */
    fun getText(): CharSequence? = (view as? TextView)?.text ?: text

    internal fun createView(context: Context, @ColorInt defaultColor: Int): View {
        val itemView = view ?: when (type) {
            TYPE_ICON -> LuxIconFont(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f) }
            TYPE_VIEW -> throw IllegalStateException("a view item needs its view")
            else -> TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f) }
        }.also { textView ->
            textView.gravity = Gravity.CENTER
            textView.text = if (text == null && textRes != 0) context.getString(textRes) else text
            textView.setTextColor(color ?: defaultColor)
            typeface?.let { textView.typeface = it }
        }
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        if (type != TYPE_VIEW) {
            itemView.setPadding(padding, 0, padding, 0)
        }
        itemView.visibility = visibility
        contentDescription?.let { itemView.contentDescription = it }
        itemView.setOnClickListener(clickListener)
        if (clickListener == null) {
            itemView.isClickable = false
        }
        view = itemView
        showBadge(itemView)
        return itemView
    }

    companion object {
        const val TYPE_TEXT = 0
        const val TYPE_ICON = 1
        const val TYPE_VIEW = 2
    }
}
