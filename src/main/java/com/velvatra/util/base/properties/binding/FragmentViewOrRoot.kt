/*
 * Supplies a view getter for a fragment that returns a fixed view when one was given.
 */
package com.velvatra.util.base.properties.binding

import android.view.View

import androidx.fragment.app.Fragment

import com.bx.soraka.trace.core.AppMethodBeat

internal class FragmentViewOrRoot(
    private val thisBind: Fragment,
    private val view: View?
) : (Fragment?) -> View? {
    override fun invoke(fragment: Fragment?): View? {
        AppMethodBeat.i(10871);
        // Without a fixed view it falls back to the fragment's current root view, which can still
        // be null.
        val view = this.view ?: thisBind.view
        AppMethodBeat.o(10871);
        return view
    }
}
