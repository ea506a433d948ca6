/*
 * Builds one settings-style row from the uc_MineItemView XML attributes: an optional icon-font
 * glyph, a main text, a right-hand text with a red dot, and an arrow glyph. The constructor reads
 * the attributes into fields first and only then inflates the layout and copies those fields into
 * the child views, so initAttributes must run before initView. The rightShow flag drives the right
 * text and the red dot together through refreshRightView. Public setters let callers change text,
 * color and each child's visibility afterwards. Each method first passes its arguments to
 * PatchDispatcher and skips its own body when the result reports isSupported.
 */
package com.ixrovio.usercenter.personal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.usercenter.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher

class MineItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Values read from XML are pushed into the child views once, in initView. After that, the
     * setters update rightContent, rightShow and arrowShow.
     */
    private var contentText: String? = null
    private var iconText: String? = null
    /**
     * Replaced in initAttributes by the XML value, which is null when the attribute is absent.
     */
    private var rightContent: String? = ""
    private var rightShow: Boolean = false //默认不显示右边
    /**
     * This false is overwritten in initAttributes, where the XML default is true, so the arrow
     * shows unless uc_item_right_show_arrow is set to false.
     */
    private var arrowShow: Boolean = false

    private var iconView: TextView? = null
    private var contentView: TextView? = null
    private var rightContentView: TextView? = null

    //小红点
    private var redPointView: TextView? = null
    private var arrowView: TextView? = null

    init {
        AppMethodBeat.i(52129)
        initAttributes(context, attrs)
        initView(context)
        AppMethodBeat.o(52129)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // When the dispatcher's result has isSupported set, the method returns without reading any
        // attribute, and the fields keep their declared defaults.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, attrs), this, false, 1040, 0).isSupported) {
            return
        }
        AppMethodBeat.i(52116)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.uc_MineItemView)
        contentText = typedArray.getString(R.styleable.uc_MineItemView_uc_item_content)
        rightContent = typedArray.getString(R.styleable.uc_MineItemView_uc_item_right)
        rightShow = typedArray.getBoolean(R.styleable.uc_MineItemView_uc_item_right_show, false)
        arrowShow = typedArray.getBoolean(
            R.styleable.uc_MineItemView_uc_item_right_show_arrow,
            true
        )
        // iconText stays null unless the attribute is present, and that later decides whether the
        // icon view is touched at all.
        if (typedArray.hasValue(R.styleable.uc_MineItemView_uc_item_icon)) {
            iconText = typedArray.getString(R.styleable.uc_MineItemView_uc_item_icon)
        }
        // Recycled right after reading, since every value needed later has already been copied
        // into a field.
        typedArray.recycle()
        AppMethodBeat.o(52116)
    }

    private fun initView(context: Context) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 1040, 1).isSupported) {
            return
        }
        AppMethodBeat.i(52118)
        // Attaches the layout to this row, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.uc_layout_mine_item, this, true)

        contentView = findViewById(R.id.tvMineContent)
        iconView = findViewById(R.id.tvIcon)
        rightContentView = findViewById(R.id.tvMineRightContent)
        redPointView = findViewById(R.id.tvMineRightRedPoint)
        arrowView = findViewById(R.id.ivGoto)
        // The arrow is a TextView drawing a glyph from an icon font, so both its text and its
        // typeface must be set.
        arrowView?.let {
            it.text = ResourceUtil.getString(R.string.uc_font_right_icon)
            IconFontUtils.applyIconFont(it)
        }

        contentView?.text = contentText
        // With no icon attribute, the icon view keeps whatever the layout gives it.
        if (iconText != null) {
            iconView!!.apply {
                text = iconText
                IconFontUtils.applyIconFont(this)
            }
        }

        rightContentView?.text = rightContent

        // Applies the flags read from XML; for example, uc_item_right_show=false hides both the
        // right text and the red dot.
        refreshRightView()
        setArrowShouldShow(arrowShow)

        AppMethodBeat.o(52118)
    }

    fun setRightContent(content: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(content), this, false, 1040, 2).isSupported) {
            return
        }
        AppMethodBeat.i(52120)
        // Changes only the text; visibility still follows rightShow or setRightContentVisible.
        rightContent = content
        rightContentView?.text = rightContent
        AppMethodBeat.o(52120)
    }


    /**
     * 设置字体颜色
     */
    fun setRightContentColor(color: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(color), this, false, 1040, 3).isSupported) {
            return
        }
        AppMethodBeat.i(52121)
        // color is a color resource id, resolved against this view's context, not an ARGB value.
        rightContentView?.setTextColor(ContextCompat.getColor(context, color))
        AppMethodBeat.o(52121)
    }

    /**
     * 设置右文字是否显示
     */
    fun setRightContentVisible(visible: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(visible), this, false, 1040, 4).isSupported) {
            return
        }
        AppMethodBeat.i(52122)
        // Only the text's visibility changes; rightShow is left as it was, so a later
        // setRightViewVisible call overrides this.
        rightContentView?.visibility = if (!visible) View.GONE else View.VISIBLE
        AppMethodBeat.o(52122)
    }

    /**
     * 设置右侧的控件是否显示
     */
    fun setRightViewVisible(show: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(show), this, false, 1040, 5).isSupported) {
            return
        }
        AppMethodBeat.i(52123)
        // Stored so refreshRightView shows or hides the right text and the red dot together.
        rightShow = show
        refreshRightView()
        AppMethodBeat.o(52123)
    }

    /**
     * 设置箭头是否显示
     */
    fun setArrowShouldShow(show: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(show), this, false, 1040, 6).isSupported) {
            return
        }
        AppMethodBeat.i(52125)
        arrowShow = show
        // Looks the arrow up again by id instead of using arrowView; both refer to R.id.ivGoto.
        findViewById<TextView>(R.id.ivGoto)?.visibility = if (!arrowShow) View.GONE else View.VISIBLE
        AppMethodBeat.o(52125)
    }

    /**
     * 显示小红点
     */
    fun setShowRedPoint(show: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(show), this, false, 1040, 7).isSupported) {
            return
        }
        AppMethodBeat.i(52126)
        // refreshRightView also calls this, so setRightViewVisible resets any value set here.
        redPointView?.visibility = if (!show) View.GONE else View.VISIBLE
        AppMethodBeat.o(52126)
    }

    private fun refreshRightView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1040, 8).isSupported) {
            return
        }
        AppMethodBeat.i(52127)
        rightContentView?.visibility = if (!rightShow) View.GONE else View.VISIBLE
        setShowRedPoint(rightShow)
        AppMethodBeat.o(52127)
    }


}
