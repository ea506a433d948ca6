/*
 * Supplies a view getter for any owner that always returns the fixed view.
 */
package com.velvatra.util.base.properties.binding

import android.view.View

internal class ObjectViewProvider(private val view: View?) : (Any?) -> View? {
    override fun invoke(o: Any?) = view
}
