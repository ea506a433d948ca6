/*
 * Supplies a view getter that ignores its argument and returns the fixed view.
 */
package com.velvatra.util.base.properties.binding

import android.app.Dialog
import android.view.View

internal class DialogViewOrSelf(private val view: View?) : (Dialog?) -> View? {
    override fun invoke(dialog: Dialog?): View? = view
}
