/*
 * Supplies a view getter that searches a given view's hierarchy for the stored id.
 */
package com.velvatra.util.base.properties.binding

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * View id lookups
 */
internal class ViewIdLookup(
    private val thisBind: View,
    private val id: Int
) : (View?) -> View? {

    override fun invoke(view: View?): View? {
        AppMethodBeat.i(10966);
        // The argument is ignored; findViewById also checks thisBind itself, so a matching root id
        // returns the root.
        val view = thisBind.findViewById<View>(id)
        AppMethodBeat.o(10966);
        return view
    }
}
