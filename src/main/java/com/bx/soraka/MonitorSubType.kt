package com.bx.soraka

/**
 * The step of a tracked event: its start, an intermediate step, or its end.
 */
enum class MonitorSubType {
    START,
    STEP,
    END
}
