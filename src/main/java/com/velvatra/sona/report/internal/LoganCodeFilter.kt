package com.velvatra.sona.report.internal

/**
 * The codes written to the local log: every code.
 */
class LoganCodeFilter : ICodeFilter {
    override fun accepts(flag: Int): Boolean = true
}
