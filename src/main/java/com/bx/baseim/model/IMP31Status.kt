/*
 * P31 status is valid only within 1..4, so null, 0 or 5 are invalid.
 */
package com.bx.baseim.model

/**
 * P31模板状态
 *
 */
object IMP31Status {

    fun isInvalidStatus(status: Int?): Boolean {
        return status == null || status !in 1..4
    }
}
