/*
 * Data class carrying only accId on top of BxBaseRequest; its generated equality compares accId
 * alone.
 */
package com.bx.im.repository.request

import com.bx.core.net.BxBaseRequest

data class ActiveStatusRequest(
        val accId: String
) : BxBaseRequest()
