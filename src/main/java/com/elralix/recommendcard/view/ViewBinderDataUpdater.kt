/*
 * Forwards each value change reported by DataUpdaterProperty to the callback given at
 * construction.
 */
package com.elralix.recommendcard.view

internal class ViewBinderDataUpdater(private val callback: (Any?) -> Unit, private val owner: Any?, initialValue: Any?) : DataUpdaterProperty<Any?>(initialValue) {
    override fun onValueChanged(newValue: Any?) {
        callback(newValue)
    }
}
