/*
 * Tracks a badge's text and selected state and passes changes to a BadgeView that is held only
 * weakly, so the badge never keeps the view alive. setSelected forwards each real state change to
 * the view. When the badge becomes selected and has text, it calls refresh.
 */
package com.bx.bxui.bottomnavbar

import android.text.TextUtils
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lib.reddot.view.BadgeView
import java.lang.ref.WeakReference

class RedDotBadgeItem {
    var badgeViewWeakRef: WeakReference<BadgeView>? = null
    var badgeText: String? = null
    @JvmField
    var selected = false
    fun setSelected(selected: Boolean) {
        AppMethodBeat.i(35610)
        // A repeated call with the same value returns early, so the view is notified only on an
        // actual change.
        if (selected == this.selected) {
            AppMethodBeat.o(35610)
            return
        }
        this.selected = selected
        // The flag is stored before this check, so it is kept even when no view is attached.
        if (badgeViewWeakRef == null) {
            AppMethodBeat.o(35610)
            return
        }
        val bv = badgeViewWeakRef!!.get()
        bv?.onSelectedChanged(selected)
        if (this.selected && !TextUtils.isEmpty(badgeText)) {
            refresh()
        }
        AppMethodBeat.o(35610)
    }

    fun refresh(): RedDotBadgeItem {
        AppMethodBeat.i(35746)
        if (badgeViewWeakRef == null) {
            AppMethodBeat.o(35746)
            return this
        }
        // The view may already have been garbage collected; in that case nothing happens and this
        // is still returned for chaining.
        val bv = badgeViewWeakRef!!.get() ?: run {
            AppMethodBeat.o(35746)
            return this
        }
        // Null or empty text hides the view with GONE. Any other text calls show(); this method
        // never sets the text itself.
        if (TextUtils.isEmpty(badgeText)) {
            bv.visibility = View.GONE
        } else {
            bv.show()
        }
        AppMethodBeat.o(35746)
        return this
    }
}
