/*
 * Supplies a view getter for a dialog, finding the stored id in the dialog's own view hierarchy.
 */
package com.velvatra.util.base.properties.binding

import android.app.Dialog
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Dialog id lookups
 */
internal class DialogIdLookup(
    private val thisBind: Dialog,
    private val id: Int
) : (Dialog?) -> View? {

    override fun invoke(dialog: Dialog?): View? {
        AppMethodBeat.i(10833);
        // The argument is ignored; the search always runs on the dialog given at construction and
        // yields null when the id is absent.
        val findViewById = thisBind.findViewById<View>(id)
        AppMethodBeat.o(10833);
        return findViewById
    }
}
