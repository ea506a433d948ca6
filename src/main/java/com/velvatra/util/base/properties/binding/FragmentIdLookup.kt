/*
 * Supplies a view getter for a fragment that searches the fragment's current root view for the
 * stored id.
 */
package com.velvatra.util.base.properties.binding

import android.view.View

import androidx.fragment.app.Fragment

import com.bx.soraka.trace.core.AppMethodBeat

internal class FragmentIdLookup(
    private val thisBind: Fragment,
    private val id: Int
) : (Fragment?) -> View? {
    override fun invoke(fragment: Fragment?): View? {
        AppMethodBeat.i(10860);
        val view = thisBind.view
        // A fragment has no root view before its view is created or after it is destroyed, so the
        // safe call then yields null instead of throwing.
        val findViewById = view?.findViewById<View>(id)
        AppMethodBeat.o(10860);
        return findViewById
    }
}
