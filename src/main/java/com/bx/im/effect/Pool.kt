/*
 * Keeps released instances in a deque and hands back the most recently recycled one, calling
 * create only when the deque is empty.
 */
package com.bx.im.effect

import java.util.ArrayDeque

abstract class Pool<T> {
    private val items = ArrayDeque<T>()

    fun obtain(): T {
        if (items.isEmpty()) {
            return create()
        }
        return items.removeLast()
    }

    fun recycle(instance: T) {
        items.addLast(instance)
    }

    abstract fun create(): T
}
