/*
 * Draws the header of an online-member panel, which shows either a two-tab row (noble and
 * audience, each with a count label and an underline) or a single title, plus a close button.
 * Selecting a tab calls showBothMode first, so selecting any tab also leaves single mode, and
 * showSingleMode just hides the tab row. Every child is reached through findCachedView, which
 * stores findViewById results in a lazily built map. Callers pass counts as strings and register
 * click callbacks.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel.online

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R

class OnlineMemberTopView(
    context: Context,
    attr: AttributeSet?
) : FrameLayout(context, attr) {

    /**
     * Both colours are resolved once in init. The selected colour also tints the close button
     * while the tab row is shown.
     */
    private var selectedColor = 0
    private var unselectedColor = 0

    init {
        // Inflating must come first, because every lookup below searches the children added to
        // this frame.
        LayoutInflater.from(context).inflate(R.layout.live_dialog_online_member_top_view, this)
        selectedColor = ContextCompat.getColor(context, R.color.live_ffe1b1)
        unselectedColor = ContextCompat.getColor(context, R.color.live_99ffe1b1)
        IconFontUtils.setIconFont(findCachedView<TextView>(R.id.btnClose))
        // Counts start at "0" so both tab labels show formatted text before any data arrives.
        setNobleCount("0")
        setAudienceCount("0")
    }

    fun setNobleCount(num: String) {
        // The string is placed into a format resource as given, so a caller passing "12" gets that
        // exact text in the label.
        findCachedView<TextView>(R.id.onlineMemberTopNobleText)?.text = resources.getString(R.string.live_online_member_noble_both, num)
    }

    fun setAudienceCount(num: String) {
        findCachedView<TextView>(R.id.onlineMemberTopAudienceText)?.text = resources.getString(R.string.live_online_member_audience_both, num)
    }

    fun selectNobleTab() {
        // The two-tab layout is forced before styling. The noble label is highlighted and its
        // underline shown, while the audience underline goes GONE and takes no space.
        showBothMode()
        findCachedView<TextView>(R.id.onlineMemberTopNobleText).setTextColor(selectedColor)
        findCachedView<View>(R.id.onlineMemberTopNobleLine).visibility = View.VISIBLE
        findCachedView<TextView>(R.id.onlineMemberTopAudienceText).setTextColor(unselectedColor)
        findCachedView<View>(R.id.onlineMemberTopAudienceLine).visibility = View.GONE
    }

    fun selectAudienceTab() {
        // This mirrors selectNobleTab, with the audience label highlighted and the noble underline
        // removed.
        showBothMode()
        findCachedView<TextView>(R.id.onlineMemberTopNobleText).setTextColor(unselectedColor)
        findCachedView<View>(R.id.onlineMemberTopNobleLine).visibility = View.GONE
        findCachedView<TextView>(R.id.onlineMemberTopAudienceText).setTextColor(selectedColor)
        findCachedView<View>(R.id.onlineMemberTopAudienceLine).visibility = View.VISIBLE
    }

    fun setOnTabClickListener(noble: (() -> Unit)?, audience: (() -> Unit)?) {
        // Listeners are installed even when a callback is null, and a click then does nothing.
        // Calling this again replaces both previous listeners.
        findCachedView<LinearLayout>(R.id.onlineMemberTopNobleContainer).setOnClickListener {
            noble?.invoke()
        }
        findCachedView<LinearLayout>(R.id.onlineMemberTopAudienceContainer).setOnClickListener {
            audience?.invoke()
        }
    }

    fun setOnCloseClickListener(callback: (() -> Unit)?) {
        findCachedView<TextView>(R.id.btnClose).setOnClickListener {
            callback?.invoke()
        }
    }

    fun showSingleMode() {
        // The close button turns black here. Only selecting a tab, through showBothMode, sets it
        // back to the selected colour.
        findCachedView<TextView>(R.id.btnClose).setTextColor(Color.BLACK)
        findCachedView<LinearLayout>(R.id.onlineMemberTopBoth).visibility = View.GONE
        findCachedView<TextView>(R.id.onlineMemberTopSingle).visibility = View.VISIBLE
    }

    private fun showBothMode() {
        findCachedView<TextView>(R.id.btnClose).setTextColor(selectedColor)
        findCachedView<LinearLayout>(R.id.onlineMemberTopBoth).visibility = View.VISIBLE
        findCachedView<TextView>(R.id.onlineMemberTopSingle).visibility = View.GONE
    }

    /**
     * ViewCache
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Results are cached per id and never evicted. A missing id is not cached, so it is looked up
     * again on the next call. The cast is unchecked, so a wrong T fails only where the result is
     * used.
     */
    fun <T : View?> findCachedView(resId: Int): T {
        // The map is created on the first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            // On the first request for an id the view is found in the hierarchy. Later calls with
            // the same id return the stored view.
            view = findViewById<View>(resId)
            view?.let { viewCache!![resId] = it }
        }
        return view as T
    }

}
