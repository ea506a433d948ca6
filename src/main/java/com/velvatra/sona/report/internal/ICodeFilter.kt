package com.velvatra.sona.report.internal

/**
 * Chooses the report codes that a sink takes.
 */
interface ICodeFilter {
    fun accepts(flag: Int): Boolean
}
