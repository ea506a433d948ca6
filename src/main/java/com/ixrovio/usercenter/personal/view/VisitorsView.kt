/*
 * Shows a visitor statistic: a title from XML, a main count in a condensed font, and a small hint
 * badge whose text and visibility come from a count. The constructor reads the title attribute,
 * then inflates the layout and applies the title through setTitle. setHintCount builds the badge
 * text in formatHintCount, which also shows or hides the badge, so text and visibility change in
 * one call.
 */
package com.ixrovio.usercenter.personal.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.usercenter.R
import com.mivomex.common.util.ConvertUtils
import com.velvatra.avenger.base.PatchDispatcher

class VisitorsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Null when the uc_title attribute is absent, and setTitle then leaves the layout's own text
     * in place.
     */
    private var title: String? = null

    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var hintCountView: TextView? = null

    init {
        AppMethodBeat.i(52159)
        initAttributes(context, attrs)
        initView(context)
        AppMethodBeat.o(52159)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, attrs), this, false, 1043, 0).isSupported) {
            return
        }
        AppMethodBeat.i(52151)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.uc_VisitorsView)
        title = typedArray.getString(R.styleable.uc_VisitorsView_uc_title)

        typedArray.recycle()
        AppMethodBeat.o(52151)
    }

    private fun initView(context: Context) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 1043, 1).isSupported) {
            return
        }
        AppMethodBeat.i(52152)
        LayoutInflater.from(context).inflate(R.layout.uc_layout_visitors_view, this, true)

        contentView = findViewById(R.id.tvContent)
        hintCountView = findViewById(R.id.tvHintCount)
        titleView = findViewById(R.id.tvTitle)

        // Only the main count gets the condensed typeface; the title and badge keep the layout's
        // fonts.
        contentView?.apply { DinFontUtils.applyCondensedTypeface(this) }

        // Runs after the lookups above so that titleView is already set.
        setTitle(title)
        AppMethodBeat.o(52152)
    }

    private fun formatHintCount(hintCount: Int): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(hintCount), this, false, 1043, 2)
        if (patchResult.isSupported) {
            // When the dispatcher handles the call, its result becomes the text and the visibility
            // change below is skipped.
            return patchResult.result as String
        }
        AppMethodBeat.i(52153)
        // Counts of 1000 or more show a fixed ellipsis instead of the number; for example, 2500
        // becomes ···.
        val result = if (hintCount >= 1000) { //显示···
            hintCountView?.visibility = VISIBLE
            "···"
        } else {
            // Zero or negative counts give an empty argument and hide the badge. For example, 5
            // shows the badge with uc_visitor_add formatted around "5", while -3 hides it even
            // though its text is still set.
            var resultString = if (hintCount > 0) hintCount.toString() else ""
            hintCountView?.visibility = if (TextUtils.isEmpty(resultString)) GONE else VISIBLE
            context.getString(R.string.uc_visitor_add, resultString)
        }
        AppMethodBeat.o(52153)
        return result
    }

    fun setContent(count: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(count), this, false, 1043, 3).isSupported) {
            return
        }
        AppMethodBeat.i(52155)
        contentView?.text = ConvertUtils.formatNumber(count, "0")
        AppMethodBeat.o(52155)
    }

    fun setTitle(title: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(title), this, false, 1043, 4).isSupported) {
            return
        }
        AppMethodBeat.i(52157)
        // Null or empty titles are ignored, so the previous text stays.
        if (!TextUtils.isEmpty(title)) {
            titleView?.text = title
        }
        AppMethodBeat.o(52157)
    }

    fun setHintCount(hintCount: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hintCount), this, false, 1043, 5).isSupported) {
            return
        }
        AppMethodBeat.i(52158)
        // Text and badge visibility are set together, because formatHintCount changes the
        // visibility while building the text.
        hintCountView?.text = formatHintCount(hintCount)
        AppMethodBeat.o(52158)
    }

}
