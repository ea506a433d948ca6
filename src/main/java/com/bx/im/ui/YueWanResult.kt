/*
 * Holds a result's title, enable flag, toast and orderId, with hand-written equality, hash and
 * text form covering all four fields, as a data class would.
 */
package com.bx.im.ui

class YueWanResult(
    val title: String?,
    val enable: Boolean,
    val toast: String?,
    val orderId: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is YueWanResult) return false
        return title == other.title &&
                enable == other.enable &&
                toast == other.toast &&
                orderId == other.orderId
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        // Each step multiplies by 31. For example, with every string null and enable true the
        // result goes 0, 1, 31, 961.
        result = 31 * result + (if (enable) 1 else 0)
        result = 31 * result + (toast?.hashCode() ?: 0)
        result = 31 * result + (orderId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "YueWanResult(title=$title, enable=$enable, toast=$toast, orderId=$orderId)"
    }
}
