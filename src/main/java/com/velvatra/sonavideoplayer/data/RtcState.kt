package com.velvatra.sonavideoplayer.data

/**
 * The result of a link's entry into its real-time room, as its callback's code: linked, or failed.
 */
enum class RtcState(val code: String) {
    SUCCESS("1"),
    ERROR("0")
}
