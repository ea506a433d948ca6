package com.bx.soraka

/**
 * The kind of a tracked event; events that spent time in the background are filed under CUSTOM.
 */
enum class MonitorType {
    CUSTOM
}
