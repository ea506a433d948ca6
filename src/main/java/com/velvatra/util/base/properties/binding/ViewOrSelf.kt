/*
 * Supplies a view getter returning the fixed view, or otherwise the owning view itself.
 */
package com.velvatra.util.base.properties.binding

import android.view.View

internal class ViewOrSelf(
    private val thisBind: View,
    private val view: View?
) : (View?) -> View? {
    override fun invoke(view: View?): View {
        return this.view ?: thisBind
    }
}
