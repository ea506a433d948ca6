/*
 * Builds a labelled settings row by inflating a fixed layout into this ConstraintLayout, then
 * fills in a title, a body, an optional trailing text and an optional arrow icon. Initial values
 * come from XML attributes in init, and the setters change them later. Each setter returns early
 * when the dispatcher reports the call as handled. All child lookups go through findViewCached,
 * which keeps each view after its first lookup.
 */
package com.ixrovio.usercenter.personal.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.usercenter.R
import com.velvatra.avenger.base.PatchDispatcher

class UserInfoEditLayout(ctx: Context, attrs: AttributeSet) : ConstraintLayout(ctx, attrs) {
    /**
     * These property initializers run before the init block because they are declared above it.
     * Moving them after init would overwrite the attribute values and drop the view cache.
     */
    private var title = ""
    private var body = ""
    private var endText = ""
    private var showArrow = true
    private var viewCache: HashMap<Int, View>? = null

    fun setShowArrow(show: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(show), this, false, 1073, 0).isSupported) return
        AppMethodBeat.i(52349)

        showArrow = show
        // The icon font is applied on every show, not once.
        if (show) {
            findViewCached<TextView>(R.id.ifArrow).let {
                IconFontUtils.setIconFont(it)
                it.visibility = View.VISIBLE
            }
        } else {
            findViewCached<TextView>(R.id.ifArrow).visibility = View.GONE
        }
        AppMethodBeat.o(52349)
    }

    /**
     * A null title is ignored and the current text stays; an empty string is shown as blank.
     */
    fun setTitle(title: String?) {
        if (PatchDispatcher.dispatch(arrayOf(title), this, false, 1073, 1).isSupported) return
        AppMethodBeat.i(52351)

        if (title != null) {
            this.title = title
            findViewCached<TextView>(R.id.tvTitle).text = this.title
        }
        AppMethodBeat.o(52351)
    }

    fun setBody(body: String?) {
        if (PatchDispatcher.dispatch(arrayOf(body), this, false, 1073, 2).isSupported) return
        AppMethodBeat.i(52352)

        if (body != null) {
            this.body = body
            findViewCached<TextView>(R.id.tvBody).text = this.body
        }
        AppMethodBeat.o(52352)
    }

    /**
     * An empty string hides the end text but leaves endText at its previous value.
     */
    fun setEnd(end: String) {
        if (PatchDispatcher.dispatch(arrayOf(end), this, false, 1073, 3).isSupported) return
        AppMethodBeat.i(52354)

        if (end.isNotEmpty()) {
            this.endText = end
            findViewCached<TextView>(R.id.tvEnd).run {
                text = endText
                visibility = View.VISIBLE
            }
        } else {
            findViewCached<TextView>(R.id.tvEnd).visibility = View.GONE
        }
        AppMethodBeat.o(52354)
    }

    init {
        AppMethodBeat.i(52355)

        // Inflation must come first, since every lookup below fails when its id is not yet among
        // the children.
        inflate(context, R.layout.uc_layout_edit_common, this)
        val tr = context.obtainStyledAttributes(attrs, R.styleable.ucUserInfoEditLayout)
        // A missing attribute keeps the default: empty text, and an arrow that is shown.
        title = tr.getString(R.styleable.ucUserInfoEditLayout_ucEditTitle) ?: title
        body = tr.getString(R.styleable.ucUserInfoEditLayout_ucEditBody) ?: body
        endText = tr.getString(R.styleable.ucUserInfoEditLayout_ucEditEnd) ?: endText
        showArrow = tr.getBoolean(R.styleable.ucUserInfoEditLayout_ucShowArrow, true)

        findViewCached<TextView>(R.id.tvTitle).text = title
        findViewCached<TextView>(R.id.tvBody).text = body
        if (endText.isNotEmpty()) {
            findViewCached<TextView>(R.id.tvEnd).let {
                it.text = endText
                it.visibility = View.VISIBLE
            }
        } else {
            findViewCached<TextView>(R.id.tvEnd).visibility = View.GONE
        }
        if (showArrow) {
            findViewCached<TextView>(R.id.ifArrow).let {
                IconFontUtils.setIconFont(it)
                it.visibility = View.VISIBLE
            }
        } else {
            findViewCached<TextView>(R.id.ifArrow).visibility = View.GONE
        }
        // The typed array is recycled only after the last read, because reading from it afterwards
        // is not allowed.
        tr.recycle()

        AppMethodBeat.o(52355)
    }

    // Looks a view up once by id and keeps it for later calls
    fun <T : View> findViewCached(i: Int): T {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf(i), this, false, 1073, 4)
        if (patchDispatcher.isSupported) return patchDispatcher.result as T
        AppMethodBeat.i(52356)

        // The map is created on first use and its entries are never removed, so a child replaced
        // later would still resolve to the old view.
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![i]
        if (view == null) {
            view = requireViewById<View>(i)
            viewCache!![i] = view
        }
        // The cast is unchecked: asking for the wrong T only fails where the caller uses the
        // result as that type.
        return (view as T).also {
            AppMethodBeat.o(52356)
        }
    }
}
