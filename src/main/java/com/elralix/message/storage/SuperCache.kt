/*
 * Wraps an access-ordered LinkedHashMap whose eviction after each insert is decided by an optional
 * delegate, which reads this cache's capacity, map and isExpanding flag. With no delegate nothing
 * is evicted, so the map can grow without bound. copy() builds a snapshot with the same capacity
 * and flag but no delegate, so the copy never evicts.
 */
package com.elralix.message.storage

import com.bx.soraka.trace.core.AppMethodBeat

class SuperCache<K, V>(val capacity: Int, val shouldRemoveDelegate: ShouldRemoveDelegate<K, V>?) {
    companion object {
        @JvmStatic
        fun <K, V> copy(superCache: SuperCache<K, V>): SuperCache<K, V> {
            AppMethodBeat.i(35671)
            val copy = SuperCache<K, V>(superCache)
            AppMethodBeat.o(35671)
            return copy
        }
    }
    // Access-ordered map; the delegate decides when the eldest entry is evicted
    val map = object : LinkedHashMap<K, V>(capacity, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
            AppMethodBeat.i(35657)
            val b =  shouldRemoveDelegate?.shouldRemove(this@SuperCache, eldest) ?: false
            AppMethodBeat.o(35657)
            return b
        }
    }

    var isExpanding = false

    constructor(superCache: SuperCache<K, V>) : this(superCache.capacity, null) {
        AppMethodBeat.i(35681)
        this.isExpanding = superCache.isExpanding
        // putAll walks the source in its current access order, so the copy keeps the same
        // eldest-first ordering.
        this.map.putAll(superCache.map)
        AppMethodBeat.o(35681)
    }

    fun clear() {
        AppMethodBeat.i(35677)
        isExpanding = false
        map.clear()
        AppMethodBeat.o(35677)
    }

    fun put(key: K, value: V) {
        AppMethodBeat.i(35675)
        map.put(key, value)
        AppMethodBeat.o(35675)
    }

    fun interface ShouldRemoveDelegate<K, V> {
        fun shouldRemove(cache: SuperCache<K, V>, entry: MutableMap.MutableEntry<K, V>?): Boolean
    }
}
