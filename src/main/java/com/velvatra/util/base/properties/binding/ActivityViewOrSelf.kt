/*
 * Supplies a view getter that ignores its argument and returns the fixed view.
 */
package com.velvatra.util.base.properties.binding

import android.app.Activity
import android.view.View

internal class ActivityViewOrSelf(private val view: View?) : (Activity?) -> View? {
    override fun invoke(activity: Activity?): View? = view
}
