/*
 * Supplies a view getter for an activity, finding the stored id in the activity's own view
 * hierarchy.
 */
package com.velvatra.util.base.properties.binding

import android.app.Activity
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Activity id lookups
 */
internal class ActivityIdLookup(
    private val thisBind: Activity,
    private val id: Int
) : (Activity?) -> View? {

    override fun invoke(activity: Activity?): View? {
        AppMethodBeat.i(10802);
        // The argument is ignored; the search always runs on the activity given at construction
        // and yields null when the id is absent.
        val findViewById = thisBind.findViewById<View>(id)
        AppMethodBeat.o(10802);
        return findViewById
    }
}
