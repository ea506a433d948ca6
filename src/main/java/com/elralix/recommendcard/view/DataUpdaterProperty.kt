/*
 * Observable delegate that calls onValueChanged only when an assigned value is not equal to the
 * old one, so assigning the same value again does nothing.
 */
package com.elralix.recommendcard.view

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

open class DataUpdaterProperty<T>(initialValue: T? = null) : ObservableProperty<T?>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: T?, newValue: T?) {
        if (oldValue != newValue) {
            onValueChanged(newValue)
        }
    }

    open fun onValueChanged(newValue: T?) {
    }
}
