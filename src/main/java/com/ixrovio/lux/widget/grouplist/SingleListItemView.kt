/*
 * Builds a single list row from a bundled layout, with an optional left font icon, main text,
 * optional detail text and a right-hand accessory slot. The init block inflates the layout, reads
 * the XML attributes and routes each one through the public setters. Every setter reaches its
 * child view through findCachedView, so each id is looked up by findViewById at most once while it
 * resolves. setAccessoryType rebuilds the accessory slot on each call, and its icon case reads the
 * detail text's visibility, so the init block sets the detail text before it sets the accessory.
 */
package com.ixrovio.lux.widget.grouplist

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.ixrovio.lux.R
import com.ixrovio.lux.util.LuxIconFontUtils

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class SingleListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Source-only marker on the Int that setItemSize takes; it adds no check, so any Int is
     * accepted.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SingleListItemSizeType

    @Retention(AnnotationRetention.SOURCE)
    annotation class SingleListItemAccessoryType

    /**
     * Created lazily by findCachedView; maps a view id to its child view. A null lookup is stored
     * too, so that id is searched again on the next call.
     */
    private var viewCache: MutableMap<Int, View?>? = null

    /**
     * Assigned only by setAccessoryType case 3, so it stays null until a switch accessory is
     * chosen.
     */
    private var switchView: Switch? = null

    /**
     * Filled from the llux_size attribute in init, which defaults to 1.
     */
    private var itemSize = 1 // 尺寸

    /**
     * 设置尺寸类型
     *
     * @param type 尺寸类型，1为大尺寸
     */
    fun setItemSize(@SingleListItemSizeType type: Int) {
        // Only 1 selects the large sizes (icon 24sp, text 16sp, detail 14sp); any other value, 0
        // or 5 alike, gets 18/14/12sp. The layout must hold TextViews with these three ids, or the
        // casts fail.
        if (type == 1) {
            (findCachedView(R.id.leftIcon) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            (findCachedView(R.id.textView) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            (findCachedView(R.id.detailTextView) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        } else {
            (findCachedView(R.id.leftIcon) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            (findCachedView(R.id.textView) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            (findCachedView(R.id.detailTextView) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
    }

    /**
     * 设置左部Icon
     *
     * @param stringRes Icon字体文件
     */
    fun setLeftIcon(stringRes: CharSequence?) {
        // A null icon hides the icon view with GONE, so the text takes its space.
        stringRes?.let {
            LuxIconFontUtils.applyIconFont(
                findCachedView(R.id.leftIcon) as TextView,
                stringRes.toString()
            )
            (findCachedView(R.id.leftIcon) as TextView).visibility = VISIBLE
        } ?: let {
            (findCachedView(R.id.leftIcon) as TextView).visibility = GONE
        }
    }

    /**
     * 设置主要信息
     *
     * @param charSequence 主体
     */
    fun setContentText(charSequence: CharSequence) {
        (findCachedView(R.id.textView) as TextView).setText(charSequence)
    }

    /**
     * 设置主要信息颜色
     *
     * @param color 颜色
     */
    fun setContentTextColor(color: Int) {
        (findCachedView(R.id.textView) as TextView).setTextColor(color)
    }

    /**
     * 设置末尾文字
     *
     * @param charSequence text
     */
    fun setDetailText(charSequence: CharSequence?) {
        // Null hides the detail view with GONE. This visibility later decides whether accessory
        // type 1 adds a right margin to the main text.
        charSequence?.let {
            (findCachedView(R.id.detailTextView) as TextView).setText(charSequence)
            (findCachedView(R.id.detailTextView) as TextView).visibility = VISIBLE
        } ?: let {
            (findCachedView(R.id.detailTextView) as TextView).visibility = GONE
        }
    }

    /**
     * 设置détail颜色
     *
     * @param color 颜色
     */
    fun setDetailTextColor(color: Int) {
        (findCachedView(R.id.detailTextView) as TextView).setTextColor(color)
    }

    /**
     * 设置Switch是否可用
     *
     * @param enable 是否可用
     */
    fun setswitchEnable(enable: Boolean) {
        // Does nothing while no switch exists, that is, before setAccessoryType(3) has run.
        switchView?.apply {
            isEnabled = enable
        }
    }

    /**
     * 获取Switch视图
     *
     * @return Switch视图
     */
    fun getSwitch(): Switch? {
        // Returns null unless accessory type 3 has been applied.
        return switchView
    }

    /**
     * 设置视图样式
     *
     * @param type 样式类型
     */
    fun setAccessoryType(@SingleListItemAccessoryType type: Int) {
        (findCachedView(R.id.accessoryView) as FrameLayout).removeAllViews()
        // The slot is cleared first and its params reset to a zero right margin, so repeated calls
        // replace the accessory instead of stacking views. These are LinearLayout params, so the
        // slot's parent is expected to be a LinearLayout. The slot's visibility is not reset here,
        // so an unknown type leaves it empty with whatever visibility it had before.
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        layoutParams.rightMargin = 0
        (findCachedView(R.id.accessoryView) as FrameLayout).layoutParams = layoutParams
        when (type) {
            // 不显示，仅保留右边距
            0 -> {
                (findCachedView(R.id.accessoryView) as FrameLayout).visibility = INVISIBLE
                // INVISIBLE, unlike GONE, still takes part in layout, so the 16-unit right margin
                // keeps the row's end spacing with nothing drawn.
                val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT
                )
                // getDimensionPixelOffset truncates the dimension to whole pixels, while the other
                // cases use getDimensionPixelSize, which rounds and gives at least 1 px for a
                // non-zero value.
                layoutParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.qb_px_16)
                (findCachedView(R.id.accessoryView) as FrameLayout).layoutParams = layoutParams
            }
            // 字体图标
            1 -> {
                val textView: TextView = TextView(getContext())
                textView.setTextColor(Color.parseColor("#999999"))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                textView.includeFontPadding = false
                // The glyph comes from a string resource drawn through the icon font.
                LuxIconFontUtils.applyIconFont(textView, R.string.llux_xe6ab)
                val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                    WRAP_CONTENT, WRAP_CONTENT
                )
                textView.gravity = Gravity.CENTER
                layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.qb_px_16)
                (findCachedView(R.id.accessoryView) as FrameLayout).addView(textView, layoutParams)
                (findCachedView(R.id.accessoryView) as FrameLayout).visibility = VISIBLE

                // With no detail text, this gives the main text its own right margin. The check
                // uses visibility at call time, so calling setDetailText later does not update the
                // margin. The textView's params must already be LinearLayout params.
                if ((findCachedView(R.id.detailTextView) as TextView).visibility == GONE) {
                    var contentLayoutParams: LinearLayout.LayoutParams =
                        (findCachedView(R.id.textView) as TextView).layoutParams as LinearLayout.LayoutParams
                    contentLayoutParams.rightMargin =
                        resources.getDimensionPixelSize(R.dimen.qb_px_16)
                    (findCachedView(R.id.textView) as TextView).layoutParams = contentLayoutParams
                }
            }
            // 固定尺寸的字体图标
            2 -> {
                val textView: TextView = TextView(getContext())
                textView.setTextColor(Color.parseColor("#999999"))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                textView.includeFontPadding = false
                LuxIconFontUtils.applyIconFont(textView, R.string.llux_xe6b9)
                // The glyph is centred in a fixed square of qb_px_44 on each side, with no margin.
                val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                    resources.getDimensionPixelOffset(R.dimen.qb_px_44),
                    resources.getDimensionPixelOffset(R.dimen.qb_px_44)
                )
                textView.gravity = Gravity.CENTER
                (findCachedView(R.id.accessoryView) as FrameLayout).addView(textView, layoutParams)
                (findCachedView(R.id.accessoryView) as FrameLayout).visibility = VISIBLE
            }
            // 开关
            3 -> {
                // A new Switch is made on every call with type 3, and getSwitch returns that
                // newest one.
                switchView = Switch(getContext())
                switchView!!.includeFontPadding = false
                val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT
                )
                layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.qb_px_16)
                layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.qb_px_16)
                (findCachedView(R.id.accessoryView) as FrameLayout).addView(
                    switchView,
                    layoutParams
                )
                (findCachedView(R.id.accessoryView) as FrameLayout).visibility = VISIBLE
            }
            else -> {}
        }
    }

    /**
     * Returns null if the id is not in the inflated layout; callers cast the result directly.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![viewId]

        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }

        return view
    }

    companion object {}

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    init {
        // Inflating into this view first is required, since every later findCachedView depends on
        // these children.
        LayoutInflater.from(context)
            .inflate(R.layout.llux_single_list_item_view, this)
        //获取自定义属性和默认值
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.SingleListItemView)
        // Without the attribute the row uses size 1, the large sizes.
        itemSize = typedArray.getInt(
            R.styleable.SingleListItemView_llux_size,
            1
        )
        setItemSize(itemSize)
        //设置左图像
        if (typedArray.hasValue(R.styleable.SingleListItemView_llux_left_icon)) {
            // getText can still return null, for example for an empty reference, and setLeftIcon
            // then hides the icon.
            setLeftIcon(typedArray.getText(R.styleable.SingleListItemView_llux_left_icon))
        } else {
            (findCachedView(R.id.leftIcon) as TextView).visibility = GONE
        }
        //设置主要文字
        if (typedArray.hasValue(R.styleable.SingleListItemView_llux_content_text)) {
            setContentText(typedArray.getText(R.styleable.SingleListItemView_llux_content_text))
        }
        setContentTextColor(
            typedArray.getColor(
                R.styleable.SingleListItemView_llux_content_color,
                Color.parseColor("#ff111111")
            )
        )
        //设置详情文字
        if (typedArray.hasValue(R.styleable.SingleListItemView_llux_detail_text)) {
            // This must come before setAccessoryType below, because accessory type 1 checks the
            // detail view's visibility.
            setDetailText(typedArray.getText(R.styleable.SingleListItemView_llux_detail_text))
        } else {
            (findCachedView(R.id.detailTextView) as TextView).visibility = GONE
        }

        //设置类型
        setAccessoryType(
            typedArray.getInt(
                R.styleable.SingleListItemView_llux_accessory_type,
                0
            )
        )
        // Recycled only after all attributes are read; the array must not be used after this.
        typedArray.recycle() //对属性数组typedArray回收利用
    }
}
