/*
 * Serializable holder of pattern 34 display fields: background, picture, count, usage time, and a
 * link text with its URL.
 */
package com.bx.baseim.model

import java.io.Serializable

class Pattern34Model : Serializable {
    var background: String? = null
    var diamand: String? = null
    var pic: String? = null
    var num: String? = null
    var useTime: String? = null
    var linkMsg: String? = null
    var linkUrl: String? = null
}
