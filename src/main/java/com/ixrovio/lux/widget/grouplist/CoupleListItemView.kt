/*
 * A FrameLayout list row that inflates its own layout and fills an avatar, a main text, an
 * optional detail text, an icon-font gender label, an optional tag image and a right-side
 * accessory slot. The constructor reads styled attributes and passes them through the same public
 * setters callers use later. Each setter looks its child up by id on every call. Only the Switch
 * built by setAccessoryType is kept in a field, and it is exposed through switch.
 */
package com.ixrovio.lux.widget.grouplist

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.util.LuxIconFontUtils
import com.velvatra.avenger.base.PatchDispatcher
import kotlin.annotation.AnnotationRetention

/**
 * 情侣样式的列表项
 */
class CoupleListItemView : FrameLayout {
    /**
     * Set only by setAccessoryType(SWITCH). Before that, both it and switch are null, and
     * setswitchEnable does nothing.
     */
    private var switchView: Switch? = null
    val switch: Switch?
        get() = switchView
    private var accessoryType = 0
    private var itemSize = SIZE_BIG

    /**
     * Both marker annotations have source retention, so they carry no runtime check, and the
     * annotated parameters accept any Int.
     */
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class CoupleListItemSizeType
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class CoupleListItemAccessoryType;

    /**
     * Only attribute-based constructors exist, so the view needs an AttributeSet. This one passes
     * a default style of 0.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(9661);
        // Inflating into this must come first, because every later setter finds its children by id
        // with !!, which throws if they are absent.
        LayoutInflater.from(context).inflate(R.layout.llux_couple_list_item_view, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.CoupleListItemView)
        // The size defaults to SIZE_BIG. Any other stored value takes the medium branch of
        // setItemSize.
        itemSize = array.getInt(R.styleable.CoupleListItemView_llux_couple_size, SIZE_BIG)
        setItemSize(itemSize)
        if (array.hasValue(R.styleable.CoupleListItemView_llux_couple_content_text)) {
            val contentText = array.getText(R.styleable.CoupleListItemView_llux_couple_content_text)
            setContentText(contentText)
        }
        // Content color falls back to #ff111111 when the attribute is absent. The detail color
        // below is fixed regardless of attributes.
        setContentTextColor(array.getColor(R.styleable.CoupleListItemView_llux_couple_content_color, Color.parseColor("#ff111111")))
        if (array.hasValue(R.styleable.CoupleListItemView_llux_couple_detail_text)) {
            val detailText = array.getText(R.styleable.CoupleListItemView_llux_couple_detail_text)
            setDetailText(detailText)
        } else {
            // Without a detail attribute, the detail line is hidden rather than left empty.
            findViewById<TextView>(R.id.detailTextView)!!.visibility = View.GONE
        }
        setDetailTextColor(Color.parseColor("#999999"))
        setAccessoryType(array.getInt(R.styleable.CoupleListItemView_llux_couple_accessory_type, NONE))
        array.recycle()
        AppMethodBeat.o(9661);
    }

    /**
     * SIZE_BIG gives the qb_px_44 avatar with 16sp and 14sp text. Every other value gives the
     * qb_px_40 avatar with 14sp and 12sp text. A fresh LayoutParams replaces the avatar's, so any
     * earlier params on it are dropped.
     */
    fun setItemSize(@CoupleListItemSizeType type: Int) {
        // When dispatch reports support, each setter returns before AppMethodBeat.i, so the i/o
        // pair for that number stays balanced.
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 6754, 0).isSupported) {
            return
        }
        AppMethodBeat.i(9648);
        run {
            if (type == SIZE_BIG) {
                val bigSizeAvatarParams = LayoutParams(resources!!.getDimensionPixelOffset(R.dimen.qb_px_44), resources!!.getDimensionPixelOffset(R.dimen.qb_px_44))
                bigSizeAvatarParams.leftMargin = resources!!.getDimensionPixelOffset(R.dimen.qb_px_8)
                bigSizeAvatarParams.rightMargin = resources!!.getDimensionPixelOffset(R.dimen.qb_px_4)
                findViewById<ImageView>(R.id.avatar)!!.layoutParams = bigSizeAvatarParams
                findViewById<TextView>(R.id.textView)!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                findViewById<TextView>(R.id.detailTextView)!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            } else {
                val mediumAvatarParams = LayoutParams(resources!!.getDimensionPixelOffset(R.dimen.qb_px_40), resources!!.getDimensionPixelOffset(R.dimen.qb_px_40))
                mediumAvatarParams.leftMargin = resources!!.getDimensionPixelOffset(R.dimen.qb_px_8)
                mediumAvatarParams.rightMargin = resources!!.getDimensionPixelOffset(R.dimen.qb_px_4)
                findViewById<ImageView>(R.id.avatar)!!.layoutParams = mediumAvatarParams
                findViewById<TextView>(R.id.textView)!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                findViewById<TextView>(R.id.detailTextView)!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }
            return@run
        }
        AppMethodBeat.o(9648);
    }

    fun setContentText(charSequence: CharSequence) {
        if (PatchDispatcher.dispatch(arrayOf(charSequence), this, false, 6754, 1).isSupported) {
            return
        }
        AppMethodBeat.i(9649);
        findViewById<TextView>(R.id.textView)!!.text = charSequence
        AppMethodBeat.o(9649);
    }

    fun setContentTextColor(color: Int) {
        if (PatchDispatcher.dispatch(arrayOf(color), this, false, 6754, 2).isSupported) {
            return
        }
        AppMethodBeat.i(9650);
        findViewById<TextView>(R.id.textView)!!.setTextColor(color)
        AppMethodBeat.o(9650);
    }

    /**
     * A null value hides the detail line. A non-null one, even an empty one, is set and makes the
     * line visible again.
     */
    fun setDetailText(charSequence: CharSequence?) {
        if (PatchDispatcher.dispatch(arrayOf(charSequence), this, false, 6754, 3).isSupported) {
            return
        }
        AppMethodBeat.i(9651);
        if (charSequence != null) {
            findViewById<TextView>(R.id.detailTextView)!!.text = charSequence
            findViewById<TextView>(R.id.detailTextView)!!.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.detailTextView)!!.visibility = View.GONE
        }
        AppMethodBeat.o(9651);
    }

    fun setDetailTextColor(color: Int) {
        if (PatchDispatcher.dispatch(arrayOf(color), this, false, 6754, 4).isSupported) {
            return
        }
        AppMethodBeat.i(9652);
        findViewById<TextView>(R.id.detailTextView)!!.setTextColor(color)
        AppMethodBeat.o(9652);
    }

    fun setGender(stringResId: Int) {
        if (PatchDispatcher.dispatch(arrayOf(stringResId), this, false, 6754, 5).isSupported) {
            return
        }
        AppMethodBeat.i(9653);
        // The argument is applied as a string resource through LuxIconFontUtils.applyIconFont on
        // the gender label.
        val gender = findViewById<TextView>(R.id.gender)!!
        LuxIconFontUtils.applyIconFont(gender, stringResId)
        AppMethodBeat.o(9653);
    }

    fun setswitchEnable(enable: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(enable), this, false, 6754, 6).isSupported) {
            return
        }
        AppMethodBeat.i(9654);
        // Takes effect only after a SWITCH accessory has been set; otherwise the null check skips
        // it.
        switchView?.isEnabled = enable
        AppMethodBeat.o(9654);
    }

    /**
     * 设置标签（直播等）
     */
    fun setLiveTag(d: Drawable) {

        if (PatchDispatcher.dispatch(arrayOf(d), this, false, 6754, 7).isSupported) {
            return
        }
        AppMethodBeat.i(9655);
        // Shows both the tag image and the space view beside it. Nothing in this class hides them
        // again.
        findViewById<ImageView>(R.id.ivTag)!!.setImageDrawable(d)
        findViewById<View>(R.id.space)!!.setVisibility(VISIBLE)
        findViewById<ImageView>(R.id.ivTag)!!.setVisibility(VISIBLE)

        AppMethodBeat.o(9655);
    }

    /**
     * 获得左侧Imageview
     */
    val leftImageView: ImageView
        get() {
            // When dispatch reports support, the getter returns its result cast to ImageView
            // instead of looking up the avatar.
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 6754, 8)
            if (patchResult.isSupported) {
                return patchResult.result as ImageView
            }
            AppMethodBeat.i(9656);
            val avatar = findViewById<ImageView>(R.id.avatar)!!
            AppMethodBeat.o(9656);
            return avatar
        }

    /**
     * 设置左侧头像icon
     */
    fun setImageDrawable(d: Drawable) {

        if (PatchDispatcher.dispatch(arrayOf(d), this, false, 6754, 9).isSupported) {
            return
        }
        AppMethodBeat.i(9657);
        findViewById<ImageView>(R.id.avatar)!!.setImageDrawable(d)
        findViewById<ImageView>(R.id.avatar)!!.setVisibility(VISIBLE)
        AppMethodBeat.o(9657);
    }

    /**
     * 设置右边内容的类型（switch或箭头）
     */
    fun setAccessoryType(@CoupleListItemAccessoryType type: Int) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 6754, 10).isSupported) {
            return
        }
        AppMethodBeat.i(9658);
        // Clearing the slot first keeps repeated calls from stacking accessories. NONE and ARROW
        // add nothing after this.
        findViewById<FrameLayout>(R.id.accessoryView)!!.removeAllViews()
        accessoryType = type
        when (type) {
            NONE -> findViewById<FrameLayout>(R.id.accessoryView)!!.visibility = View.GONE
            SWITCH -> {
                // Each SWITCH call builds a new Switch that replaces the one in switchView, so
                // state or listeners on an earlier one are not carried over.
                switchView = Switch(context)
                switchView!!.includeFontPadding = false
                val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                params.leftMargin = dpToPx(context, 16f)
                findViewById<FrameLayout>(R.id.accessoryView)!!.addView(switchView, params)
                findViewById<FrameLayout>(R.id.accessoryView)!!.visibility = View.VISIBLE
            }
            ARROW -> {
                findViewById<FrameLayout>(R.id.accessoryView)!!.visibility = View.VISIBLE
            }
            TEXT -> {
                val textView = TextView(context)
                textView.setTextColor(Color.parseColor("#999999"))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                textView.includeFontPadding = false
                // TEXT shows a gray 12sp icon-font glyph from R.string.llux_xe6ab, not
                // caller-supplied text.
                LuxIconFontUtils.applyIconFont(textView, R.string.llux_xe6ab)
                val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                findViewById<FrameLayout>(R.id.accessoryView)!!.addView(textView, params)
                findViewById<FrameLayout>(R.id.accessoryView)!!.visibility = View.VISIBLE
            }
        }

        AppMethodBeat.o(9658);
    }

    companion object {
        /**
         * SIZE_BIG shares the value 1 with TEXT, but the two are read from different attributes
         * and passed to different setters.
         */
        const val NONE = 0
        const val TEXT = 1
        const val SWITCH = 2
        const val ARROW = 3
        const val SIZE_BIG = 1
        /**
         * toInt truncates toward zero, so adding ±0.5 rounds half away from zero. At density 1.5,
         * 1dp gives 1.5 + 0.5 = 2.0, then 2. A dp of 0 gives -0.5, which truncates to 0.
         */
        fun dpToPx(context: Context, dp: Float): Int {
            val patchResult = PatchDispatcher.dispatch(arrayOf(context, dp), this, false, 6753, 0)
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            AppMethodBeat.i(9594);
            val density = context.resources.displayMetrics.density
            val result = density * dp + if (dp > 0) 0.5f else -0.5f
            AppMethodBeat.o(9594);
            return result.toInt()
        }
    }

}
