/*
 * Callback told whether editing has been switched on or off.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

interface IEditStatusChangeListener {
    fun onEditStatusChanged(edit: Boolean)
}
