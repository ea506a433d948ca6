package com.velvatra.sona.report.internal

/**
 * A sink of the room's statistics: record hands a report with its code to the sink.
 */
interface IReporter {
    fun report(flag: Int, message: String)

    fun record(code: Int, message: String) {
        report(code, message)
    }
}
