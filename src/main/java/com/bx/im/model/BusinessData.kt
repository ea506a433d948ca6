package com.bx.im.model

import java.io.Serializable

/**
 * The business a notice belongs to: its message, template and task ids, which its tracking reports.
 */
class BusinessData : Serializable {
    var messageId: String? = null
    var templateId: String? = null
    var businessId: String? = null
}
