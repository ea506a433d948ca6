package com.velvatra.sona.report.internal

/**
 * The codes uploaded to the room service: failures, which have negative codes.
 */
class ApiCodeFilter : ICodeFilter {
    override fun accepts(flag: Int): Boolean = flag < 0
}
