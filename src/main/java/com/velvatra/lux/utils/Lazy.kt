/*
 * Read-only property delegate that computes its value on first read, then keeps returning the
 * cached result.
 */
package com.velvatra.lux.utils

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class Lazy<in T : Any, out V : Any>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {

    /**
     * A private sentinel, not null, marks the unset state; the cache belongs to the delegate, not
     * to thisRef.
     */
    private var value: Any? = EMPTY

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == EMPTY) value = initializer(thisRef, property)
        @Suppress("UNCHECKED_CAST")
        return value as V
    }

    private object EMPTY
}
