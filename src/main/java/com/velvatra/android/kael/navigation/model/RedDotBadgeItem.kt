/*
 * Keeps a tab's badge text and selected state and pushes them to a badge view that is held only
 * weakly, so this item never keeps that view alive. setSelected stores the new state first and
 * then, while the view still exists, updates its selected look and refreshes its visibility
 * through updateBadgeView.
 */
package com.velvatra.android.kael.navigation.model

import android.text.TextUtils
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lib.reddot.view.BadgeView

import java.lang.ref.WeakReference

import kotlin.jvm.JvmField

class RedDotBadgeItem {

    @JvmField
    var badgeText: String? = null

    @JvmField
    var selected = false

    @JvmField
    var badgeViewRef: WeakReference<BadgeView>? = null

    //对应的红点是否是选中状态的

    fun setSelected(selected: Boolean) {
        AppMethodBeat.i(1759)
        if (selected == this.selected) {
            AppMethodBeat.o(1759)
            return
        }
        this.selected = selected
        if (badgeViewRef == null) {
            AppMethodBeat.o(1759)
            return
        }
        // If the view has been collected, the new state stays stored here but is applied nowhere.
        val badgeView = badgeViewRef!!.get()
        badgeView?.updateSelectedState(selected)
        if (selected && !TextUtils.isEmpty(badgeText)) updateBadgeView()
        AppMethodBeat.o(1759)
    }

    /**
     * Returns this in every case so calls can be chained.
     */
    fun updateBadgeView(): RedDotBadgeItem {
        AppMethodBeat.i(1763)
        if (badgeViewRef == null) {
            AppMethodBeat.o(1763)
            return this
        }
        val badgeView = badgeViewRef!!.get()
        if (badgeView != null) {
            // Null or empty text hides the view with GONE and any other text calls show(); a
            // missing or cleared reference changes nothing.
            if (TextUtils.isEmpty(badgeText)) badgeView.visibility = View.GONE
            else badgeView.show()

            AppMethodBeat.o(1763)
            return this
        }
        AppMethodBeat.o(1763)
        return this
    }
}
