package com.velvatra.hermes.sdk.adapter.cache

/**
 * A map that keeps at most capacity entries: putting one more drops the entry put first.
 */
class FIFOMap<K, V>(private val capacity: Int) : LinkedHashMap<K, V>() {

    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
        return size > capacity
    }
}
