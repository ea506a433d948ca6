/*
 * Serializable pattern 22 card data with a button list and an expiry time in epoch milliseconds.
 */
package com.bx.baseim.model

import java.io.Serializable

class Pattern22Model : Serializable {
    var buttons: List<String>? = null
    var content: String? = null
    var displayAction: String? = null
    var disableButton: String? = null
    var icon: String? = null
    var source: String? = null
    var title: String? = null
    var tag: String? = null
    var subTitle: String? = null

    var expireTime: Long? = 0

    fun stateInvalid(): Boolean {
        val time = expireTime ?: 0
        // A null or zero expiry means the card never expires, while a value of 1000 is long past
        // and so invalid.
        return if (time == 0L) {
            false
        } else {
            time < System.currentTimeMillis()
        }
    }
}
