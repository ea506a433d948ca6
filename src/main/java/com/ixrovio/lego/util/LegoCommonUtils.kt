/*
 * Detaches a view from its parent ViewGroup and reports whether it ends up without a parent.
 */
package com.ixrovio.lego.util

import android.view.View
import android.view.ViewGroup

/**
 * Toolkit
 */
object LegoCommonUtils {

    /**
     * Remove view safely
     *
     * @return true if success, false if failure
     */
    fun removeViewSafely(view: View?): Boolean {
        if (view != null) {
            // A view with no parent counts as already removed.
            if (view.parent == null) return true
            // Any running animation and view transition are ended before the view is removed.
            view.clearAnimation()
            (view.parent as ViewGroup?)?.endViewTransition(view)
            val index = (view.parent as ViewGroup?)?.indexOfChild(view) ?: -1
            if (index >= 0) {
                (view.parent as ViewGroup?)?.removeView(view)
                return true
            }
            return false
        }
        return false
    }
}
