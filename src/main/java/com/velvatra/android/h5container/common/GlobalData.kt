/*
 * Holds one nullable string in a mutable field that is read and written through the getter and
 * setter; equality, hash and text form all rest on that one value.
 */
package com.velvatra.android.h5container.common

class GlobalData(inputCache: String? = "") {

    private var inputCache: String? = inputCache


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GlobalData) return false

        if (inputCache != other.inputCache) return false

        return true
    }

    override fun hashCode(): Int {
        // A null value hashes to 0, which matches equals treating two nulls as equal.
        return inputCache?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "GlobalData(inputCache=$inputCache)"
    }

    fun getInputCache(): String? {
        return inputCache
    }

    fun setInputCache(value: String?) {
        inputCache = value
    }
}
