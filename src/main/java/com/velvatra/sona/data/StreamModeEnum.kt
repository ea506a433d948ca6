package com.velvatra.sona.data

/**
 * How a room's streams are pushed or pulled: each on its own, or mixed into one.
 */
enum class StreamModeEnum(val modeName: String) {
    MULTI("MULTI"),
    MIXED("MIXED")
}
