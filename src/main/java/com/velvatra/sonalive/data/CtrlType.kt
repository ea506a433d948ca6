package com.velvatra.sonalive.data

/**
 * The control that a link's custom command message carries ("ctrlType"): the volume, or one not known.
 */
enum class CtrlType {
    VOLUME,
    UNKNOWN
}
