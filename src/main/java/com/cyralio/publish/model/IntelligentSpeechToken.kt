/*
 * A serializable holder for a token that starts null and an expireTime that starts at zero.
 */
package com.cyralio.publish.model

import java.io.Serializable

class IntelligentSpeechToken : Serializable {
    var expireTime: Long = 0L
    var token: String? = null
}
