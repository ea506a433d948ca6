/*
 * Wraps an anchor string that is either a bare number or a number prefixed with "1:", and parses
 * it back to a Long.
 */
package com.velvatra.hermes.adapter.entity

class Anchor private constructor(val anchor: String) {
    val hasPrefix: Boolean
        get() = anchor.startsWith("1:")

    val parseId: Long
        get() = if (hasPrefix) anchor.replace("1:", "").toLong() else anchor.toLong()

    companion object {

        fun fromString(anchor: String): Anchor {
            // An empty string becomes the prefixed Long.MAX_VALUE.
            return if (anchor.isEmpty()) ofPrefixed(Long.MAX_VALUE) else Anchor(anchor)
        }

        fun ofPrefixed(id: Long): Anchor {
            return Anchor("1:$id")
        }

        fun ofRaw(id: Long): Anchor {
            return Anchor(id.toString())
        }
    }
}
